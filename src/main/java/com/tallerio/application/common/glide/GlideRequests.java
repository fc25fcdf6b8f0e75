/*
 * RequestManager subclass whose request builders are GlideRequest instances. as creates them
 * directly; asBitmap, asDrawable and the load helpers reach as through RequestManager and cast the
 * result. setRequestOptions ensures that the default options it stores are CropRequestOptions.
 */
package com.tallerio.application.common.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    public GlideRequests(Glide glide, Lifecycle lifecycle, RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * Every builder this manager makes is created here, which is why the casts in the other
     * methods hold.
     */
    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    @Override
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>)super.asBitmap();
    }

    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>)super.asDrawable();
    }

    /**
     * load and loadString do the same thing: each starts a Drawable request for the string model.
     */
    @Override
    public GlideRequest<Drawable> load(String string) {
        return (GlideRequest<Drawable>)super.load(string);
    }

    public GlideRequest<Drawable> loadString(String s) {
        return (GlideRequest<Drawable>)super.load(s);
    }

    public GlideRequest<Drawable> loadFile(File file) {
        return (GlideRequest<Drawable>)super.load(file);
    }

    /**
     * The resource id is loaded through a Drawable request, as the string and file helpers are.
     */
    public GlideRequest<Drawable> loadResourceId(Integer resourceId) {
        return (GlideRequest<Drawable>)super.load(resourceId);
    }

    /**
     * Options that are already CropRequestOptions are stored unchanged. Any other options are
     * copied with apply into a new CropRequestOptions, so their settings are kept while the type
     * changes.
     */
    @Override
    protected void setRequestOptions(RequestOptions toSet) {
        if (toSet instanceof CropRequestOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new CropRequestOptions().apply(toSet));
        }
    }
}
