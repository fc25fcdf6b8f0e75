/*
 * Glide decoder that reads an image file's header into BitmapFactory.Options without decoding any
 * pixels. SizeDecoder then turns the result into Dimensions.
 */
package com.tallerio.application.common.glide;

import android.graphics.BitmapFactory;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.SimpleResource;

import java.io.File;
import java.io.IOException;

public class FileBitmapDecoder implements ResourceDecoder<File, BitmapFactory.Options> {
    /**
     * Accepts every file. The requested width and height are ignored by decode.
     */
    @Override
    public boolean handles(File source, Options options) throws IOException {
        return true;
    }

    // Reads only the image bounds, without decoding the pixels
    @Override
    public Resource<BitmapFactory.Options> decode(File source, int width, int height, Options options) throws IOException {
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns no bitmap and only fills the out fields.
        // If the header cannot be read, outWidth and outHeight are -1.
        BitmapFactory.decodeFile(source.getAbsolutePath(), bitmapOptions);
        return new SimpleResource<>(bitmapOptions);
    }
}
