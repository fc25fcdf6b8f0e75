/*
 * Two callbacks a fragment's host implements to receive a chosen category or store.
 */
package com.tallerio.application.view.common;

import com.tallerio.application.models.Category;
import com.tallerio.application.models.Store;

public interface MainActivityFragmentsListener {
    void onCategorySelected(Category category);

    void onStoreSelected(Store store);
}
