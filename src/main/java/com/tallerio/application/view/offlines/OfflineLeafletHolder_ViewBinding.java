/*
 * Connects an OfflineLeafletHolder to its row layout; ButterKnife.bind(this, itemView) in the
 * holder's constructor resolves to this class by name. Each view field is looked up by id as a
 * required view, so a missing id or wrong view type throws while the holder is being constructed.
 * The leafletWrapper view gets both the tap and the long-press handlers, and the date separator
 * and format strings are read from resources once per holder.
 */
package com.tallerio.application.view.offlines;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class OfflineLeafletHolder_ViewBinding implements Unbinder {

    public OfflineLeafletHolder_ViewBinding(final OfflineLeafletHolder target, View source) {

        target.offlineLeafletItemImageView = Utils.findRequiredViewAsType(source, R.id.leafletItemImageView, "field 'offlineLeafletItemImageView'", ImageView.class);
        target.offlineLeafletItemNewIndicator = Utils.findRequiredViewAsType(source, R.id.leafletItemNewIndicator, "field 'offlineLeafletItemNewIndicator'", ImageView.class);
        target.offlineLeafletItemPagesNumber = Utils.findRequiredViewAsType(source, R.id.leafletItemPagesNumber, "field 'offlineLeafletItemPagesNumber'", TextView.class);
        target.offlineLeafletItemStoreName = Utils.findRequiredViewAsType(source, R.id.leafletItemStoreName, "field 'offlineLeafletItemStoreName'", TextView.class);
        target.offlineLeafletItemSubtitle = Utils.findRequiredViewAsType(source, R.id.leafletItemSubtitle, "field 'offlineLeafletItemSubtitle'", TextView.class);
        target.offlineLeafletItemValidity = Utils.findRequiredViewAsType(source, R.id.leafletItemValidity, "field 'offlineLeafletItemValidity'", TextView.class);

        View view;
        // The description string names both handler methods because it appears in the exception
        // message if leafletWrapper is missing.
        view = Utils.findRequiredView(source, R.id.leafletWrapper, "method 'onOfflineLeafletClick' and method 'onOfflineLeafletLongClick'");
        // The debouncing listener ignores extra taps that arrive in quick succession, so a fast
        // double tap opens the leaflet once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOfflineLeafletClick();
            }
        });

        // The long-press result is passed back unchanged, so the holder's true return decides that
        // the press is consumed.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return target.onOfflineLeafletLongClick();
            }
        });

        Resources resources = source.getContext().getResources();

        // These are stored on the holder so that bind can format dates without a resource lookup
        // per row.
        target.dateRangeSeparator = resources.getString(R.string.dataRangeSeparator);
        target.dateFormat = resources.getString(R.string.dateFormat);
    }

    @Override
    public void unbind() {

    }
}
