/*
 * A SHOP-type search entry that holds one Store, fixed at construction, which can be passed to
 * onShopClick.
 */
package com.tallerio.application.modules.search.models;

import com.tallerio.application.models.Store;

public class SearchShop implements SearchItem {
    private final Store store;

    public SearchShop(Store store) {
        this.store = store;
    }

    public Store getStore() {
        return store;
    }

    @Override
    public SearchItemType getType() {
        return SearchItemType.SHOP;
    }
}
