/*
 * Builds links with the Firebase dynamic loader. To read an id back from a link, it tries the
 * plain URL parser first and falls back to Firebase resolution if that parse fails.
 */
package com.tallerio.application.view.shoppinglist.share.link;

import io.reactivex.Single;

public class CombinedLinkLoader implements LinkLoader {

    private final DynamicLinkLoader dynamicLoader;
    private final PlainLinkLoader plainLoader;

    public CombinedLinkLoader(DynamicLinkLoader dynamicLoader, PlainLinkLoader plainLoader) {
        this.dynamicLoader = dynamicLoader;
        this.plainLoader = plainLoader;
    }

    @Override
    public Single<String> getNameForId(String id) {
        return dynamicLoader.getNameForId(id);
    }

    @Override
    public Single<String> getIdForName(String name) {
        // The fallback Single is built on every call, but Single.create defers its Firebase
        // request until subscription, which happens only after the plain parse errors.
        return plainLoader.getIdForName(name).onErrorResumeNext(dynamicLoader.getIdForName(name));
    }
}
