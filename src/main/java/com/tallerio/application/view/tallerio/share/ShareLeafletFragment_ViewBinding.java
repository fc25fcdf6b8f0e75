/*
 * Binds the share sheet's views into ShareLeafletFragment's public fields and routes its clicks.
 * Share and copy go to their handlers, cancel goes to onCancelClick, and both mode radio buttons
 * go to onModeSelected with the clicked button. Every lookup uses findRequiredView, so a layout
 * missing any of these ids throws IllegalStateException when the fragment binds its view.
 */
package com.tallerio.application.view.tallerio.share;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.common.viewRelated.ButtonWithIconAndDescription;

public class ShareLeafletFragment_ViewBinding implements Unbinder {
  public ShareLeafletFragment_ViewBinding(final ShareLeafletFragment target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.share_button, "field 'shareButton' and method 'onShareClicked'");
    // castView throws if the view is not a ButtonWithIconAndDescription; the same view then gets
    // the click listener.
    target.shareButton = Utils.castView(view, R.id.share_button, "field 'shareButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onShareClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.copy_button, "field 'copyButton' and method 'onCopyClicked'");
    target.copyButton = Utils.castView(view, R.id.copy_button, "field 'copyButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCopyClicked();
      }
    });
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
    // radioGroup is kept as a plain View, which is enough for onViewCreated to hide it.
    target.radioGroup = Utils.findRequiredView(source, R.id.mode_group, "field 'radioGroup'");
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.share_radio_page, "method 'onModeSelected'");
    // Both radio buttons share onModeSelected, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam hands over the clicked view as a RadioButton and throws if it is of another
        // type.
        target.onModeSelected(Utils.castParam(p0, "doClick",
          0, "onModeSelected", 0, RadioButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.share_radio_all, "method 'onModeSelected'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onModeSelected(Utils.castParam(p0, "doClick",
          0, "onModeSelected", 0, RadioButton.class));
      }
    });
  }

  @Override
  public void unbind() {
  }
}
