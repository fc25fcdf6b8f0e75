/*
 * Binds MagazinePageView's spinner and touch image view by id. findRequiredViewAsType fails when
 * either view is missing or has a different type.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;

public class MagazinePageView_ViewBinding implements Unbinder {
    public MagazinePageView_ViewBinding(MagazinePageView target, View source) {
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.leaflet_image_progressbar, "field 'progressBar'", ProgressBar.class);
        target.imageView = Utils.findRequiredViewAsType(source, R.id.leaflet_image_touchimageview, "field 'imageView'", SelectableTouchImageView.class);
    }

    /**
     * There is nothing to release: the constructor only writes the two target fields and keeps no
     * reference of its own.
     */
    @Override
    public void unbind() {
    }
}
