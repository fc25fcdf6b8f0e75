// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves; part of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

/** The error type of snapshot listeners and transaction functions; the in-memory store raises none. */
public class FirebaseFirestoreException extends FirebaseException {

    /**
     * Takes no error Code, and there is no getCode(), unlike Firestore.
     */
    FirebaseFirestoreException(String detailMessage) {
        super(detailMessage);
    }
}
