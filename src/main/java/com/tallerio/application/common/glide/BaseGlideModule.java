/*
 * Registers a decode chain that turns an image file into its pixel size. FileBitmapDecoder reads
 * only the bounds into BitmapFactory.Options, and SizeDecoder transcodes those into Dimensions.
 * ImageLoader requests this chain with as(Dimensions.class).
 */
package com.tallerio.application.common.glide;

import android.content.Context;
import android.graphics.BitmapFactory;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import com.tallerio.application.analytics.Dimensions;

import java.io.File;

public class BaseGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        super.registerComponents(context, glide, registry);
        // append places this decoder after any File decoders already registered for the same
        // types.
        registry.append(File.class, BitmapFactory.Options.class, new FileBitmapDecoder());
        registry.register(BitmapFactory.Options.class, Dimensions.class, new SizeDecoder());
    }
}
