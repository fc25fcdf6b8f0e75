// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves; part of the in-memory store in FirebaseFirestore.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        // Unlike Firestore, the segment count is not checked, so document("a/b") on "col" gives
        // "col/a/b" instead of throwing.
        return new DocumentReference(firestore, path + "/" + FirebaseFirestore.checkPath(documentPath));
    }

    /** Stores the object under a new generated 20-character ID. */
    public Task<DocumentReference> add(Object data) {
        DocumentReference reference = document(FirebaseFirestore.autoId());
        firestore.write(FirebaseFirestore.oneWrite(reference.path, PojoMapper.toDocument(data)));
        return Tasks.forResult(reference);
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(firestore.query(path));
    }

    /** Fires with the whole collection now and after every change to one of its documents. */
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(path, true, listener);
    }
}
