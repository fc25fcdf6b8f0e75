/*
 * Fills a search row's view holder by finding the keyword text view and the logo image view inside
 * the row.
 */
package com.tallerio.application.modules.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class SearchAdapter$SearchViewHolder_ViewBinding implements Unbinder {
    public SearchAdapter$SearchViewHolder_ViewBinding(SearchAdapter.SearchViewHolder holder, View view) {
        // findRequiredViewAsType throws if the id is missing or the view has a different type, and
        // the quoted string names the field in that error.
        holder.keyword = Utils.findRequiredViewAsType(view, R.id.keywordTv, "field 'keyword'", TextView.class);
        holder.logo = Utils.findRequiredViewAsType(view, R.id.logoImg, "field 'logo'", ImageView.class);
    }

    /**
     * Nothing is released here, so the holder keeps its view references.
     */
    @Override
    public void unbind() {
    }
}
