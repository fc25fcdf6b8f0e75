/*
 * Raw RxJava Function that takes a list of items and passes it, with the held ShoppingList, to
 * ShoppingListSyncRepositoryImpl.attachItems. It then returns that same ShoppingList, so a map
 * step can turn fetched items into their list.
 */
package com.tallerio.application.view.shoppinglist.data;

import com.tallerio.application.firestore.shoppinglist.ShoppingList;

import io.reactivex.functions.Function;

import java.util.List;

public final class ShoppingListItemsAttacher implements Function {
    private final ShoppingList shoppingList;

    public ShoppingListItemsAttacher(ShoppingList shoppingList) {
        this.shoppingList = shoppingList;
    }

    @Override
    public final Object apply(Object items) throws Exception {
        ShoppingList shoppingList = this.shoppingList;
        ShoppingListSyncRepositoryImpl.attachItems(shoppingList, (List) items);
        return shoppingList;
    }
}
