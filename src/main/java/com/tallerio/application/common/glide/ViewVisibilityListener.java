/*
 * Glide request listener that swaps a loading placeholder for the content view. On failure it
 * hides the placeholder; on success it hides the placeholder and shows the content. Either view
 * may be null, and a null view is skipped.
 */
package com.tallerio.application.common.glide;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class ViewVisibilityListener implements RequestListener<Drawable> {
    private final View contentView;
    private final View placeholderView;

    public ViewVisibilityListener(View contentView, View placeholderView) {
        this.contentView = contentView;
        this.placeholderView = placeholderView;
    }

    /**
     * The content view's visibility is left unchanged on failure.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }

        // Returning false lets Glide continue its normal handling, so the target still receives
        // the error drawable.
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (placeholderView != null) {
            placeholderView.setVisibility(View.GONE);
        }

        if (contentView != null) {
            contentView.setVisibility(View.VISIBLE);
        }

        // Returning false lets Glide set the loaded drawable on the target itself.
        return false;
    }
}
