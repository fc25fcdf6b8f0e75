/*
 * Holds one dashboard row, with the list id, display name, count text and shared flag, plus value
 * equality and the DiffUtil callback the adapter uses to compare lists.
 */
package com.tallerio.application.view.shoppinglist.dashboard.adapter;

import androidx.recyclerview.widget.DiffUtil;

public class ShoppingListEntry {

    /**
     * equals, hashCode and areItemsTheSame call methods on id, so it must be non-null.
     */
    public Long id;
    public String name;
    /**
     * Display text such as "3/5", compared as a string.
     */
    public String count;
    public boolean shared;

    public ShoppingListEntry(Long id, String name, String count, boolean shared) {
        this.id = id;
        this.name = name;
        this.count = count;
        this.shared = shared;
    }

    public static DiffUtil.ItemCallback<ShoppingListEntry> DIFF_CALLBACK = new DiffUtil.ItemCallback<ShoppingListEntry>() {

        // areItemsTheSame matches rows by id alone, while areContentsTheSame compares every field
        // through equals.
        @Override
        public boolean areContentsTheSame(ShoppingListEntry oldItem, ShoppingListEntry newItem) {
            return oldItem.equals(newItem);
        }

        @Override
        public boolean areItemsTheSame(ShoppingListEntry oldItem, ShoppingListEntry newItem) {
            return oldItem.id.equals(newItem.id);
        }

    };

    @Override
    public boolean equals(Object o) {

        if (this == o) return true;
        // Exact class check, so a subclass instance never equals this.
        if (o == null || ShoppingListEntry.class != o.getClass()) return false;

        ShoppingListEntry that = (ShoppingListEntry) o;

        if (shared != that.shared) return false;
        if (!id.equals(that.id)) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return count != null ? count.equals(that.count) : that.count == null;
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal rows hash alike; a null name or count adds 0.
        int result = id.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (count != null ? count.hashCode() : 0);
        result = 31 * result + (shared ? 1 : 0);
        return result;
    }
}
