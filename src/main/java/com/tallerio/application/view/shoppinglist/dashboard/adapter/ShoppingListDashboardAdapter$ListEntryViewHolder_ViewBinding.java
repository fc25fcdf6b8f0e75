/*
 * Assigns one dashboard row holder's fields from views found under the row's root view: name,
 * count and shared-state texts, the menu button and the clickable container. Every id is required,
 * so a missing view fails while the holder is being built.
 */
package com.tallerio.application.view.shoppinglist.dashboard.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ShoppingListDashboardAdapter$ListEntryViewHolder_ViewBinding implements Unbinder {
    public ShoppingListDashboardAdapter$ListEntryViewHolder_ViewBinding(final ShoppingListDashboardAdapter.ListEntryViewHolder target, View source) {
        target.itemName = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'itemName'", TextView.class);
        target.itemCount = Utils.findRequiredViewAsType(source, R.id.itemCount, "field 'itemCount'", TextView.class);
        target.itemState = Utils.findRequiredViewAsType(source, R.id.itemState, "field 'itemState'", TextView.class);
        target.itemMenu = Utils.findRequiredView(source, R.id.itemMenu, "field 'itemMenu'");
        target.itemContainer = Utils.findRequiredView(source, R.id.itemContainer, "field 'itemContainer'");
    }

    /**
     * The fields stay set on the holder.
     */
    @Override
    public void unbind() {
    }
}
