package com.tallerio.application.view.shoppinglist.share.link;

import io.reactivex.t;

public class CombinedLinkLoader implements LinkLoader {

    private final DynamicLinkLoader dynamicLoader;
    private final PlainLinkLoader plainLoader;

    public CombinedLinkLoader(DynamicLinkLoader dynamicLoader, PlainLinkLoader plainLoader) {
        this.dynamicLoader = dynamicLoader;
        this.plainLoader = plainLoader;
    }

    @Override
    public t<String> getNameForId(String id) {
        // Links are always created as dynamic links, even though parsing also uses plainLoader.
        return dynamicLoader.getNameForId(id);
    }

    @Override
    public t<String> getIdForName(String id) {
        // plainLoader is only used for parsing here. Both Singles are built on every call.
        return plainLoader.getIdForName(id).a(dynamicLoader.getIdForName(id));
    }
}
