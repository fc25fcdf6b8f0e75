package com.tallerio.application.modules.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tallerio.application.modules.search.models.SearchItemType;
import com.tallerio.application.modules.search.models.SearchShop;
import com.tallerio.application.modules.search.models.SearchItem;
import com.tallerio.application.modules.search.models.SearchProduct;

public class SearchAdapter$SearchViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    TextView keyword;
    ImageView logo;

    SearchItem item;
    SearchClickListener listener;

    protected SearchAdapter$SearchViewHolder() {
        super(null);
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
            timber.log.Timber.d("other types not implemented");
        }
    }
}
