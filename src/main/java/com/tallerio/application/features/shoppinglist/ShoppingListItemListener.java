package com.tallerio.application.features.shoppinglist;

/**
 * Marks a view that shows the items of one shopping list. Its handlers (add form, fab, empty
 * tutorial) are called on the implementing fragment itself, so the type declares none.
 */
public interface ShoppingListItemListener {
}
