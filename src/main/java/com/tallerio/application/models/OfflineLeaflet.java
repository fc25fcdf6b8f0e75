/*
 * Takes a snapshot of a Leaflet when constructed: its id, its store's display name, both
 * additional infos, and its date strings re-parsed through the base setters. Pages added
 * afterwards are kept unique and sorted in listOfPages, and toString builds a title with an
 * "(offline)" prefix.
 */
package com.tallerio.application.models;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Serializable offline copy of a leaflet's id, store name, dates and additional info, with the list of its
 * available pages.
 */
public class OfflineLeaflet extends LeafletOfflineLeafletCommon implements Serializable {
    private static final long serialVersionUID = 3835774094919014431L;

    private final ArrayList<Integer> listOfPages;
    private final String visibleStoreName;
    private String searchMeta;

    public OfflineLeaflet(Leaflet leaflet) {
        id = leaflet.id;
        // The source leaflet must already have its store set, or this call throws.
        visibleStoreName = leaflet.getStore().getDisplayName();
        setDateFrom(leaflet.getDateFrom());
        // getDateTo returns the open-ended text for such leaflets, so setDateTo recognizes it
        // again and the copy stays open-ended.
        setDateTo(leaflet.getDateTo());
        additionalInfo1 = leaflet.additionalInfo1;
        additionalInfo2 = leaflet.additionalInfo2;

        listOfPages = new ArrayList<>();
    }

    /**
     * Add page number to the sorted list of available pages, unless it is already there
     *
     * @param pageNumber - page number
     */
    public void addPage(int pageNumber) {
        // Duplicates are skipped and the list is re-sorted after each add: adding 3, 1, 3 leaves
        // [1, 3].
        if(!listOfPages.contains(pageNumber)) {
            listOfPages.add(pageNumber);
            Collections.sort(listOfPages);
        }
    }

    public ArrayList<Integer> getListOfPages() {
        // Returns the list itself, so changes made by a caller show up here without addPage's
        // duplicate check or sorting.
        return listOfPages;
    }

    public int getPageCount() {
        // Counts the distinct pages added so far; numberOfPages is not copied from the leaflet and
        // stays 0.
        return getListOfPages().size();
    }

    public String getVisibleStoreName() {
        return visibleStoreName;
    }

    @Override
    public String toString() {
        StringBuilder leafletTitleBuffer = new StringBuilder("(offline) " + getVisibleStoreName());
        if (getAdditionalInfo1() != null && !getAdditionalInfo1().equals("")) {
            leafletTitleBuffer.append(" (");
            leafletTitleBuffer.append(getAdditionalInfo1());
            leafletTitleBuffer.append(")");
        }

        if (getAdditionalInfo2() != null && !getAdditionalInfo2().equals("")) {
            leafletTitleBuffer.append(" (");
            leafletTitleBuffer.append(getAdditionalInfo2());
            leafletTitleBuffer.append(")");
        }

        leafletTitleBuffer.append(": ");
        leafletTitleBuffer.append(getDateFrom())
                          .append("-")
                          .append(getDateTo());

        return leafletTitleBuffer.toString();
    }
}
