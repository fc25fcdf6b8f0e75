/*
 * Fills the view fields of ShoppingListAdapter.ItemViewHolder from the product row layout and
 * connects three gestures. A checkbox click goes to onCheckedClick, a click on the container to
 * onItemClick, and a long click on the container to onViewLongClick. Each lookup fails with the
 * quoted description when the id is missing or the view has another type.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ShoppingListAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  public ShoppingListAdapter$ItemViewHolder_ViewBinding(
      final ShoppingListAdapter.ItemViewHolder target, View view) {
    View view2;
    target.leafletIcon = Utils.findRequiredViewAsType(view, R.id.leafletIcon, "field 'leafletIcon'", ImageView.class);
    view2 = Utils.findRequiredView(view, R.id.doneCheckbox, "field 'doneCheckBox' and method 'onCheckedClick'");
    target.doneCheckBox = Utils.castView(view2, R.id.doneCheckbox, "field 'doneCheckBox'", CheckBox.class);
    // The CheckBox flips its own checked state before this listener runs. The holder's next bind
    // sets it back from the data.
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCheckedClick();
      }
    });
    target.itemNameText = Utils.findRequiredViewAsType(view, R.id.itemName, "field 'itemNameText'", TextView.class);
    target.leafletNameText = Utils.findRequiredViewAsType(view, R.id.leafletName, "field 'leafletNameText'", TextView.class);
    view2 = Utils.findRequiredView(view, R.id.container, "method 'onItemClick' and method 'onViewLongClick'");
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onItemClick();
      }
    });
    // onViewLongClick returns true, so the long press is consumed and no click is delivered after
    // it.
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
