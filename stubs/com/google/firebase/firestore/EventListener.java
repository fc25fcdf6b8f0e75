// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves; part of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

public interface EventListener<T> {

    void onEvent(T value, FirebaseFirestoreException error);
}
