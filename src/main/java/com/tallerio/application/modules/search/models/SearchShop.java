package com.tallerio.application.modules.search.models;

/**
 * Always reports SHOP, so the view holder can cast it for onShopClick.
 */
public class SearchShop implements SearchItem {

    @Override
    public SearchItemType getType() {
        return SearchItemType.SHOP;
    }
}
