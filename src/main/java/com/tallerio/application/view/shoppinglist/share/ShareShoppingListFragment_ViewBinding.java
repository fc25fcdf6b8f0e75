package com.tallerio.application.view.shoppinglist.share;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import com.tallerio.application.common.viewRelated.ButtonWithIconAndDescription;

/**
 * Binds three buttons to fields and wires four clicks to handlers. The cancel button gets a click
 * handler but no field.
 */
public class ShareShoppingListFragment_ViewBinding implements Unbinder {
  public ShareShoppingListFragment_ViewBinding(final ShareShoppingListFragment target, View source) {


    View view;
    // Each id is looked up once, with a message naming the field and method. The same view is then
    // cast to the field's type.
    view = c_2.a(source, by.lovesales.promotions.R.id.share_button, "field 'shareButton' and method 'onShareClicked'");
    target.shareButton = c_2.a(view, by.lovesales.promotions.R.id.share_button, "field 'shareButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onShareClicked();
      }
    });
    view = c_2.a(source, by.lovesales.promotions.R.id.copy_button, "field 'copyButton' and method 'onCopyClicked'");
    target.copyButton = c_2.a(view, by.lovesales.promotions.R.id.copy_button, "field 'copyButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onCopyClicked();
      }
    });
    view = c_2.a(source, by.lovesales.promotions.R.id.stop_sharing_button, "field 'stopSharingButton' and method 'onStopSharedClick'");
    target.stopSharingButton = c_2.a(view, by.lovesales.promotions.R.id.stop_sharing_button, "field 'stopSharingButton'", Button.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onStopSharedClick();
      }
    });
    view = c_2.a(source, by.lovesales.promotions.R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View v) {
        target.onCancelClick();
      }
    });
  }
}
