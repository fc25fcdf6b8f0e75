/*
 * Extends the base binding so the swipe-to-refresh view is bound first, then binds the list and
 * empty-state views into the favourites fragment.
 */
package com.tallerio.application.view.favourites;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.common.ListableFragment_ViewBinding;

public class FavouriteLeafletListFragment_ViewBinding extends ListableFragment_ViewBinding {

    public FavouriteLeafletListFragment_ViewBinding(FavouriteLeafletListFragment fragment, View view) {
        super(fragment, view);

        fragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.favouriteListRecycler, "field 'recyclerView'", RecyclerView.class);
        // Bound as a plain View, since only its visibility is changed.
        fragment.favouritesEmptyView = Utils.findRequiredView(view, R.id.favouritesEmptyView, "field 'favouritesEmptyView'");
    }
}
