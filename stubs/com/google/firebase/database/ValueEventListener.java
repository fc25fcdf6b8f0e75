// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// package registry serves; part of the in-memory tree in FirebaseDatabase.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
