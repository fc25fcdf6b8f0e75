/*
 * Concrete all-tallerio list screen. newInstance builds it with no arguments, and both event
 * handlers carry their own @Subscribe. Loaded events go to the base handler, and search events go
 * straight to setSearchTerm.
 */
package com.tallerio.application.view.tallerio;

import com.squareup.otto.Subscribe;

import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;

public class AllTallerioListFragment extends AllTallerioListFragmentBase {

    public static AllTallerioListFragment newInstance() {
        AllTallerioListFragment fragment = new AllTallerioListFragment();
        return fragment;
    }

    @Override
    @Subscribe
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Override
    @Subscribe
    public void searchTermChanged(SearchTermChangedEvent event) {
        setSearchTerm(event.getTerm());
    }
}
