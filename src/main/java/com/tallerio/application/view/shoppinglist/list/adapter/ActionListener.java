/*
 * Callbacks that ShoppingListAdapter forwards user actions to. None of these calls changes the
 * shown rows itself.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

public interface ActionListener {

    void setItemDone(boolean done, long id);

    void setStoreExpanded(boolean expanded, String storeName);

    void openItem(Long itemID);

    void confirmClearStore(String storeName);

    void deleteItem(Long itemID);

    void clearList();

}
