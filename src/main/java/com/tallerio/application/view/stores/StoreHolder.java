/*
 * Binds one Store to a list row and turns row taps and favourite-checkbox changes into
 * StoreActionListener calls. ButterKnife.bind in the constructor fills the view fields and wires
 * the checkbox and row click to favouriteCheckBoxChanged and onStoreClick. bind must run before
 * those callbacks do anything, since both drop events while store is null. The bindingInProgress
 * flag keeps bind's own checkbox update from being reported as a user change.
 */
package com.tallerio.application.view.stores;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.models.Store;

public class StoreHolder extends RecyclerView.ViewHolder {

    private final Context context;

    ImageView storeItemImageView;

    View storeItemNewIndicator;

    CheckBox storeItemFavouriteCheckBox;

    TextView storeItemStoreName;

    TextView storeItemLeafletNumber;

    private final StoreActionListener listener;

    /**
     * True only during the setChecked call in bind.
     */
    private boolean bindingInProgress;

    private Store store;


    public StoreHolder(View itemView, StoreActionListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();

        this.listener = listener;
    }

    public void setPosition(int position) {
    }

    /**
     * Recycled holders are rebound with other stores; a null store is recorded but leaves the
     * views showing the previous row's data.
     */
    public void bind(Store store) {
        this.store = store;

        if (store != null) {
            storeItemStoreName.setText(store.getDisplayName());
            storeItemLeafletNumber.setText(Integer.toString(store.getLeafletCount()));

            if (store.hasNewLeaflet()) {
                storeItemNewIndicator.setVisibility(View.VISIBLE);
            } else {
                storeItemNewIndicator.setVisibility(View.GONE);
            }

            // Suppresses the listener callback while the checkbox is set programmatically
            bindingInProgress = true;

            storeItemFavouriteCheckBox.setChecked(store.isFavourite());

            bindingInProgress = false;

            // Glide replaces any earlier request on this ImageView, so a rebound row does not keep
            // loading the old icon.
            GlideApp.getGlideRequests(context)
                    .load(store.getIconUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .centerCrop()
                    .into(storeItemImageView);
        }
    }

    synchronized void favouriteCheckBoxChanged(boolean isChecked) {
        if (!bindingInProgress) {
            if (store != null && listener != null) {
                listener.onStoreFavouriteChanged(store, isChecked);
            }
        }
    }

    void onStoreClick() {
        if (listener != null) {
            if (store != null) {
                listener.onStoreSelected(store);
            }
        }
    }
}
