/*
 * Lets fragments reach the selection repository that their host activity owns, instead of each
 * fragment creating its own.
 */
package com.tallerio.application.features.shoppinglist;

import com.tallerio.application.view.shoppinglist.data.SelectionRepository;

/**
 * A host (activity) that owns the repository of the shopping list its fragments show.
 */
public interface ShoppingListProvider {
    SelectionRepository getRepository();
}
