package com.tallerio.application.view.multiMagazinesSites;

import com.tallerio.application.models.Leaflet;
import com.tallerio.application.api.Occurrence;

/**
 * Pairs a search occurrence with its leaflet. publishSelection reads both fields.
 */
public class LeafletSelectionItem {
    public Occurrence occurrence;
    public Leaflet leaflet;

    public LeafletSelectionItem(Occurrence occurrence, Leaflet leaflet) {
        this.occurrence = occurrence;
        this.leaflet = leaflet;
    }
}
