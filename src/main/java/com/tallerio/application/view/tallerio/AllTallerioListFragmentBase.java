/*
 * Shows the available tallerio in a vertical RecyclerView and keeps one search term that narrows
 * them. onCreateView binds the views and creates the adapter, and a swipe asks LeafletRepository
 * to reload. refreshContent pushes getTallerio's list into the adapter and reapplies the stored
 * term; setSearchTerm also applies the term whenever a SearchTermChangedEvent arrives. A term set
 * before the adapter exists is only stored and takes effect on the next refreshContent.
 */
package com.tallerio.application.view.tallerio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.viewRelated.SpacingItemDecoration;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.common.ListableFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * List fragment showing all available tallerio, narrowed by the most recent search term.
 */
public class AllTallerioListFragmentBase extends ListableFragment {

    protected TallerioAdapter adapter;
    protected Context context;

    protected RecyclerView recyclerView;

    /**
     * Null means no filter; the adapter treats null and empty alike and shows every item.
     */
    private String searchTerm = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.tallerio_list, container, false);

        context = view.getContext();
        // Must run before recyclerView and listSwipeToRefresh are used below, because it fills
        // those fields.
        ButterKnife.bind(this, view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.dpToPx(100), false));
        recyclerView.setLayoutManager(layoutManager);

        // This fragment is the click listener passed down to each LeafletHolder.
        adapter = new TallerioAdapter(context, TallerioAdapter.WRAPPER_ROWS_VIEW_TYPE, this);
        recyclerView.setAdapter(adapter);

        listSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing here applies the reloaded data; the new list must come back through
                // tallerioLoaded.
                LeafletRepository.getInstance().loadTallerio();
            }
        });

        return view;
    }

    public void setSearchTerm(String searchTerm){
        this.searchTerm = searchTerm;
        if(this.adapter != null){
            this.adapter.filter(searchTerm);
        }
    }

    @Override
    @Subscribe
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Subscribe
    public void searchTermChanged(SearchTermChangedEvent event){
        setSearchTerm(event.getTerm());
    }

    @Override
    protected void refreshContent() {
        if(adapter != null){
            adapter.setTallerio(getTallerio());
        }
        // setTallerio resets the filtered list to everything, so the stored term is applied again
        // afterwards.
        setSearchTerm(searchTerm);
    }

    @Override
    protected void loadData() {
        // Only records the navigation; the list itself comes from getTallerio in refreshContent.
        AnalyticsTracker.trackNewestNavigation(getActivity());
    }

    /**
     * Subclasses may override this to show a different list; refreshContent reads it each time.
     */
    protected List<Leaflet> getTallerio(){
        return CatalogueLists.getInstance().getAvailableTallerio();
    }
}
