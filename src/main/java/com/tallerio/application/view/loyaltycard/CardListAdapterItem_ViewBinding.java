/*
 * Assigns the row's name, image and background views to CardListAdapterItem's fields and sends
 * clicks on the card wrapper to itemClicked; binding fails when an id is missing. The whole
 * wrapper, not just the image, is the tap target, and the debouncing listener drops a second tap
 * that arrives before the first has been handled.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class CardListAdapterItem_ViewBinding implements Unbinder {
  public CardListAdapterItem_ViewBinding(final CardListAdapterItem target, View source) {
    View view;
    target.cardName = Utils.findRequiredViewAsType(source, R.id.cardName, "field 'cardName'", TextView.class);
    target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", ImageView.class);
    target.cardImageBg = Utils.findRequiredViewAsType(source, R.id.cardImageBg, "field 'cardImageBg'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.cardWrapper, "method 'itemClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.itemClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
