/*
 * Blank row after each store group. Any two instances are equal and hash alike, so the diff treats
 * them as the same unchanged row.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

public class SpacingItem extends ListItem {

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        return o instanceof SpacingItem;
    }

    @Override
    public int hashCode() {
        return SpacingItem.class.hashCode();
    }
}
