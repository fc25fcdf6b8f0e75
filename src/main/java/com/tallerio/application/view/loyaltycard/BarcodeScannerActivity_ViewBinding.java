/*
 * Connects the manual-entry view in the scanner layout to
 * BarcodeScannerActivity.manualEntryClicked through a debouncing click listener; binding fails if
 * that view id is missing.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class BarcodeScannerActivity_ViewBinding implements Unbinder {
  public BarcodeScannerActivity_ViewBinding(final BarcodeScannerActivity target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.manualEntry, "method 'manualEntryClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.manualEntryClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
