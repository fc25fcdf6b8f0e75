/*
 * Row holders call these on the adapter with adapter positions or ids. The adapter resolves each
 * call against its current rows.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

interface ItemActions {
    void toggleHeader(int adapterPosition);

    void toggleItem(int adapterPosition);

    void openItem(Long itemID);

    void confirmClearStore(String storeName);

    void deleteItem(Long itemID);

    void clearList();

}
