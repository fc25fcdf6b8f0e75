// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves; part of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.List;

/**
 * Unlike Firestore's class, this stub is not Iterable and has no isEmpty or toObjects.
 */
public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;

    QuerySnapshot(List<DocumentSnapshot> documents) {
        this.documents = Collections.unmodifiableList(documents);
    }

    public int size() {
        return documents.size();
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }
}
