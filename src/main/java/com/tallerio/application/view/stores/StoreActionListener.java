/*
 * Callback contract through which store rows report taps and favourite-checkbox changes.
 */
package com.tallerio.application.view.stores;

import com.tallerio.application.models.Store;

public interface StoreActionListener {
    void onStoreSelected(Store store);

    void onStoreFavouriteChanged(Store store, boolean isFavourite);
}
