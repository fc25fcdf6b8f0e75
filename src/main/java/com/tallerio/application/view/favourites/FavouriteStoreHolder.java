/*
 * Row holder for one favourite store: a name label over a horizontal list of that store's
 * tallerio. The inner list's layout and adapter are built once per holder, and bind only swaps the
 * data shown.
 */
package com.tallerio.application.view.favourites;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tallerio.application.models.Store;
import com.tallerio.application.view.tallerio.LeafletClickListener;
import com.tallerio.application.view.tallerio.TallerioAdapter;

/**
 * One favourite store row: the store name and a horizontal list of its tallerio.
 */
public class FavouriteStoreHolder extends RecyclerView.ViewHolder {

    RecyclerView favouriteItemTallerioRecyclerView;
    TextView favouriteItemStoreName;

    private final Context context;

    private TallerioAdapter tallerioAdapter;

    public FavouriteStoreHolder(View itemView, LeafletClickListener favouriteLeafletClickListener) {
        super(itemView);
        // Must run before the inner list is configured, because it assigns
        // favouriteItemTallerioRecyclerView.
        ButterKnife.bind(this, itemView);

        context = itemView.getContext();

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        favouriteItemTallerioRecyclerView.setLayoutManager(layoutManager);
        // Passes the click listener through so taps on an inner leaflet reach the fragment.
        tallerioAdapter = new TallerioAdapter(context, TallerioAdapter.WRAPPER_COLS_VIEW_TYPE, favouriteLeafletClickListener);
        favouriteItemTallerioRecyclerView.setAdapter(tallerioAdapter);
    }

    public void bind(Store store) {
        // A null store leaves the row showing whatever it held before.
        if (store != null) {
            favouriteItemStoreName.setText(store.getDisplayName());
            tallerioAdapter.setTallerio(store.getTallerio());
        }
    }

}
