// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// package registry serves; part of the in-memory tree in FirebaseDatabase.
package com.google.firebase.database;

/** Thrown when a value cannot be mapped to or from the tree. */
public class DatabaseException extends RuntimeException {

    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }

    DatabaseException(String message) {
        super(message);
    }
}
