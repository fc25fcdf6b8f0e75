/*
 * Wires the share sheet's layout to the fragment. For each of four buttons it finds the required
 * view, assigns the three that have fields, and attaches a click listener that calls the matching
 * handler. ButterKnife.bind() in onCreateView() runs this constructor, so the fields and handlers
 * exist from that point.
 */
package com.tallerio.application.view.shoppinglist.share;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerio.application.common.viewRelated.ButtonWithIconAndDescription;

public class ShareShoppingListFragment_ViewBinding implements Unbinder {
  public ShareShoppingListFragment_ViewBinding(final ShareShoppingListFragment target, View source) {


    View view;
    // findRequiredView() throws if the id is missing from the layout; the description string only
    // goes into that error message.
    view = Utils.findRequiredView(source, by.lovesales.promotions.R.id.share_button, "field 'shareButton' and method 'onShareClicked'");
    target.shareButton = Utils.castView(view, by.lovesales.promotions.R.id.share_button, "field 'shareButton'", ButtonWithIconAndDescription.class);
    // DebouncingOnClickListener drops clicks that arrive in quick succession, which limits
    // repeated requests from double taps.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, by.lovesales.promotions.R.id.copy_button, "field 'copyButton' and method 'onCopyClicked'");
    target.copyButton = Utils.castView(view, by.lovesales.promotions.R.id.copy_button, "field 'copyButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCopyClicked();
      }
    });
    view = Utils.findRequiredView(source, by.lovesales.promotions.R.id.stop_sharing_button, "field 'stopSharingButton' and method 'onStopSharedClick'");
    target.stopSharingButton = Utils.castView(view, by.lovesales.promotions.R.id.stop_sharing_button, "field 'stopSharingButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onStopSharedClick();
      }
    });
    // Cancel has no field, only a listener that calls onCancelClick() to dismiss the sheet.
    view = Utils.findRequiredView(source, by.lovesales.promotions.R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onCancelClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
