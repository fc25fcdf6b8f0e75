/*
 * Callbacks for item taps and share, rename and delete actions, each with the item and its
 * position.
 */
package com.tallerio.application.common.viewRelated;

public interface ItemActionListener<T> {
    boolean onShareClick(T item, int position);
    boolean onRenameClick(T item, int position);
    boolean onDeleteClick(T item, int position);
    void onItemClick(T item, int position);
}
