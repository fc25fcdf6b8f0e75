/*
 * Carries the search term that the categories fragments receive from the bus and filter by.
 */
package com.tallerio.application.events;

public class SearchTermChangedEvent {

    String term;

    public SearchTermChangedEvent(String term) {
        this.term = term;
    }

    public String getTerm() {
        return term;
    }
}
