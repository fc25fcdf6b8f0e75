/*
 * Shows the leaflets of a single store, found in LeafletRepository by the name passed in the
 * "store" argument. It reuses the list fields and adapter flow of AllTallerioListFragmentBase,
 * supplying only the layout, the store lookup, the analytics call and the list source through
 * getTallerio. The store is looked up in onCreate and again in refreshAfterLoad, so the list
 * reflects the repository's latest Store object. Swiping to refresh asks the repository to reload
 * rather than redrawing here.
 */
package com.tallerio.application.view.stores;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.viewRelated.SpacingItemDecoration;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.tallerio.AllTallerioListFragmentBase;
import com.tallerio.application.view.tallerio.TallerioAdapter;

import com.squareup.otto.Subscribe;

import java.util.List;

public abstract class StoreTallerioBaseFragment extends AllTallerioListFragmentBase {

    Store store;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.tallerio_from_store_list, container, false);
        context = rootView.getContext();

        ButterKnife.bind(this, rootView);

        LinearLayoutManager recViewLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.dpToPx(100), false));
        recyclerView.setLayoutManager(recViewLayoutManager);
        adapter = new TallerioAdapter(context, TallerioAdapter.WRAPPER_ROWS_VIEW_TYPE, this);
        recyclerView.setAdapter(adapter);

        listSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only starts a reload in the repository; nothing here redraws the list.
                LeafletRepository.getInstance().loadTallerio();
            }
        });

        return rootView;
    }

    /**
     * Without arguments store stays null, yet loadData and getTallerio both rely on it being set.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Keyed by store name, the value TallerioFromStoreFragment.newInstance puts under
            // "store".
            store = LeafletRepository.getInstance().getStore(getArguments().getString("store"));
        }
    }

    @Subscribe
    @Override
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Subscribe
    @Override
    public void searchTermChanged(SearchTermChangedEvent event) {
        // The new term goes to the base's setSearchTerm rather than super.searchTermChanged.
        setSearchTerm(event.getTerm());
    }

    /**
     * The store is fetched again by name after each load, so the refresh reads tallerio from the
     * repository's current Store. This must happen before the base refresh, and the arguments must
     * be present here.
     */
    @Override
    public void refreshAfterLoad() {
        store = LeafletRepository.getInstance().getStore(getArguments().getString("store"));

        super.refreshAfterLoad();
    }


    @Override
    protected void loadData() {
        // Only reports the chosen store to analytics; the list itself comes from getTallerio.
        AnalyticsTracker.trackStoreChosen(store, getActivity());
    }

    /**
     * Only active tallerio are listed; store must be non-null.
     */
    @Override
    protected List<Leaflet> getTallerio() {
        return store.getActiveTallerio();
    }
}
