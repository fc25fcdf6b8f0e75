/*
 * Finds the three buttons of the save sheet in the inflated view and sends each click to the
 * matching handler of SaveLeafletFragment. ButterKnife.bind in that fragment finds this class by
 * its name and calls this constructor.
 */
package com.tallerio.application.view.tallerio.save;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class SaveLeafletFragment_ViewBinding implements Unbinder {
  public SaveLeafletFragment_ViewBinding(final SaveLeafletFragment target, View source) {
    View view;
    // findRequiredView throws IllegalStateException, naming the described method, when the layout
    // lacks the id, so the layout and the handlers must stay in step.
    view = Utils.findRequiredView(source, R.id.cancel_button, "method 'onCancelClick'");
    // DebouncingOnClickListener drops a click that arrives before clicks are enabled again on a
    // later main-thread pass, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancelClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_page_button, "method 'onSaveSinglePageClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveSinglePageClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.save_leaflet_button, "method 'onSaveWholeLeafletClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSaveWholeLeafletClicked();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
