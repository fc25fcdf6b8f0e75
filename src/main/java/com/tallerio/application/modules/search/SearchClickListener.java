/*
 * Declares callbacks for a click on a product result or on a shop result.
 */
package com.tallerio.application.modules.search;

import com.tallerio.application.modules.search.models.SearchProduct;
import com.tallerio.application.modules.search.models.SearchShop;

public interface SearchClickListener {
    void onProductClick(SearchProduct product);
    void onShopClick(SearchShop shop);
}
