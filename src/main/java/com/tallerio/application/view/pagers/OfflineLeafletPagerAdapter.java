/*
 * Shows a downloaded leaflet in a ViewPager, one zoomable image per pager position. Each position
 * is mapped through the leaflet's page list to a page number, and the OfflineLeafletDownloader
 * singleton resolves that number to a file on disk, which Glide decodes at full size. Views are
 * added on instantiate and have their bitmap cleared before removal.
 */
package com.tallerio.application.view.pagers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import by.lovesales.promotions.R;

import com.bumptech.glide.request.target.Target;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.common.viewRelated.TouchImageView;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.modules.OfflineLeafletDownloader;

import java.io.File;

public class OfflineLeafletPagerAdapter extends PagerAdapter {

    private final OfflineLeaflet offlineLeaflet;
    /**
     * Taken once from the singleton in the constructor, and used for every file lookup.
     */
    private final OfflineLeafletDownloader downloader;
    private final Context context;

    public OfflineLeafletPagerAdapter(final OfflineLeaflet offlineLeaflet, final Context context) {
        this.offlineLeaflet = offlineLeaflet;
        this.context = context;

        downloader = OfflineLeafletDownloader.getInstance();
    }

    /**
     * Takes a page number from the leaflet's page list, not a pager position, and returns the
     * absolute path of that page's downloaded file.
     */
    private String getFilePath(int page) {
        return downloader.getPageFile(page, offlineLeaflet).getAbsolutePath();
    }

    @Override
    public int getCount() {
        // instantiateItem indexes getListOfPages with every position below this count, so that
        // list must hold at least getPageCount entries.
        return offlineLeaflet.getPageCount();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // Inflate new layout to show image with container
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.offline_leaflet_image_item, container, false);

        // Locate ImageView
        final TouchImageView imageView = itemView.findViewById(R.id.leaflet_image_touchimageview);

        imageView.setTag("currentView" + position);

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The pager position picks an entry from the page list, and that entry's page number
        // selects the file: position 0 opens whichever page is listed first.
        File imageFile = new File(getFilePath((int) offlineLeaflet.getListOfPages().get(position)));
        // With Target.SIZE_ORIGINAL, the file is decoded at full size.
        GlideApp.getGlideRequests(context).load(imageFile).override(Target.SIZE_ORIGINAL).into(imageView);

        // Add the page view to the ViewPager
        container.addView(itemView);

        return itemView;
    }

    /**
     * Releases the page image before the view is removed from the container.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, matching the identity check in
        // isViewFromObject.
        View view = (View)object;
        TouchImageView imageView = view.findViewById(R.id.leaflet_image_touchimageview);
        if(imageView != null) {
            imageView.setImageBitmap(null);
            imageView.destroyDrawingCache();
        }

        container.removeView(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
