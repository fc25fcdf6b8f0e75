package com.tallerio.application.view.tallerio.share;

import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import by.lovesales.promotions.R;

import com.tallerio.application.common.viewRelated.ButtonWithIconAndDescription;

public class ShareLeafletFragment_ViewBinding implements Unbinder {
  public ShareLeafletFragment_ViewBinding(final ShareLeafletFragment target, View source) {
    View view;
    // Share and copy buttons are bound both as fields and as click targets. The fields let
    // onModeSelected relabel them.
    view = c_2.a(source, R.id.share_button, "field 'shareButton' and method 'onShareClicked'");
    target.shareButton = c_2.a(view, R.id.share_button, "field 'shareButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onShareClicked();
      }
    });
    view = c_2.a(source, R.id.copy_button, "field 'copyButton' and method 'onCopyClicked'");
    target.copyButton = c_2.a(view, R.id.copy_button, "field 'copyButton'", ButtonWithIconAndDescription.class);
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onCopyClicked();
      }
    });
    // divider2 and radioGroup are bound so they can be hidden when mode controls are off.
    target.divider2 = c_2.a(source, R.id.divider2, "field 'divider2'");
    target.radioGroup = c_2.a(source, R.id.mode_group, "field 'radioGroup'");
    view = c_2.a(source, R.id.cancel_button, "method 'onCancelClick'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onCancelClick();
      }
    });
    // Both radio buttons route to the same onModeSelected handler, which tells the modes apart by
    // the clicked button's id.
    view = c_2.a(source, R.id.share_radio_page, "method 'onModeSelected'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onModeSelected(c_2.a(p0, "doClick",
          0, "onModeSelected", 0, RadioButton.class));
      }
    });
    view = c_2.a(source, R.id.share_radio_all, "method 'onModeSelected'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onModeSelected(c_2.a(p0, "doClick",
          0, "onModeSelected", 0, RadioButton.class));
      }
    });
  }

  @Override
  public void unbind() {
  }
}
