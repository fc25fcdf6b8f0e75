/*
 * Leaflet list fragment for one category. newInstance stores only the category's name in the
 * arguments. onCreate, and later refreshAfterLoad, look the Category up by that name in
 * LeafletRepository. getTallerio returns that category's active leaflets, and search terms from
 * the bus go to setSearchTerm.
 */
package com.tallerio.application.view.categories;

import android.os.Bundle;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Category;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.tallerio.AllTallerioListFragmentBase;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Active tallerio of a single category, looked up by name.
 */
public class CategoryTallerioFragment extends AllTallerioListFragmentBase
{

    private Category category;

    public static CategoryTallerioFragment newInstance(Category category) {
        CategoryTallerioFragment fragment = new CategoryTallerioFragment();
        Bundle bundle = new Bundle();
        // Only the name is put in the bundle, so the fragment rebuilds its Category from the
        // repository whenever it is created.
        bundle.putString("category", category.getName());
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When getArguments() gives null, category stays null and getTallerio will throw.
        if (getArguments() != null) {
            category = LeafletRepository.getInstance()
                                        .getCategory(getArguments().getString("category"));
        }
    }

    @Override
    @Subscribe
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Override
    @Subscribe
    public void searchTermChanged(SearchTermChangedEvent event) {
        this.setSearchTerm(event.getTerm());
    }

    @Override
    public void refreshAfterLoad() {
        // The category is replaced before super.refreshAfterLoad runs, so the base refresh sees
        // the lookup made after the load.
        category = LeafletRepository.getInstance()
                .getCategory(getArguments().getString("category"));
        super.refreshAfterLoad();
    }

    @Override
    protected void loadData() {
        AnalyticsTracker.trackCategoryChosen(category, getActivity());
    }

    @Override
    protected List<Leaflet> getTallerio() {
        // Throws if category is null, which happens when the arguments were missing or the name
        // had no match.
        return this.category.getActiveTallerio();
    }

}
