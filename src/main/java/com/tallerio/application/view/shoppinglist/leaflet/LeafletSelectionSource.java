/*
 * Adapts a SelectionRepository to the SelectionSource that LeafletAdapter needs. Each page url is
 * forwarded, together with the stored shopping list id, to observeSelections, and the repository's
 * stream is returned as is.
 */
package com.tallerio.application.view.shoppinglist.leaflet;

import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;

import io.reactivex.Observable;

import java.util.List;

/**
 * The list id is fixed at construction; only the page url varies per call.
 */
public class LeafletSelectionSource implements LeafletAdapter.SelectionSource {

    private final SelectionRepository selectionService;
    /**
     * Boxed Long, passed to the repository unchanged on every call.
     */
    private final Long shoppingListId;

    public LeafletSelectionSource(SelectionRepository selectionService, Long shoppingListId) {
        this.selectionService = selectionService;
        this.shoppingListId = shoppingListId;
    }

    @Override
    public Observable<List<LeafletSelection>> loadSelections(String pageUrl) {
        return selectionService.observeSelections(pageUrl, shoppingListId);
    }
}
