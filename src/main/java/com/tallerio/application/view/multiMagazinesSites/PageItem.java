package com.tallerio.application.view.multiMagazinesSites;

import com.tallerio.application.models.Leaflet;
import com.tallerio.application.api.Occurrence;

/**
 * Groups an occurrence, its leaflet and an index; all fields are public and mutable.
 */
public class PageItem {
    public Occurrence page;
    public Leaflet leaflet;
    public int index;

    public PageItem(Occurrence page, Leaflet leaflet, int index) {
        this.page = page;
        this.leaflet = leaflet;
        this.index = index;

    }
}
