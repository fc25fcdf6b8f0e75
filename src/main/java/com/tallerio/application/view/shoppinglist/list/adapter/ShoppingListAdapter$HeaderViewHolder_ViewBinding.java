/*
 * Fills the four view fields of ShoppingListAdapter.HeaderViewHolder from the header layout. It
 * also attaches click and long-click handlers to the header container. A lookup fails with the
 * quoted description when an id is missing or the view has another type.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ShoppingListAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
  public ShoppingListAdapter$HeaderViewHolder_ViewBinding(
      final ShoppingListAdapter.HeaderViewHolder target, View view) {
    View view2;
    target.storeIcon = Utils.findRequiredViewAsType(view, R.id.storeIcon, "field 'storeIcon'", ImageView.class);
    target.storeNameText = Utils.findRequiredViewAsType(view, R.id.storeName, "field 'storeNameText'", TextView.class);
    target.productCountText = Utils.findRequiredViewAsType(view, R.id.productCount, "field 'productCountText'", TextView.class);
    target.expandStateIcon = Utils.findRequiredViewAsType(view, R.id.expandStateIcon, "field 'expandStateIcon'", ImageView.class);
    view2 = Utils.findRequiredView(view, R.id.header_item_container, "method 'onViewClick' and method 'onViewLongClick'");
    // The debouncing listener runs only the first of several clicks that arrive before its
    // re-enable post runs, so a double tap toggles the store once.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClick();
      }
    });
    // The holder returns true, which consumes the long press so that no click follows it.
    view2.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onViewLongClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
