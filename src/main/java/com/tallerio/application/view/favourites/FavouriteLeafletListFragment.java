/*
 * Tab listing favourite stores, each row showing its tallerio, built from the catalogue's
 * favourites-page stores with empty ones filtered out. A bus event reporting a finished load
 * rebuilds the list. The latest search term is remembered so every rebuild scrolls the matching
 * store to the top. Pull-to-refresh asks the repository to load again, and the spinner stops when
 * the load event arrives.
 */
package com.tallerio.application.view.favourites;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.common.base.Predicate;
import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.viewRelated.SpacingItemDecoration;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.common.ListableFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Shows one row per visible store that has tallerio, and keeps the list scrolled to the current
 * search term.
 */
public class FavouriteLeafletListFragment extends ListableFragment {

    RecyclerView recyclerView;
    View favouritesEmptyView;
    private FavouriteStoresAdapter adapter;
    private RecyclerView.SmoothScroller smoothScroller;

    public static FavouriteLeafletListFragment newInstance() {
        return new FavouriteLeafletListFragment();
    }

    /**
     * Copies the filtered stores into a new ArrayList, in the order getFavouritesPageStores()
     * gives them.
     */
    private List<Store> loadFavouriteStores() {
        return Lists.newArrayList(Iterables.filter(CatalogueLists.getInstance().getFavouritesPageStores(), new Predicate<Store>() {
            @Override
            public boolean apply(Store input) {
                // Null stores and stores with no tallerio are dropped.
                return input != null && !input.getTallerio().isEmpty();
            }
        }));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.favourites_list, container, false);

        // Binding must come before the setup below, which uses recyclerView and
        // listSwipeToRefresh.
        ButterKnife.bind(this, root);

        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(layoutManager);

        // The fragment itself is the click listener, so leaflet taps inside rows reach
        // onLeafletSelected.
        adapter = new FavouriteStoresAdapter(requireContext(), this);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.dpToPx(100)));
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh asks the repository to load. tallerioLoaded later stops the spinner.
        listSwipeToRefresh.setOnRefreshListener(() -> LeafletRepository.getInstance().loadTallerio());

        // Created once here and reused by each scrollToSearchTerm call.
        smoothScroller = new LinearSmoothScroller(requireContext()) {
            // Snaps the target store to the top of the list
            @Override
            protected int getVerticalSnapPreference() {
                return LinearSmoothScroller.SNAP_TO_START;
            }
        };

        return root;
    }

    @Override
    @Subscribe
    public void tallerioLoaded(TallerioLoadedEvent event) {
        // Events with getLoaded() false are ignored here, unlike the base handler; the
        // subscription is live between onStart and onStop, where the base class registers with the
        // bus.
        if (event.getLoaded()) {
            if (listSwipeToRefresh != null) {
                listSwipeToRefresh.setRefreshing(false);
            }
            refreshAfterLoad();
        }
    }

    @Subscribe
    public void searchTermChanged(SearchTermChangedEvent event) {
        this.scrollToSearchTerm(event.getTerm());
    }

    /**
     * Re-reads the stores, re-applies the remembered search term, then shows the empty view only
     * when no store is left.
     */
    @Override
    protected void refreshContent() {
        List<Store> stores = loadFavouriteStores();
        if (adapter != null) {
            adapter.setStores(stores);
        }
        this.scrollToSearchTerm(searchTerm);
        if (stores.isEmpty()) {
            if (favouritesEmptyView != null) {
                favouritesEmptyView.setVisibility(View.VISIBLE);
            }
        } else {
            if (favouritesEmptyView != null) {
                favouritesEmptyView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only records navigation analytics; the list itself is filled by refreshContent.
     */
    @Override
    protected void loadData() {
        AnalyticsTracker.trackFavouritesNavigation(getActivity());
    }

    /**
     * Last term received, kept so refreshContent can scroll to it after the list changes.
     */
    private String searchTerm;

    public void scrollToSearchTerm(String term) {
        searchTerm = term;
        // Before onCreateView the adapter is null, so this returns early with the term saved for
        // later; checking adapter first also keeps recyclerView from being read while unbound.
        if (adapter == null || recyclerView.getLayoutManager() == null) {
            return;
        }
        // Example: rows [A, B, C] with a term matching C give position 2, and the scroller brings
        // C to the top; no match gives -1 and no scroll.
        int position = adapter.positionOfStore(term);
        if (position != -1) {
            smoothScroller.setTargetPosition(position);
            recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

}
