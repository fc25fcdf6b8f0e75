/*
 * Assigns the toolbar field of LeafletNotFoundActivity and sends clicks on the continue button to
 * onContinueClick.
 */
package com.tallerio.application.view.tallerio.share;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class LeafletNotFoundActivity_ViewBinding implements Unbinder {
  public LeafletNotFoundActivity_ViewBinding(final LeafletNotFoundActivity target, View source) {
    // findRequiredViewAsType throws IllegalStateException if the id is missing or the view is not
    // a Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.button_continue, "method 'onContinueClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
