/*
 * Shows one leaflet page image with a progress spinner. The constructor inflates the layout, binds
 * the two views and starts loading the URL at once. Glide loads the URL into the touch image view,
 * with a ViewVisibilityListener given both views. A separate ImageLoader call passes the image
 * size to the touch view, and on its failure callback it hides the spinner and logs the URL.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.common.glide.ImageLoader;
import com.tallerio.application.common.glide.ViewVisibilityListener;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;

import timber.log.Timber;

public class MagazinePageView extends LinearLayout {
    ProgressBar progressBar;

    /**
     * Filled by ButterKnife.bind in init, so loadImage has to run after binding.
     */
    SelectableTouchImageView imageView;

    public MagazinePageView(Context context, String url) {
        super(context);
        init(context, url);
    }

    private void init(Context context, String url) {
        View rootView = inflate(context, R.layout.leaflet_image_item, this);
        ButterKnife.bind(this, rootView);
        loadImage(context, url);
    }

    private void loadImage(Context context, String pageImageUrl) {
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The spinner is made visible before either request starts.
        progressBar.setVisibility(View.VISIBLE);

        GlideApp.with(context)
                .load(pageImageUrl)
                .listener(new ViewVisibilityListener(imageView, progressBar))
                .into(imageView);

        // The size reported for the same URL is handed to the touch view through setImageSize.
        ImageLoader.load(context,
                Uri.parse(pageImageUrl),
                size -> imageView.setImageSize(size),
                drawable -> {
                    progressBar.setVisibility(View.GONE);
                    Timber.d("MagazinePageView:fetch image error for url " + pageImageUrl);
                }
        );
    }
}
