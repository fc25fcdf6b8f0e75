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

/**
 * Overrides only narrow the return type so chained calls keep CropRequestOptions. Each cast
 * assumes the superclass returns this instance or a copy of this class. GlideRequests stores every
 * options object in this type.
 */
public final class CropRequestOptions extends RequestOptions implements Cloneable {

	@Override
	public CropRequestOptions H() {
		// Ignores the superclass result and always returns this instance.
		super.H();
		return this;
	}

	@Override
	public CropRequestOptions I() {
		return (CropRequestOptions)super.I();
	}

	@Override
	public CropRequestOptions J() {
		return (CropRequestOptions)super.J();
	}

	@Override
	public CropRequestOptions K() {
		return (CropRequestOptions)super.K();
	}

	@Override
	public CropRequestOptions b(boolean flag) {
		return (CropRequestOptions)super.b(flag);
	}

	@Override
	public CropRequestOptions clone() {
		// The cast holds because clone keeps the runtime class.
		return (CropRequestOptions)super.clone();
	}

	@Override
	public CropRequestOptions b(int value) {
		return (CropRequestOptions)super.b(value);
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
	public CropRequestOptions a(boolean flag) {
		return (CropRequestOptions)super.a(flag);
	}

	@Override
	public CropRequestOptions override(int width, int height) {
		return (CropRequestOptions)super.override(width, height);
	}

	@Override
	public CropRequestOptions signature(Key signature) {
		return (CropRequestOptions)super.signature(signature);
	}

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
	public CropRequestOptions a(Transformation<Bitmap> transformation) {
		return (CropRequestOptions)super.a(transformation);
	}

	@Override
	public CropRequestOptions apply(BaseRequestOptions<?> other) {
		return (CropRequestOptions)super.apply(other);
	}

	@Override
	public CropRequestOptions a() {
		return (CropRequestOptions)super.a();
	}
}
