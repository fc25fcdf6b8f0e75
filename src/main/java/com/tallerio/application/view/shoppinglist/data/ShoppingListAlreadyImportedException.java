/*
 * Unchecked exception whose only payload is the id of the shopping list reported as already
 * imported.
 */
package com.tallerio.application.view.shoppinglist.data;

public class ShoppingListAlreadyImportedException extends IllegalStateException {
    public final long shoppingListId;

    public ShoppingListAlreadyImportedException(long id) {
        this.shoppingListId = id;
    }
}
