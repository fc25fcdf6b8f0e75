/*
 * Glide transcoder that turns the BitmapFactory.Options produced by FileBitmapDecoder into a
 * Dimensions value holding the image's width and height.
 */
package com.tallerio.application.common.glide;

import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.tallerio.application.analytics.Dimensions;

public class SizeDecoder implements ResourceTranscoder<BitmapFactory.Options, Dimensions> {
    @Override
    public Resource<Dimensions> transcode(Resource<BitmapFactory.Options> toTranscode, Options options) {
        BitmapFactory.Options bitmapOptions = toTranscode.get();
        // The sizes come from the header read alone, so a 1200×800 image gives Dimensions(1200,
        // 800).
        Dimensions dimensions = new Dimensions(bitmapOptions.outWidth, bitmapOptions.outHeight);
        return new SimpleResource<>(dimensions);
    }
}
