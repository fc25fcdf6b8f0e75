/*
 * Tells DiffUtil how the old and new adapter rows relate. Products match by id and headers by
 * store name, and any two spacing rows or any two clear rows match each other. Rows of different
 * kinds never match. A matched pair counts as unchanged only when equals holds, so a changed field
 * gives a rebind rather than a remove and an insert.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class SelectionDiffCallback extends DiffUtil.Callback {

    private final List<ListItem> newItems;
    private final List<ListItem> oldItems;

    /**
     * Takes the new list first, and setSelections passes the lists in this order.
     */
    public SelectionDiffCallback(List<ListItem> newItems, List<ListItem> oldItems) {
        this.newItems = newItems;
        this.oldItems = oldItems;
    }

    @Override
    public int getNewListSize() {
        return newItems.size();
    }

    @Override
    public int getOldListSize() {
        return oldItems.size();
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldItems.get(oldItemPosition).equals(newItems.get(newItemPosition));
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ListItem oldItem = oldItems.get(oldItemPosition);
        ListItem newItem = newItems.get(newItemPosition);
        if (oldItem instanceof ProductItem && newItem instanceof ProductItem) {
            return ((ProductItem) oldItem).id.equals(((ProductItem) newItem).id);
        } else if (oldItem instanceof HeaderItem && newItem instanceof HeaderItem) {
            return ((HeaderItem) oldItem).storeName.equals(((HeaderItem) newItem).storeName);
        } else if (oldItem instanceof SpacingItem && newItem instanceof SpacingItem) {
            return true;
        } else if (oldItem instanceof ClearItem && newItem instanceof ClearItem) {
            return true;
        }
        return false;
    }
}
