package com.tallerio.application.view.tallerio.share;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.b_2;
import butterknife.b.c_2;

import by.lovesales.promotions.R;

public class LeafletNotFoundActivity_ViewBinding implements Unbinder {
  public LeafletNotFoundActivity_ViewBinding(final LeafletNotFoundActivity target, View source) {
    // setupToolbar in onCreate depends on this field. It is set during ButterKnife.bind, which
    // runs just before setupToolbar.
    target.toolbar = c_2.b(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = c_2.a(source, R.id.button_continue, "method 'onContinueClick'");
    view.setOnClickListener(new b_2() {
      @Override
      public void a(View p0) {
        target.onContinueClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
