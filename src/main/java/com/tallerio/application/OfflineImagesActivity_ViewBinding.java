/*
 * ButterKnife-style binder that finds the offline viewer's pager and two text views in the
 * inflated layout and assigns them to the activity's fields. It throws if any id is missing or has
 * the wrong type. unbind does nothing, so the fields keep their views.
 */
package com.tallerio.application;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.pagers.MyViewPager;

public class OfflineImagesActivity_ViewBinding implements Unbinder {
  public OfflineImagesActivity_ViewBinding(OfflineImagesActivity target, View source) {
    // The quoted field description is used in the exception message when the view is missing or
    // cannot be cast.
    target.pager = Utils.findRequiredViewAsType(source, R.id.ImagesActivityPager, "field 'pager'", MyViewPager.class);
    target.currentPageText = Utils.findRequiredViewAsType(source, R.id.ImagesActivityCurrentPageField, "field 'currentPageText'", TextView.class);
    target.headerTextView = Utils.findRequiredViewAsType(source, R.id.ImagesActivityPeriodField, "field 'headerTextView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
