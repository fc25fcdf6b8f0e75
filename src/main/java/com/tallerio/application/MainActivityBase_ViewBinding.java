/*
 * Binds MainActivityBase's view fields and click handlers from the inflated layout; it is created
 * when initViews calls ButterKnife.bind. Each lookup throws when its id is missing, so the layout
 * must contain every id listed here.
 */
package com.tallerio.application;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

public class MainActivityBase_ViewBinding implements Unbinder {
  public MainActivityBase_ViewBinding(final MainActivityBase target, View source) {
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.mainFragmentViewPager, "field 'viewPager'", ViewPager.class);
    target.initialView = Utils.findRequiredView(source, R.id.initalEmptyView, "field 'initialView'");
    target.emptyProgressBar = Utils.findRequiredViewAsType(source, R.id.emptyProgressBar, "field 'emptyProgressBar'", ProgressBar.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'navigationView'", NavigationView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", TabLayout.class);
    target.noInternetInfoView = Utils.findRequiredView(source, R.id.noInternetInfo, "field 'noInternetInfoView'");
    View view;
    // One view fills cardOfflineButton and also takes the click handler that opens the card list.
    view = Utils.findRequiredView(source, R.id.noInternetCards, "field 'cardOfflineButton' and method 'noInternetGoToCards'");
    target.cardOfflineButton = view;
    // ButterKnife's debouncing listener drops further clicks until it resets on the next
    // main-thread frame, so a double tap starts only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noInternetGoToCards();
      }
    });
    view = Utils.findRequiredView(source, R.id.noInternetSaved, "method 'noInternetGoToSaved'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noInternetGoToSaved();
      }
    });
    view = Utils.findRequiredView(source, R.id.noInternetRefresh, "method 'noInternetRefresh'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noInternetRefresh();
      }
    });
    // The shopping-list button is bound only for its click; the activity finds it again with
    // findViewById when it shows or hides it.
    view = Utils.findRequiredView(source, R.id.fab_shopping_list, "method 'showShoppingList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showShoppingList();
      }
    });
  }

  /**
   * Leaves the bound fields and listeners in place; nothing is cleared on unbind.
   */
  @Override
  public void unbind() {
  }
}
