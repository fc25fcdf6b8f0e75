/*
 * Feeds favourite store rows to a RecyclerView from its own list, which setStores refills
 * wholesale, and finds a store's row by name for search scrolling.
 */
package com.tallerio.application.view.favourites;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.models.Store;
import com.tallerio.application.view.tallerio.LeafletClickListener;

import java.util.ArrayList;
import java.util.List;

public class FavouriteStoresAdapter extends RecyclerView.Adapter<FavouriteStoreHolder> {

    /**
     * Owned by the adapter; setStores copies into it rather than keeping the caller's list.
     */
    private List<Store> stores = new ArrayList<>();
    private final LayoutInflater inflater;
    private final LeafletClickListener listener;

    public FavouriteStoresAdapter(Context context, LeafletClickListener listener) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(FavouriteStoreHolder holder, int position) {
        holder.bind(stores.get(position));
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public FavouriteStoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.favourites_list_item, parent, false);
        FavouriteStoreHolder holder = new FavouriteStoreHolder(v, listener);
        holder.setIsRecyclable(true);
        return holder;
    }

    /**
     * Clears before adding, so the list then holds exactly freshStores, and every row is redrawn.
     */
    public void setStores(List<Store> freshStores) {
        stores.clear();
        stores.addAll(freshStores);
        notifyDataSetChanged();
    }

    /**
     * Linear search returning the first store whose matchesName accepts the name; a null or empty
     * name, or an empty list, returns -1 at once.
     */
    public int positionOfStore(String storeName) {
        if (!TextUtils.isEmpty(storeName) && !stores.isEmpty()) {
            for (int i = 0; i < getItemCount(); i++) {
                if (stores.get(i).matchesName(storeName)) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so a holder is reused only for the row at that
        // same position.
        return position;
    }
}
