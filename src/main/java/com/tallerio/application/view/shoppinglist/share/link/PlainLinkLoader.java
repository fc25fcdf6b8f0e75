/*
 * Converts between list ids and ordinary share URLs without any network call. An id is put into a
 * URL template, and an id is read back as the last path segment of a URL that starts with the
 * configured prefix and passes shape checks.
 */
package com.tallerio.application.view.shoppinglist.share.link;

import android.content.Context;

import by.lovesales.promotions.R;

import io.reactivex.Single;

class PlainLinkLoader implements LinkLoader {

    private final String urlTemplate;

    private final String urlPrefix;

    private PlainLinkLoader(String urlTemplate, String urlPrefix) {
        this.urlTemplate = urlTemplate;
        this.urlPrefix = urlPrefix;
    }

    @Override
    public Single<String> getNameForId(String id) {
        return Single.just(String.format(urlTemplate, id));
    }

    static PlainLinkLoader create(Context context) {

        String shareUrl = context.getString(R.string.shopping_list_sharing_url);
        String shareStarts = context.getString(R.string.shopping_list_sharing_url_starts_with);

        return new PlainLinkLoader(shareUrl, shareStarts);
    }

    @Override
    public Single<String> getIdForName(String name) {

        return Single.fromCallable(() -> {

            // The throw inside fromCallable becomes the Single's error, which CombinedLinkLoader
            // uses to fall back.
            if (name == null || name.length() == 0 || !name.startsWith(urlPrefix)) {
                throw new IllegalArgumentException();
            }

            String[] idChecks = name.split("/");

            // The URL needs at least four '/'-separated parts, and the last one must have 10 or
            // more characters. "p/q/r/abcdefghij" gives "abcdefghij", while "p/q/abc" fails.
            if (idChecks.length < 4) {
                throw new IllegalArgumentException();
            }

            String id = idChecks[idChecks.length - 1];
            if (id.length() < 10) {
                throw new IllegalArgumentException();
            }

            return id;
        });
    }
}
