/*
 * Looks up the list, the empty-state views and the logout view in the inflated layout and assigns
 * them to CardListActivity's package-visible fields. It also connects the logout and add-card
 * views to their click methods through debouncing listeners. A missing id, or a logout view that
 * is not a LinearLayout, fails at bind time, so the activity's fields are set once binding
 * returns.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class CardListActivity_ViewBinding implements Unbinder {
  public CardListActivity_ViewBinding(final CardListActivity target, View source) {
    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cardList, "field 'recyclerView'", RecyclerView.class);
    target.emptyImage = Utils.findRequiredViewAsType(source, R.id.emptyImage, "field 'emptyImage'", ImageView.class);
    target.emptyText1 = Utils.findRequiredViewAsType(source, R.id.emptyText1, "field 'emptyText1'", TextView.class);
    target.emptyText2 = Utils.findRequiredViewAsType(source, R.id.emptyText2, "field 'emptyText2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.logoutPopup, "field 'logoutBtn' and method 'logoutPopupClicked'");
    // The same view serves as the popup anchor field and as the click target that opens the popup.
    target.logoutBtn = Utils.castView(view,  R.id.logoutPopup, "field 'logoutBtn'", LinearLayout.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.logoutPopupClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnAddCard, "method 'addCardClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCardClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
