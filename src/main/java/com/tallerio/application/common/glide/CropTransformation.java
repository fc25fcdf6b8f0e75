/*
 * Glide bitmap transformation that cuts a square out of the source image and stretches it to the
 * requested output size. CropParams holds an offset and a view size in view coordinates. transform
 * scales these to source pixels, insets the square on each side and draws it onto a pooled bitmap.
 * equals, hashCode and updateDiskCacheKey decide when Glide may reuse cached results.
 */
package com.tallerio.application.common.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class CropTransformation extends BitmapTransformation {
	/**
	 * The class-name bytes give the disk cache key a prefix that belongs only to this
	 * transformation.
	 */
	private static final byte[] ID_BYTES = "com.tallerio.application.common.glide.CropTransformation".getBytes(Charset.forName("UTF-8"));
	private final CropParams params;

    public CropTransformation(CropParams params) {
        this.params = params;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int viewWidth = params.cropWidth;
        int viewHeight = params.cropHeight;
        // These are ratios from view pixels to source pixels. A 1000-px-wide image for a 500-wide
        // view gives a scaleX of 2.
        float scaleX = toTransform.getWidth() / (float)viewWidth;
        float scaleY = toTransform.getHeight() / (float)viewHeight;

        // The side is measured with scaleX only, so the region is square in source pixels. A view
        // width of 460 gives 460 / 2.3 = 200, and with scaleX 2 that is 400.
        int cropSize = (int)((viewWidth / 2.3f) * scaleX);
        int offsetX = (int)(params.offsetX * scaleX);
        int offsetY = (int)(params.offsetY * scaleY);

        // inset applied on every side of the square crop
        int squareOffset = (int)(cropSize * 1.2f - cropSize);

        // The output bitmap comes from Glide's pool at exactly outWidth by outHeight.
        Bitmap resultImage = pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888);
        resultImage.setHasAlpha(true);

        Canvas canvas = new Canvas(resultImage);
        // With cropSize 400, squareOffset is 80. With offsetX 10 and scaleX 2, the source
        // rectangle runs from 100 to 340, which is 240 px wide. It is stretched over the whole
        // output, so a non-square output distorts it.
        canvas.drawBitmap(toTransform,
                new Rect(offsetX + squareOffset, offsetY + squareOffset, offsetX + cropSize - squareOffset, offsetY + cropSize - squareOffset),
                new Rect(0, 0, outWidth, outHeight), new Paint());

        return resultImage;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass instance never equals
        // this class.
        if (o == null || CropTransformation.class != o.getClass()) return false;

        CropTransformation that = (CropTransformation)o;

        // CropParams declares no equals or hashCode, so two transformations are equal only when
        // they share the same CropParams instance.
        return params != null ? params.equals(that.params) : that.params == null;

    }

    @Override
    public int hashCode() {
        return params != null ? params.hashCode() : 0;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // The offsets and the crop size, as four big-endian ints (16 bytes), after the class name
        // bytes.
        byte[] radiusData = ByteBuffer.allocate(16).putInt(params.offsetX).putInt(params.offsetY).putInt(params.cropWidth).putInt(params.cropHeight).array();
        messageDigest.update(radiusData);
    }

    /**
     * Immutable offset and crop size. The fields are private, but the enclosing class reads them
     * directly, which Java allows for nested classes.
     */
    public static class CropParams {
        private final int offsetX;
        private final int offsetY;

        private final int cropWidth;
        private final int cropHeight;

        public CropParams(int offsetX, int offsetY, int cropWidth, int cropHeight) {
            this.offsetX = offsetX;
            this.offsetY = offsetY;
            this.cropWidth = cropWidth;
            this.cropHeight = cropHeight;
        }
    }
}
