/*
 * Connects ShoppingListActivity to its layout. Each view field is looked up by id, checked for
 * type and written straight into the activity, and clicks on the share button go to onShareClick
 * through a debounced listener. A missing view makes the lookup throw with a message naming the
 * field or method.
 */
package com.tallerio.application.view.shoppinglist.list;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.google.android.material.tabs.TabLayout;

public class ShoppingListActivity_ViewBinding implements Unbinder {
  /**
   * The target's fields are assigned directly, so they must stay non-private.
   */
  public ShoppingListActivity_ViewBinding(ShoppingListActivity target, View source) {

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_tab_layout, "field 'tabLayout'", TabLayout.class);
    target.importContainer = Utils.findRequiredViewAsType(source, R.id.import_container, "field 'importContainer'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.share_button, "method 'onShareClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShareClick();
      }
    });
  }

  @Override
  public void unbind() {
  }
}
