/*
 * Shows every store with tallerio from CatalogueLists, lets the user narrow the list by search
 * term and reacts to row callbacks from StoresAdapter. The current term is remembered in
 * searchTerm because reloading the adapter clears its filter, so refreshContent replaces the
 * stores and then reapplies the term. Favourite changes update the Store and move its row, while
 * selection is handed to the inherited listener. Swipe-to-refresh only asks LeafletRepository to
 * reload, and the scroll position is kept in a field between onSaveInstanceState and
 * onViewStateRestored.
 */
package com.tallerio.application.view.stores;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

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
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.common.ListableFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Lists stores that have tallerio, filtered by the current search term, and passes selection and
 * favourite changes on.
 */
public class StoresListFragment extends ListableFragment implements StoreActionListener {

    /**
     * Held so onPause can dispose a reload that is still pending.
     */
    private io.reactivex.disposables.Disposable loadDisposable;

    StoresAdapter adapter;

    boolean dataLoaded;

    private Context context;

    RecyclerView recyclerView;

    /**
     * Last requested term, kept even before the adapter exists so it can be applied once the
     * adapter does exist.
     */
    private String searchTerm;
    private Parcelable recyclerState;

    public static StoresListFragment newInstance() {
        return new StoresListFragment();
    }

    @Subscribe
    @Override
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Subscribe
    public void searchTermChanged(SearchTermChangedEvent event) {
        setSearchTerm(event.getTerm());
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
        if (adapter != null) {
            adapter.filter(searchTerm);
        }
    }

    @Override
    protected void refreshContent() {
        // The adapter only exists after onCreateView; before then the term is just recorded.
        if (adapter != null) {
            loadDisposable = io.reactivex.Completable.fromAction(new io.reactivex.functions.Action() {
                @Override
                public void run() throws Exception {
                    // replaceStores clears the filter, so setSearchTerm must follow it; reversed,
                    // every store would show despite a saved term such as "mi".
                    adapter.replaceStores(getStores());
                    setSearchTerm(searchTerm);

                    dataLoaded = true;
                }
            }).subscribeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
        } else {
            setSearchTerm(searchTerm);
        }
    }

    @Override
    protected void loadData() {
        AnalyticsTracker.trackStoresNavigation(getActivity());
    }

    /**
     * Source for every reload; the adapter copies the list it receives.
     */
    List<Store> getStores() {
        return CatalogueLists.getInstance().getStoresWithTallerio();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.stores_list, container, false);
        context = rootView.getContext();

        ButterKnife.bind(this, rootView);

        LinearLayoutManager recViewLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(recViewLayoutManager);
        adapter = new StoresAdapter(context, this);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.dpToPx(100), false));
        recyclerView.setAdapter(adapter);

        listSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LeafletRepository.getInstance().loadTallerio();
            }
        });

        return rootView;
    }

    @Override
    public void onStoreSelected(Store store) {
        listener.onStoreSelected(store);
    }

    @Override
    public void onStoreFavouriteChanged(Store store, boolean isFavourite) {
        // The model is updated first, so the re-sort in refreshStore sees the new favourite state.
        store.setFavourite(isFavourite);
        adapter.refreshStore(store);

        // Only adding a favourite shows a toast; removing one is silent.
        if (isFavourite) {
            Toast.makeText(context, String.format(getString(R.string.shop_added_to_favs), store.getDisplayName(), "\ud83d\ude09"), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved to a field, not to outState, so the position survives only while this fragment
        // instance does.
        recyclerState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (recyclerState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(recyclerState);
        }
    }


    @Override
    public void onPause() {
        super.onPause();

        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
    }
}
