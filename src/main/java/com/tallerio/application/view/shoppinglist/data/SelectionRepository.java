/*
 * Defines storage for leaflet selections and shopping lists, with most reads and writes returned
 * as RxJava Observable, Single or Completable values and a few as plain calls. It extends
 * Disposable so its owner can release it; the presenter disposes it after its own subscriptions.
 * In the shown code the presenter builds a ShoppingListSyncRepositoryImpl for this interface and
 * completes renameDefaultList before calling getListCounts.
 */
package com.tallerio.application.view.shoppinglist.data;

import android.util.Pair;

import com.tallerio.application.database.dao.LeafletSelectionEntity;
import com.tallerio.application.database.dao.ShoppingListEntity;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.models.LeafletSelection;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface SelectionRepository extends Disposable {
    Observable<List<LeafletSelection>> observeSelections(String url, Long id);

    Single<LeafletSelection> saveSelection(LeafletSelection selection);

    void notifyChanged();

    void listenToRemoteItems(long shoppingListId);

    Observable<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> syncOwnedLists();

    /**
     * The presenter passes false when a page tap creates a pending selection and true when that
     * selection is committed.
     */
    Single<LeafletSelection> insertSelection(LeafletSelection selection, boolean remote);

    Single<LeafletSelection> setSelectionDone(long selectionId, boolean isDone);

    /**
     * Returns nothing, so callers cannot observe completion. The presenter calls it directly on
     * its own thread.
     */
    void updateSelection(LeafletSelection selection);

    Completable deleteSelection(LeafletSelection selection);

    Single<List<LeafletSelection>> getSelectionsByList(long shoppingListId);

    Single<List<CacheEntry>> getListCounts();

    Completable renameDefaultList(String name);

    Single<Integer> deleteDoneSelections(long shoppingListId);

    Single<LeafletSelection> getSelection(Long id);

    Single<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> importShoppingList(String remoteId, boolean isAddedToList);

    Single<Integer> deleteStoreSelections(String storeName, long shoppingListId);

    Single<String> shareShoppingList(long shoppingListId);

    Single<Long> addShoppingList(String name);

    Single<String> getShoppingListName(long shoppingListId);

    Completable deleteShoppingList(long id);

    Single<Boolean> isListShared(long id);

    Completable renameShoppingList(long id, String name);

    Observable<List<LeafletSelection>> observeDoneSelections(long shoppingListId);

    Completable unshareList(long id);

    Observable<List<LeafletSelection>> observeSelectionsForList(long id);

    Single<Boolean> hasRemoteList(String id);
}
