// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// package registry serves; part of the in-memory tree in FirebaseDatabase.
// The in-memory tree never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
