/*
 * Adapts a LinkLoader to the IdNameMapper<String> type that the share fragment holds. Each call
 * passes its argument straight through and returns the loader's Single unchanged, with no caching,
 * scheduling or error handling added.
 */
package com.tallerio.application.view.shoppinglist.share;

import com.tallerio.application.analytics.IdNameMapper;
import com.tallerio.application.view.shoppinglist.share.link.LinkLoader;

import io.reactivex.Single;

// Forwards both directions to the wrapped loader
public class LinkLoaderDelegate implements IdNameMapper<String> {

    private final LinkLoader loader;

    public LinkLoaderDelegate(LinkLoader loader) {
        this.loader = loader;
    }

    @Override
    public Single<String> getNameForId(String id) {
        return loader.getNameForId(id);
    }

    @Override
    public Single<String> getIdForName(String name) {
        return loader.getIdForName(name);
    }
}
