package com.tallerio.application.view.shoppinglist.data;

import android.util.Pair;

import com.tallerio.application.database.dao.LeafletSelectionEntity;
import com.tallerio.application.database.dao.ShoppingListEntity;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.models.LeafletSelection;

import io.reactivex.Completable;
import io.reactivex.disposables.Disposable;
import io.reactivex.n;
import io.reactivex.t;

import java.util.List;

/**
 * Data access for leaflet selections and shopping lists. It is also a Disposable, so its owner
 * must dispose it.
 */
public interface SelectionRepository extends Disposable {
    n<List<LeafletSelection>> observeSelections(String url, Long id);

    t<LeafletSelection> insertSelection(LeafletSelection selection);

    void clearAll();

    void removeSelectionsFor(long selection);

    n<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> observeAllSelections();

    /**
     * The presenter passes false when placing a new selection and true when committing one.
     */
    t<LeafletSelection> upsertSelection(LeafletSelection selection, boolean far);

    t<LeafletSelection> setSelectionDone(long selectionId, boolean isDone);

    void updateSelection(LeafletSelection selection);

    Completable saveSelection(LeafletSelection selection);

    t<List<LeafletSelection>> getSelectionsByList(long shoppingListId);

    t<List<CacheEntry>> getAllTallerio();

    /**
     * The presenter calls this before listing cache entries when loading selections.
     */
    Completable deleteShoppingList(String url);

    t<Integer> countByShoppingList(long shoppingListId);

    t<LeafletSelection> findFirstSelection(Long id);

    t<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> loadLeafletSelections(String leafletId, boolean isOfflineChecker);

    t<Integer> countLeafletSelections(String url, long shoppingListId);

    t<String> getStoreName(long shoppingListId);

    t<Long> getLeafletId(String shoppingListId);

    t<String> getLeafletName(long shoppingListId);

    Completable deleteSelection(long id);

    t<Boolean> isSelectionDone(long id);

    Completable updateSelectionName(long id, String name);

    n<List<LeafletSelection>> observeListItems(long shoppingListId);

    Completable deleteSelectionsForList(long id);

    n<List<LeafletSelection>> observeSelectionsForList(long id);
}
