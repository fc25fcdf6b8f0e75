package com.tallerio.application.view.shoppinglist.data;

import com.google.common.base.Function;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.models.CompositeKey;

/**
 * The presenter argument is ignored. Each cache entry becomes a key built from its id and name.
 */
class ListEntryConverter implements Function<CacheEntry, CompositeKey> {
    ListEntryConverter(LeafletSelectionPresenter leafletSelectionPresenter) {
    }

    @Override
    public CompositeKey apply(CacheEntry item) {
        return new CompositeKey(item.id, item.name);
    }
}
