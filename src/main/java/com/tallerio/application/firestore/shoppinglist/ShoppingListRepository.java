/*
 * Wraps Firestore reads and writes of shopping lists in RxJava types. Lists are documents in the
 * top-level shoppingList collection, and their entries are documents in each list's items
 * subcollection, so every item call takes the list's document id first. Live views attach snapshot
 * listeners that keep emitting until disposal removes them. One-shot calls turn a Task's success
 * and failure callbacks into a Single or Completable.
 */
package com.tallerio.application.firestore.shoppinglist;

import com.google.android.gms.tasks.Task;
import com.google.firebase.Timestamp;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;

import io.reactivex.Completable;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

import java.util.ArrayList;
import java.util.List;

public class ShoppingListRepository {

    /**
     * One default Firestore instance, taken when the repository is constructed and used by every
     * call.
     */
    private final FirebaseFirestore firestore = FirebaseFirestore.getInstance();

    /**
     * Emits the whole mapped item list on each snapshot of the subcollection, starting with the
     * first one delivered when the listener attaches.
     */
    public Observable<List<ShoppingListItem>> observeItems(String id) {
        return Observable.create((ObservableOnSubscribe<List<ShoppingListItem>>) emitter -> {
            // Disposing the subscription runs the registration's remove, detaching the Firestore
            // listener.
            emitter.setCancellable(
                    firestore
                            .collection("shoppingList")
                            .document(id)
                            .collection("items")
                            .addSnapshotListener((snapshots, e) -> {
                                // On error the snapshot is null, so returning here keeps it out of
                                // toItemList.
                                if (e != null) {
                                    emitter.onError(e);
                                    return;
                                }

                                emitter.onNext(toItemList(snapshots));
                            })::remove);
        });
    }

    public Observable<ShoppingList> observeShoppingList(String id) {
        return Observable.create((ObservableOnSubscribe<ShoppingList>) emitter -> {
            emitter.setCancellable(firestore
                    .collection("shoppingList")
                    .document(id)
                    .addSnapshotListener((documentSnapshot, e) -> {
                        // A missing document still yields a snapshot, but toObject returns null
                        // for it, which surfaces as a NullPointerException error.
                        if (documentSnapshot != null) {
                            ShoppingList shoppingList = documentSnapshot.toObject(ShoppingList.class);
                            if (shoppingList != null) {
                                shoppingList.setId(documentSnapshot.getId());
                                emitter.onNext(shoppingList);
                            } else {
                                emitter.onError(new NullPointerException());
                            }
                        }

                        // Checked after the snapshot branch; when an error arrives the snapshot is
                        // null, so only this branch runs.
                        if (e != null) {
                            emitter.onError(e);
                        }
                    })::remove);
        });
    }

    /**
     * Writes newItem under its own remoteId, replacing any document with that key, and emits the
     * same instance on success. The item needs a remoteId before this call.
     */
    public Single<ShoppingListItem> saveItem(String id, ShoppingListItem newItem) {
        return Single.create((SingleOnSubscribe<ShoppingListItem>) emitter -> {
            Task<Void> update = firestore
                    .collection("shoppingList")
                    .document(id)
                    .collection("items")
                    .document(newItem.getRemoteId())
                    .set(newItem);

            update.addOnSuccessListener(aVoid -> emitter.onSuccess(newItem));
            update.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * Adds newList as a new document whose key Firestore generates.
     */
    public Single<ShoppingList> createShoppingList(ShoppingList newList) {
        return Single.create((SingleOnSubscribe<ShoppingList>) emitter -> {
            Task<DocumentReference> add = firestore
                    .collection("shoppingList")
                    .add(newList);

            add.addOnSuccessListener(doc -> {
                // The result gets the generated ID and a fresh local timestamp rather than
                // newList's publishDate. Its items are null, not an empty list.
                ShoppingList shoppingList = new ShoppingList(doc.getId(), newList.getName(), Timestamp.now(), newList.getOwnerId(), null);
                emitter.onSuccess(shoppingList);
            });
            add.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * Takes the first emission of the live view and then disposes it, which removes the listener.
     * A missing document or listener error becomes this Single's error.
     */
    public Single<ShoppingList> getShoppingList(String ref) {
        return observeShoppingList(ref).firstOrError();
    }

    /**
     * Adds item under a generated key, then copies that key into the remoteId of the same instance
     * it emits. The stored document keeps whatever remoteId the item held when written, because
     * the key is known only afterwards.
     */
    public Single<ShoppingListItem> addItem(String id, ShoppingListItem item) {
        return Single.create((SingleOnSubscribe<ShoppingListItem>) emitter -> {
            Task<DocumentReference> add = firestore
                    .collection("shoppingList")
                    .document(id)
                    .collection("items")
                    .add(item);

            add.addOnSuccessListener(doc -> {
                item.setRemoteId(doc.getId());
                emitter.onSuccess(item);
            });
            add.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * Deletes one item document and completes on success; Firestore also succeeds when that
     * document does not exist.
     */
    public Completable deleteItem(String id, String itemId) {
        return Completable.create((CompletableOnSubscribe) emitter -> {
            Task<Void> update = firestore
                    .collection("shoppingList")
                    .document(id)
                    .collection("items")
                    .document(itemId)
                    .delete();

            update.addOnSuccessListener(aVoid -> emitter.onComplete());
            update.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * Deletes all given items inside one transaction, so the deletes apply together or not at all;
     * each item needs its remoteId.
     */
    public Single<List<ShoppingListItem>> deleteItems(String id, final List<ShoppingListItem> itemList) {
        return Single.create((SingleOnSubscribe<List<ShoppingListItem>>) emitter -> {
            Task<Void> deletion = firestore.runTransaction(transaction -> {
                for (ShoppingListItem item : itemList) {
                    DocumentReference reference = firestore
                            .collection("shoppingList")
                            .document(id)
                            .collection("items")
                            .document(item.getRemoteId());

                    transaction.delete(reference);
                }
                // The transaction returns no value, so null is given for the Void result.
                return null;
            });
            // The list is reported once the transaction succeeds; a failure reaches onError.
            deletion.addOnSuccessListener(task -> emitter.onSuccess(itemList));
            deletion.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * One-time read of the subcollection, mapped the same way as observeItems.
     */
    public Single<List<ShoppingListItem>> fetchItems(String id) {
        return Single.create((SingleOnSubscribe<List<ShoppingListItem>>) emitter -> {
            Task<QuerySnapshot> fetchItems = firestore
                    .collection("shoppingList")
                    .document(id)
                    .collection("items")
                    .get();

            fetchItems.addOnSuccessListener(snapshots -> {
                emitter.onSuccess(toItemList(snapshots));
            });
            fetchItems.addOnFailureListener(emitter::onError);
        });
    }

    /**
     * Pre-sizes the list to the snapshot count, maps each document, then sets its document key as
     * remoteId, replacing any stored remoteId field.
     */
    private List<ShoppingListItem> toItemList(QuerySnapshot snapshots) {
        List<ShoppingListItem> itemList = new ArrayList<>(snapshots.size());
        for (DocumentSnapshot snapshot : snapshots.getDocuments()) {
            ShoppingListItem item = snapshot.toObject(ShoppingListItem.class);
            item.withId(snapshot.getId());
            itemList.add(item);
        }
        return itemList;
    }
}
