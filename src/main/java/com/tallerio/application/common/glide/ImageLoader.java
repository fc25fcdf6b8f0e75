/*
 * Fetches only the pixel size of the image at a Uri, through the Dimensions decoders registered in
 * BaseGlideModule. request builds the Glide request, and load starts it and passes the result or
 * the failure to callbacks.
 */
package com.tallerio.application.common.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.tallerio.application.analytics.Dimensions;

public class ImageLoader {
    /**
     * Shared by every request. It skips the memory cache and keeps only the retrieved source data
     * in the disk cache, not decoded results.
     */
    private static RequestOptions requestOptions = new RequestOptions()
            .skipMemoryCache(true)
            .diskCacheStrategy(DiskCacheStrategy.DATA);

    /**
     * Returns an unstarted builder, so callers may add options before calling into.
     */
    public static RequestBuilder<Dimensions> request(Context context, Uri imageUri) {
        return Glide.with(context)
                .as(Dimensions.class)
                .apply(requestOptions).load(imageUri);
    }

    /**
     * onSuccess must be non-null. onError may be null, in which case failures are ignored.
     */
    public static void load(Context context, Uri imageUri, final androidx.core.util.Consumer<Dimensions> onSuccess, final androidx.core.util.Consumer<Drawable> onError) {
        // A SimpleTarget built without a size asks for the original size, so Glide does not wait
        // for a view to be measured.
        request(context, imageUri).into(new SimpleTarget<Dimensions>() {
            @Override
            public void onResourceReady(Dimensions resource, Transition<? super Dimensions> transition) {
                onSuccess.accept(resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (onError != null) {
                    onError.accept(errorDrawable);
                }
            }
        });
    }
}
