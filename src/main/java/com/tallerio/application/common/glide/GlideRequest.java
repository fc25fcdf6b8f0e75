/*
 * RequestBuilder subclass that re-declares the chainable builder methods so that chaining keeps
 * the GlideRequest type. GlideRequests.as creates every instance, and most methods cast the
 * superclass result, which is this builder or a clone of it. applyFallbackOptions is the one added
 * method; it routes through error so the call still chains.
 */
package com.tallerio.application.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import by.lovesales.promotions.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    /**
     * Package-private, so outside this package instances come only from GlideRequests.as.
     * targetClass is the transcode type, for example Dimensions or Drawable.
     */
    GlideRequest(Glide glide, RequestManager requestManager, Class<TranscodeType> targetClass,
                 Context context) {
        super(glide, requestManager, targetClass, context);
    }

    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>)super.centerCrop();
    }

    @Override
    public GlideRequest<TranscodeType> fitCenter() {
        return (GlideRequest<TranscodeType>)super.fitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>)super.centerInside();
    }

    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>)super.circleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean flag) {
        return (GlideRequest<TranscodeType>)super.onlyRetrieveFromCache(flag);
    }

    /**
     * Sets a drawable resource that is shown on the target when the load fails.
     */
    @Override
    public GlideRequest<TranscodeType> error(int value) {
        return (GlideRequest<TranscodeType>)super.error(value);
    }

    /**
     * The options of a product icon shown as its whole page: the no-category icon when the page
     * can't be loaded.
     */
    public GlideRequest<TranscodeType> applyFallbackOptions() {
        return error(R.drawable.ic_item_no_cattegory);
    }

    /**
     * Gives an independent builder of the same runtime class, so one configured request can be
     * reused without sharing later changes.
     */
    @Override
    public GlideRequest<TranscodeType> clone() {
        return (GlideRequest<TranscodeType>)super.clone();
    }

    public GlideRequest<TranscodeType> dontTransform() {
        return (GlideRequest<TranscodeType>)super.dontTransform();
    }

    /**
     * Calls a different superclass method than listener(RequestListener) below, which always
     * returns this.
     */
    public GlideRequest<TranscodeType> addListener(RequestListener<TranscodeType> requestListener) {
        // addListener keeps any listeners already set, whereas listener replaces them.
        return (GlideRequest<TranscodeType>)super.addListener(requestListener);
    }

    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        return (GlideRequest<TranscodeType>)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>)super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> priority(Priority priority) {
        return (GlideRequest<TranscodeType>)super.priority(priority);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean flag) {
        return (GlideRequest<TranscodeType>)super.skipMemoryCache(flag);
    }

    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>)super.override(width, height);
    }

    /**
     * Shows the resource while the load is in progress.
     */
    public GlideRequest<TranscodeType> placeholder(int resourceId) {
        return (GlideRequest<TranscodeType>)super.placeholder(resourceId);
    }

    /**
     * transition, thumbnail, listener and four load overloads discard the superclass result and
     * always return this builder.
     */
    public GlideRequest<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        super.transition(transitionOptions);
        return this;
    }

    /**
     * The thumbnail request runs alongside this one, and its result is shown until the main result
     * arrives.
     */
    public GlideRequest<TranscodeType> thumbnail(RequestBuilder<TranscodeType> thumbnailRequest) {
        super.thumbnail(thumbnailRequest);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> signature(Key signature) {
        return (GlideRequest<TranscodeType>)super.signature(signature);
    }

    @Override
    public GlideRequest<TranscodeType> decode(Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>)super.decode(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>)super.downsample(strategy);
    }

    /**
     * Applies the given bitmap transformation, such as a CropTransformation, in place of any set
     * earlier.
     */
    @Override
    public GlideRequest<TranscodeType> transform(Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>)super.transform(transformation);
    }

    /**
     * Copies the settings of another options object onto this builder.
     */
    @Override
    public GlideRequest<TranscodeType> apply(BaseRequestOptions<?> other) {
        return (GlideRequest<TranscodeType>)super.apply(other);
    }

    /**
     * Stores one typed option value that decoders can read from their Options.
     */
    @Override
    public <Y> GlideRequest<TranscodeType> set(Option<Y> option, Y y) {
        return (GlideRequest<TranscodeType>)super.set(option, y);
    }

    @Override
    public GlideRequest<TranscodeType> listener(RequestListener<TranscodeType> requestListener) {
        super.listener(requestListener);
        return this;
    }


    /**
     * Accepts any model that Glide has a loader for. The typed overloads below choose a specific
     * loading path.
     */
    @Override
    public GlideRequest<TranscodeType> load(Object model) {
        super.load(model);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(String s) {
        super.load(s);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(Uri uri) {
        super.load(uri);
        return this;
    }

    @Override
    public GlideRequest<TranscodeType> load(File file) {
        super.load(file);
        return this;
    }

    /**
     * Unlike the other load overloads, this one returns the cast superclass result.
     */
    @Override
    public GlideRequest<TranscodeType> load(Integer resourceId) {
        return (GlideRequest<TranscodeType>)super.load(resourceId);
    }
}
