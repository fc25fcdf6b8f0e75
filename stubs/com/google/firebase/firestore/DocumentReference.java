// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves; part of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(firestore, path + "/" + FirebaseFirestore.checkPath(collectionPath));
    }

    /** Replaces the whole document with the object's mapped fields. */
    public Task<Void> set(Object data) {
        // The task is already complete here; Firestore completes it only once the server
        // acknowledges the write.
        firestore.write(FirebaseFirestore.oneWrite(path, PojoMapper.toDocument(data)));
        return Tasks.forResult(null);
    }

    /** Deleting a document does not delete its sub-collections, as in Firestore. */
    public Task<Void> delete() {
        firestore.write(FirebaseFirestore.oneWrite(path, null));
        return Tasks.forResult(null);
    }

    /** Fires with this document now (exists or not) and after every change to it. */
    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return firestore.listen(path, false, listener);
    }
}
