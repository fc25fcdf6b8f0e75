/*
 * An adapter for a single row layout: each holder works out from its item's type whether it shows
 * a product or a shop. setItems takes the caller's list as it is and rebinds every row. Because
 * all rows share one view type, holders are reused between products and shops, so bind sets both
 * the text and the image each time. A tap goes back through the holder's current item to the
 * SearchClickListener given at construction.
 */
package com.tallerio.application.modules.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.search.models.SearchItemType;
import com.tallerio.application.modules.search.models.SearchShop;
import com.tallerio.application.modules.search.models.SearchItem;
import com.tallerio.application.modules.search.models.SearchProduct;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of one search: each SearchItem shows its keyword and logo, and a tap goes to the
 * SearchClickListener.
 */
public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.SearchViewHolder> {
    /**
     * setItems replaces this reference with the caller's list, without copying it.
     */
    private List<SearchItem> items = new ArrayList<>();
    private final SearchClickListener listener;

    public SearchAdapter(SearchClickListener listener) {
        this.listener = listener;
    }

    public void setItems(List<SearchItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every item uses the same layout, since getItemViewType is not overridden.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_item, parent, false);
        return new SearchViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        // The row is rebound on every bind, so a reused holder never shows the previous item's
        // text.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView keyword;
        ImageView logo;

        /**
         * This item is updated on each bind, so a reused holder reports the item it currently
         * shows when tapped.
         */
        SearchItem item;
        SearchClickListener listener;

        SearchViewHolder(View itemView, SearchClickListener listener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.listener = listener;
            // The whole row is one click target; the holder itself handles the click.
            itemView.setOnClickListener(this);
        }

        /**
         * A product shows its word and the product logo, a shop its name and icon.
         */
        void bind(SearchItem item) {
            this.item = item;
            if (item.getType() == SearchItemType.PRODUCT) {
                keyword.setText(((SearchProduct) item).getWord());
                // A product row always shows the same bundled drawable.
                logo.setImageResource(R.drawable.search_product_logo);
            } else if (item.getType() == SearchItemType.SHOP) {
                Store store = ((SearchShop) item).getStore();
                // A shop row shows the store's display name, and Glide loads its icon
                // asynchronously into the logo view.
                keyword.setText(store.getDisplayName());
                GlideApp.with(logo.getContext()).load(store.getIconUrl()).into(logo);
            }
        }

        @Override
        public void onClick(View v) {
            // The casts hold because each model returns a fixed type: SearchProduct gives PRODUCT and
            // SearchShop gives SHOP. PLUG falls through to the last branch and never reaches the
            // listener.
            if (item.getType() == SearchItemType.PRODUCT) {
                listener.onProductClick((SearchProduct) item);
            } else if (item.getType() == SearchItemType.SHOP) {
                listener.onShopClick((SearchShop) item);
            } else {
                // Types other than product and shop only log here, and nothing else happens.
                timber.log.Timber.d("other types not implemented");
            }
        }
    }
}
