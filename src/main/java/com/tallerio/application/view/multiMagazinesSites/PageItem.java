package com.tallerio.application.view.multiMagazinesSites;

import com.tallerio.application.models.Leaflet;
import com.tallerio.application.api.Occurrence;

/**
 * Groups an occurrence, its leaflet and its page number; all fields are public and mutable.
 */
public class PageItem {
    public Occurrence occurrence;
    public Leaflet leaflet;
    public int pageNumber;

    public PageItem(Occurrence occurrence, Leaflet leaflet, int pageNumber) {
        this.occurrence = occurrence;
        this.leaflet = leaflet;
        this.pageNumber = pageNumber;

    }
}
