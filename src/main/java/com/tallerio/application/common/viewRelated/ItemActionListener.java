package com.tallerio.application.common.viewRelated;

/**
 * Item callbacks carry the item and its adapter position. Three of them return a boolean result to
 * the caller.
 */
public interface ItemActionListener<T> {
    boolean onItemClick(T item, int position);
    boolean onItemLongClick(T item, int position);
    boolean onItemCheck(T item, int position);
    void onItemChanged(T item, int position);
}
