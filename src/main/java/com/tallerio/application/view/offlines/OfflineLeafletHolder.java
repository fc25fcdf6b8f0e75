/*
 * Row view for one saved leaflet. ButterKnife.bind in the constructor fills the view and string
 * fields. bind then writes store name, subtitle, page count and validity range. It also loads the
 * leaflet's first downloaded page file with Glide, using a placeholder chosen by row position. A
 * tap forwards the bound leaflet to onLeafletOpen and a long press forwards it to onLeafletDelete,
 * in both cases only when a listener and a leaflet are present.
 */
package com.tallerio.application.view.offlines;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.modules.OfflineLeafletDownloader;
import com.tallerio.application.TallerioApplication;

import java.io.File;

public class OfflineLeafletHolder extends RecyclerView.ViewHolder {
    private final OfflineLeafletListener listener;

    ImageView offlineLeafletItemImageView;

    ImageView offlineLeafletItemNewIndicator;

    TextView offlineLeafletItemPagesNumber;

    TextView offlineLeafletItemStoreName;

    TextView offlineLeafletItemSubtitle;

    TextView offlineLeafletItemValidity;

    String dateRangeSeparator;
    String dateFormat;

    private OfflineLeaflet leaflet;

    private final Context context;

    private int position;

    public OfflineLeafletHolder(View itemView, OfflineLeafletListener listener) {
        super(itemView);

        ButterKnife.bind(this, itemView);

        this.context = itemView.getContext();
        this.listener = listener;
    }

    // Cycles through four placeholder drawables by list position
    private int getPlaceholderResId() {
        // For example, position 6 gives 6 % 4 = 2, so placeholder_3. Java's % keeps the sign, so
        // the default branch is reached only for negative positions, e.g. -1 % 4 = -1.
        switch (this.position % 4) {
            case 0:
                return R.drawable.leaflet_item_imageview_placeholder_1;
            case 1:
                return R.drawable.leaflet_item_imageview_placeholder_2;
            case 2:
                return R.drawable.leaflet_item_imageview_placeholder_3;
            case 3:
                return R.drawable.leaflet_item_imageview_placeholder_4;
            default:
                return R.drawable.leaflet_item_imageview_placeholder_1;
        }
    }

    public void bind(final OfflineLeaflet leaflet) {
        // The leaflet is stored before the null check, so binding null leaves the previous texts
        // and image on screen but makes both click handlers do nothing.
        this.leaflet = leaflet;

        if (leaflet != null) {
            offlineLeafletItemStoreName.setText(leaflet.getVisibleStoreName());
            offlineLeafletItemSubtitle.setText(leaflet.getAdditionalInfo1());
            offlineLeafletItemPagesNumber.setText(Integer.toString(leaflet.getPageCount()));

            // The text is the from-date formatted with dateFormat, then the separator, then either
            // the toEndOfStaff string (when isToEndOfStaff() holds) or the formatted end date.
            String validityText = leaflet.getDateDateFrom().toString(dateFormat) + dateRangeSeparator;
            validityText = validityText + (leaflet.isToEndOfStaff() ? TallerioApplication.getAppResources().getString(R.string.toEndOfStaff) : leaflet.getDateDateTo().toString(dateFormat));
            offlineLeafletItemValidity.setText(validityText);

            // The new indicator is always hidden for saved tallerio.
            offlineLeafletItemNewIndicator.setVisibility(View.GONE);

            // Takes the first entry of the page list, so a leaflet with no pages fails here; the
            // file comes from the downloader's storage, not the network.
            File image = OfflineLeafletDownloader.getInstance().getPageFile(leaflet.getListOfPages().get(0), this.leaflet);

            // The position-based placeholder stays visible until Glide has decoded the file.
            GlideApp.with(context)
                    .load(image)
                    .placeholder(getPlaceholderResId())
                    .into(offlineLeafletItemImageView);

        }
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void onOfflineLeafletClick() {
        if (listener != null && this.leaflet != null) {
            listener.onLeafletOpen(this.leaflet);
        }
    }

    public boolean onOfflineLeafletLongClick() {
        if (listener != null && this.leaflet != null) {
            listener.onLeafletDelete(this.leaflet);
        }

        // Returns true even when nothing was forwarded, so the long press is always consumed and
        // no tap fires after it.
        return true;
    }
}
