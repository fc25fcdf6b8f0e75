/*
 * Wires the clear row's layout to ShoppingListAdapter.ClearViewHolder when ButterKnife binds it.
 * It looks up the clearButton view, stores it in the holder and routes its clicks to
 * onClearButtonClick. A missing view makes the lookup fail with the quoted description.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ShoppingListAdapter$ClearViewHolder_ViewBinding implements Unbinder {
  public ShoppingListAdapter$ClearViewHolder_ViewBinding(final ShoppingListAdapter.ClearViewHolder target,
      View view) {
    View view2;
    view2 = Utils.findRequiredView(view, R.id.clearButton, "field 'clearButton' and method 'onClearButtonClick'");
    target.clearButton = Utils.castView(view2, R.id.clearButton, "field 'clearButton'", Button.class);
    view2.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClearButtonClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
