/*
 * Finds the inner tallerio list and the store-name label in a row view and assigns them to the
 * holder's fields; each lookup fails with the quoted field name if the view is missing or of
 * another type.
 */
package com.tallerio.application.view.favourites;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class FavouriteStoreHolder_ViewBinding implements Unbinder {

    public FavouriteStoreHolder_ViewBinding(FavouriteStoreHolder holder, View view) {
        holder.favouriteItemTallerioRecyclerView = Utils.findRequiredViewAsType(view, R.id.favouriteItemTallerioRecyclerView, "field 'favouriteItemTallerioRecyclerView'", RecyclerView.class);
        holder.favouriteItemStoreName = Utils.findRequiredViewAsType(view, R.id.favouriteItemStoreName, "field 'favouriteItemStoreName'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
