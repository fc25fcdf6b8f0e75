/*
 * Marker for the last row, which holds the clear-list button. Any two instances are equal and hash
 * alike, so the diff treats them as the same unchanged row.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

public class ClearItem extends ListItem {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof ClearItem;
    }

    @Override
    public int hashCode() {
        return ClearItem.class.hashCode();
    }
}
