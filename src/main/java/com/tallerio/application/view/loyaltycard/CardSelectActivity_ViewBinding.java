/*
 * Assigns the card list and the toolbar search field to CardSelectActivity's fields; it wires no
 * click handlers, since selection is reported through the listener CardSelectActivity gives the
 * adapter.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class CardSelectActivity_ViewBinding implements Unbinder {
  public CardSelectActivity_ViewBinding(CardSelectActivity target, View source) {
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.cardList, "field 'recyclerView'", RecyclerView.class);
    target.searchTextView = Utils.findRequiredViewAsType(source, R.id.search_toolbar, "field 'searchTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
