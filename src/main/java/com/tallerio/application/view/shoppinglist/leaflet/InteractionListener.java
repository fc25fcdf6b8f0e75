/*
 * Callbacks SelectableTouchImageView raises on markers; onItemMove returning false makes the view
 * put a dragged marker back.
 */
package com.tallerio.application.view.shoppinglist.leaflet;

public interface InteractionListener<T extends SelectableTouchImageView.Selectable> {
    void onItemAdd(float x, float y, String pageUrl, int pageIndex, boolean fromGesture, int width, int height);
    void onItemTapped(T item);
    boolean onItemMove(T item, int width, int height);
    boolean onItemClicked(T item);
}
