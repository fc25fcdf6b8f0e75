/*
 * Lists the three kinds of search entry: PRODUCT, SHOP and PLUG.
 */
package com.tallerio.application.modules.search.models;

public enum SearchItemType {
    PRODUCT, SHOP, PLUG;
}
