/*
 * Connects the login button in the inflated layout to AccountInvitationActivity.loginBtnClicked
 * through a debouncing click listener, and fails at bind time if the button id is absent from the
 * layout.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class AccountInvitationActivity_ViewBinding implements Unbinder {
  public AccountInvitationActivity_ViewBinding(final AccountInvitationActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.btnLogin, "method 'loginBtnClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loginBtnClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
