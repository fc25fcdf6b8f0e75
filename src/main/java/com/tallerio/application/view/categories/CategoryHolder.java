/*
 * View holder for one category tile. bind writes the name, the leaflet count and the new-leaflet
 * badge, and loads the icon with Glide. A tap on the tile reports the bound category to the
 * listener. setPosition must run before bind, because the placeholder image is chosen from the
 * position.
 */
package com.tallerio.application.view.categories;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.models.Category;

public class CategoryHolder extends RecyclerView.ViewHolder
{

    /**
     * These four views are filled by CategoryHolder_ViewBinding through ButterKnife.bind in the
     * constructor.
     */
    ImageView categoryItemImageView;
    ImageView categoryItemNewIndicator;
    TextView categoryItemCategoryName;
    TextView categoryItemLeafletNumber;

    private final Context context;
    private final OnCategoryClickListener listener;
    private Category category;
    private int position;

    public CategoryHolder(final View itemView, final OnCategoryClickListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);
        this.context = itemView.getContext();
        this.listener = listener;
    }

    private int getPlaceholderResId() {
        // Cycles through four placeholders by position: position 5 gives 5 % 4 = 1, the second
        // drawable. Default is reached only for a negative position, where % gives a negative
        // remainder.
        switch (this.position % 4) {
            case 0: return R.drawable.stores_item_imageview_placeholder_1;
            case 1: return R.drawable.stores_item_imageview_placeholder_2;
            case 2: return R.drawable.stores_item_imageview_placeholder_3;
            case 3: return R.drawable.stores_item_imageview_placeholder_4;

            default: return  R.drawable.stores_item_imageview_placeholder_1;
        }
    }

    public void bind(Category category) {
        this.category = category;

        // With null, no view is written, and onCategoryClick ignores taps.
        if(this.category != null) {
            this.categoryItemCategoryName.setText(category.getDisplayName());
            // Converted with Integer.toString so setText gets text rather than an int that would
            // be read as a resource id.
            this.categoryItemLeafletNumber.setText(Integer.toString(category.getLeafletCount()));

            if(category.hasNewLeaflet()) {
                this.categoryItemNewIndicator.setVisibility(View.VISIBLE);
            } else {
                // GONE, so a recycled holder that showed the badge for another category hides it
                // and frees its space.
                this.categoryItemNewIndicator.setVisibility(View.GONE);
            }

            // The placeholder shows while the icon loads, then cross-fades to the icon, which is
            // cropped to fill the view.
            GlideApp.getGlideRequests(context)
                    .load(this.category.getIconUrl())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .placeholder(getPlaceholderResId())
                    .centerCrop()
                    .into(this.categoryItemImageView);

        }
    }

    public void setPosition(int pos) {
        this.position = pos;
    }

    void onCategoryClick() {
        // Ignores taps until a non-null category is bound, and also when there is no listener.
        if(this.listener != null && this.category != null) {
            this.listener.onCategoryClick(this.category);
        }
    }
}
