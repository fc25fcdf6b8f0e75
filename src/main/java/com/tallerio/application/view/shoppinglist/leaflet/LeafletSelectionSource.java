package com.tallerio.application.view.shoppinglist.leaflet;

import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;

import io.reactivex.Observable;

import java.util.List;

/**
 * The page id is fixed at construction; only the leaflet id varies per call.
 */
public class LeafletSelectionSource implements LeafletAdapter.SelectionSource {

    private final SelectionRepository selectionService;
    private final Long pageId;

    public LeafletSelectionSource(SelectionRepository selectionService, Long pageId) {
        this.selectionService = selectionService;
        this.pageId = pageId;
    }

    @Override
    public Observable<List<LeafletSelection>> loadSelections(String leafletId) {
        return selectionService.observeSelections(leafletId, pageId);
    }
}
