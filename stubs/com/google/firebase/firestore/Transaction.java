// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves; part of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

import java.util.LinkedHashMap;
import java.util.Map;

/** Collects the writes of one runTransaction; they are applied together when the function returns. */
public class Transaction {

    final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    Transaction() {
    }

    /**
     * Only delete exists here; Firestore's Transaction also offers get, set and update.
     */
    public Transaction delete(DocumentReference documentRef) {
        writes.put(documentRef.path, null);
        return this;
    }

    public interface Function<TResult> {

        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }
}
