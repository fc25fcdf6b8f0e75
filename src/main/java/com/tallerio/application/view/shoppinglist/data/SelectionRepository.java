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

/**
 * Data access for leaflet selections and shopping lists. It is also a Disposable, so its owner
 * must dispose it.
 */
public interface SelectionRepository extends Disposable {
    Observable<List<LeafletSelection>> observeSelections(String url, Long id);

    Single<LeafletSelection> insertSelection(LeafletSelection selection);

    void clearAll();

    void removeSelectionsFor(long selection);

    Observable<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> observeAllSelections();

    /**
     * The presenter passes false when placing a new selection and true when committing one.
     */
    Single<LeafletSelection> upsertSelection(LeafletSelection selection, boolean far);

    Single<LeafletSelection> setSelectionDone(long selectionId, boolean isDone);

    void updateSelection(LeafletSelection selection);

    Completable saveSelection(LeafletSelection selection);

    Single<List<LeafletSelection>> getSelectionsByList(long shoppingListId);

    Single<List<CacheEntry>> getAllTallerio();

    /**
     * The presenter calls this before listing cache entries when loading selections.
     */
    Completable deleteShoppingList(String url);

    Single<Integer> countByShoppingList(long shoppingListId);

    Single<LeafletSelection> findFirstSelection(Long id);

    Single<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> loadLeafletSelections(String leafletId, boolean isOfflineChecker);

    Single<Integer> countLeafletSelections(String url, long shoppingListId);

    Single<String> getStoreName(long shoppingListId);

    Single<Long> addShoppingList(String name);

    Single<String> getShoppingListName(long shoppingListId);

    Completable deleteSelection(long id);

    Single<Boolean> isSelectionDone(long id);

    Completable updateSelectionName(long id, String name);

    Observable<List<LeafletSelection>> observeListItems(long shoppingListId);

    Completable deleteSelectionsForList(long id);

    Observable<List<LeafletSelection>> observeSelectionsForList(long id);

    Single<Boolean> hasRemoteList(String id);
}
