/*
 * An abstraction for mapping ids to links, with a factory. create() returns the dynamic-link
 * loader when the flag is true and the plain URL loader otherwise, and createCombined() pairs the
 * two.
 */
package com.tallerio.application.view.shoppinglist.share.link;

import android.content.Context;

import com.tallerio.application.analytics.IdNameMapper;

public interface LinkLoader extends IdNameMapper<String> {

    class Factory {

        public static LinkLoader create(boolean fromSupported, Context context) {
            return fromSupported ? DynamicLinkLoader.create(context) : PlainLinkLoader.create(context);
        }

        public static LinkLoader createCombined(Context context) {
            return new CombinedLinkLoader(DynamicLinkLoader.create(context), PlainLinkLoader.create(context));
        }
    }
}
