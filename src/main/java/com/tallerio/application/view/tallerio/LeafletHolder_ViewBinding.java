/*
 * Wires a LeafletHolder to its row view when the holder's constructor calls ButterKnife.bind. It
 * finds each required view, attaches the two click handlers and loads the two date strings that
 * bindLeaflet uses. If any required id is missing from the layout, construction throws, so every
 * row layout the adapter inflates must contain all of them.
 */
package com.tallerio.application.view.tallerio;

import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class LeafletHolder_ViewBinding implements Unbinder {
  public LeafletHolder_ViewBinding(final LeafletHolder target, View source) {
    target.leafletItemImageView = Utils.findRequiredViewAsType(source, R.id.leafletItemImageView, "field 'leafletItemImageView'", ImageView.class);
    target.leafletItemNewIndicator = Utils.findRequiredView(source, R.id.leafletItemNewIndicator, "field 'leafletItemNewIndicator'");
    target.leafletItemPagesNumber = Utils.findRequiredViewAsType(source, R.id.leafletItemPagesNumber, "field 'leafletItemPagesNumber'", TextView.class);
    target.leafletItemStoreName = Utils.findRequiredViewAsType(source, R.id.leafletItemStoreName, "field 'leafletItemStoreName'", TextView.class);
    target.leafletItemSubtitle = Utils.findRequiredViewAsType(source, R.id.leafletItemSubtitle, "field 'leafletItemSubtitle'", TextView.class);
    target.leafletItemValidity = Utils.findRequiredViewAsType(source, R.id.leafletItemValidity, "field 'leafletItemValidity'", TextView.class);
    View view;
    // The indicator is both stored as a field and made clickable; DebouncingOnClickListener drops
    // rapid repeat taps.
    view = Utils.findRequiredView(source, R.id.mzLeafletIndicator, "field 'mzLeafletIndicator' and method 'onMzIndicatorClick'");
    target.mzLeafletIndicator = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMzIndicatorClick();
      }
    });
    // The wrapper is not stored; it only routes taps on the whole row to onLeafletClick.
    view = Utils.findRequiredView(source, R.id.leafletWrapper, "method 'onLeafletClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeafletClick();
      }
    });
    // Read once per holder from the row view's resources, before any bindLeaflet call.
    final Resources res = source.getContext().getResources();
    target.dateRangeSeparator = res.getString(R.string.dataRangeSeparator);
    target.dateFormat = res.getString(R.string.dateFormat);
  }

  @Override
  public void unbind() {
  }
}
