/*
 * RequestOptions subclass whose overrides only narrow the return type, so that calls chained on a
 * CropRequestOptions keep that static type. Each override delegates to RequestOptions and casts
 * the result. The cast holds because the superclass returns the same object, or a clone of the
 * same runtime class. GlideRequests copies every options object it is given into one of these.
 */
package com.tallerio.application.common.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class CropRequestOptions extends RequestOptions implements Cloneable {

	/**
	 * lock returns this directly. After locking, further setters throw unless autoClone was
	 * enabled.
	 */
	@Override
	public CropRequestOptions lock() {
		super.lock();
		return this;
	}

	@Override
	public CropRequestOptions fitCenter() {
		return (CropRequestOptions)super.fitCenter();
	}

	@Override
	public CropRequestOptions centerInside() {
		return (CropRequestOptions)super.centerInside();
	}

	@Override
	public CropRequestOptions circleCrop() {
		return (CropRequestOptions)super.circleCrop();
	}

	@Override
	public CropRequestOptions onlyRetrieveFromCache(boolean flag) {
		return (CropRequestOptions)super.onlyRetrieveFromCache(flag);
	}

	/**
	 * Object.clone keeps the runtime class, so the copy is also a CropRequestOptions and the cast
	 * holds.
	 */
	@Override
	public CropRequestOptions clone() {
		return (CropRequestOptions)super.clone();
	}

	@Override
	public CropRequestOptions error(int value) {
		return (CropRequestOptions)super.error(value);
	}

	@Override
	public CropRequestOptions sizeMultiplier(float sizeMultiplier) {
		return (CropRequestOptions)super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	public CropRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
		return (CropRequestOptions)super.diskCacheStrategy(strategy);
	}

	@Override
	public CropRequestOptions priority(Priority priority) {
		return (CropRequestOptions)super.priority(priority);
	}

	@Override
	public CropRequestOptions skipMemoryCache(boolean flag) {
		return (CropRequestOptions)super.skipMemoryCache(flag);
	}

	@Override
	public CropRequestOptions override(int width, int height) {
		return (CropRequestOptions)super.override(width, height);
	}

	@Override
	public CropRequestOptions signature(Key signature) {
		return (CropRequestOptions)super.signature(signature);
	}

	/**
	 * The generic parameter ties the value's type to the Option's type.
	 */
	@Override
	public <Y> CropRequestOptions set(Option<Y> option, Y value) {
		return (CropRequestOptions)super.set(option, value);
	}

	@Override
	public CropRequestOptions decode(Class<?> resourceClass) {
		return (CropRequestOptions)super.decode(resourceClass);
	}

	@Override
	public CropRequestOptions downsample(DownsampleStrategy strategy) {
		return (CropRequestOptions)super.downsample(strategy);
	}

	@Override
	public CropRequestOptions transform(Transformation<Bitmap> transformation) {
		return (CropRequestOptions)super.transform(transformation);
	}

	/**
	 * Copies the settings of the other options object onto this instance.
	 */
	@Override
	public CropRequestOptions apply(BaseRequestOptions<?> other) {
		return (CropRequestOptions)super.apply(other);
	}

	/**
	 * autoClone makes later setters on a locked instance work on a clone instead of throwing.
	 */
	@Override
	public CropRequestOptions autoClone() {
		return (CropRequestOptions)super.autoClone();
	}
}
