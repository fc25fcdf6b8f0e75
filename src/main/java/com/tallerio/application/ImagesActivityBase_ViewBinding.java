/*
 * Connects ImagesActivityBase's fields and handlers to the views of its layout by resource id.
 * findRequiredView fails with the given description when an id is missing, and castView checks the
 * view's type before it is stored in the target field. The pager's page-selected events go to
 * pageSelected. The counter, save, share, FAB, add and cancel views forward their clicks to the
 * matching activity methods. The pager listener and click listeners are registered here, and
 * unbind leaves them attached.
 */
package com.tallerio.application;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.google.android.gms.ads.AdView;
import com.tallerio.application.common.viewRelated.ProgressView;
import com.tallerio.application.view.pagers.MyViewPager;

public class ImagesActivityBase_ViewBinding implements Unbinder {
  /**
   * Kept in a field after being added to the pager; unbind does nothing with it.
   */
  private ViewPager.OnPageChangeListener pageListener;

  /**
   * source must already contain the inflated activity_images layout, which ButterKnife.bind in
   * initViews guarantees by running after setContentView.
   */
  public ImagesActivityBase_ViewBinding(final ImagesActivityBase target, View source) {
    View view;
    view = Utils.findRequiredView(source, R.id.ImagesActivityPager, "field 'pager' and method 'pageSelected'");
    target.pager = Utils.castView(view, R.id.ImagesActivityPager, "field 'pager'", MyViewPager.class);
    pageListener = new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageSelected(int p1) {
        // p1 is the zero-based pager item, stored by the activity as currentPosition.
        target.pageSelected(p1);
      }

      @Override
      public void onPageScrollStateChanged(int p1) {
      }

      @Override
      public void onPageScrolled(int p1, float p2, int p3) {
      }
    };
    ((ViewPager) view).addOnPageChangeListener(pageListener);
    view = Utils.findRequiredView(source, R.id.ImagesActivityCurrentPageField, "field 'currentPageText' and method 'jumpToPageButtonClicked'");
    target.currentPageText = Utils.castView(view, R.id.ImagesActivityCurrentPageField, "field 'currentPageText'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until the next frame, so a double tap on
    // the counter opens only one jump dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToPageButtonClicked();
      }
    });
    target.descriptionTextView = Utils.findRequiredViewAsType(source, R.id.ImagesActivityPeriodField, "field 'descriptionTextView'", TextView.class);
    target.adView = Utils.findRequiredViewAsType(source, R.id.adViewImage, "field 'adView'", AdView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ImagesActivitySaveButton, "field 'saveButton' and method 'savePageButtonClicked'");
    target.saveButton = Utils.castView(view, R.id.ImagesActivitySaveButton, "field 'saveButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.savePageButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.ImagesActivityShareButton, "field 'shareButton' and method 'shareClick'");
    target.shareButton = Utils.castView(view, R.id.ImagesActivityShareButton, "field 'shareButton'", Button.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.shareClick();
      }
    });
    target.addShoppingListForm = Utils.findRequiredViewAsType(source, R.id.shoppingListAddContainer, "field 'addShoppingListForm'", ConstraintLayout.class);
    target.shoppingListItemNameText = Utils.findRequiredViewAsType(source, R.id.itemName, "field 'shoppingListItemNameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fab_shopping_list, "field 'fab' and method 'onFabClick'");
    target.fab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFabClick();
      }
    });
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.shoppingListPicker = Utils.findRequiredViewAsType(source, R.id.shoppingListItemInput, "field 'shoppingListPicker'", AutoCompleteTextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", ProgressView.class);
    // The add and cancel buttons are bound only to methods; the activity keeps no field for them.
    view = Utils.findRequiredView(source, R.id.addButton, "method 'onLeafletItemSaveClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeafletItemSaveClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onLeafletItemCancelClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLeafletItemCancelClick();
      }
    });
  }

  /**
   * Nothing is cleared here, so the target's view fields keep their references after unbinding.
   */
  @Override
  public void unbind() {
  }
}
