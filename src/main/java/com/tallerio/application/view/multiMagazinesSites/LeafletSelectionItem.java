package com.tallerio.application.view.multiMagazinesSites;

import com.tallerio.application.models.Leaflet;
import com.tallerio.application.api.Occurrence;

/**
 * Pairs a search occurrence with its leaflet. createSelection reads both fields.
 */
public class LeafletSelectionItem {
    public Occurrence selection;
    public Leaflet leaflet;

    public LeafletSelectionItem(Occurrence selection, Leaflet leaflet) {
        this.selection = selection;
        this.leaflet = leaflet;
    }
}
