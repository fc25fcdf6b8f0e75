/*
 * Abstract data-binding base for the images screen. It holds final references to the save and
 * share buttons, the two text views, the ad view, the shopping-list button, the image pager and
 * two layouts, plus the presenter that feeds the texts. A subclass such as ImagesActivityBinding
 * finds these views and passes them to the constructor. It also implements setViewModel to store
 * the presenter and schedule a rebind.
 */
package com.tallerio.application.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallerio.application.view.multiMagazinesSites.LeafletPagerPresenter;
import com.tallerio.application.view.pagers.MyViewPager;

public abstract class BaseImagesActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button firstButton;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final AdView adView;

  @NonNull
  public final ViewGroup contentLayout;

  @NonNull
  public final FloatingActionButton shoppingListFab;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final MyViewPager imagePager;

  @NonNull
  public final ConstraintLayout pageTitleLayout;

  @NonNull
  public final TextView secondTextView;

  /**
   * Set by the subclass in setViewModel. While it is null, the subclass's executeBindings passes
   * null text to both text views.
   */
  protected LeafletPagerPresenter mViewModel;

  /**
   * _localFieldCount is the number of observables the subclass tracks, and ImagesActivityBinding
   * passes 2. The save button becomes firstButton and the share button becomes secondButton.
   * statusBar is accepted here but not stored.
   */
  protected BaseImagesActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstTextView, TextView secondTextView, Button ImagesActivitySaveButton,
      Button ImagesActivityShareButton, AdView adViewImage,
      FloatingActionButton fabShoppingList, MyViewPager imagePager,
      ConstraintLayout pageTitleLayout, RelativeLayout statusBar, ViewGroup contentLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.firstButton = ImagesActivitySaveButton;
    this.secondButton = ImagesActivityShareButton;
    this.adView = adViewImage;
    this.shoppingListFab = fabShoppingList;
    this.imagePager = imagePager;
    this.pageTitleLayout = pageTitleLayout;
    this.contentLayout = contentLayout;
  }

  /**
   * Implementations store the presenter, mark it dirty and request a rebind. Null is allowed and
   * empties the bound texts.
   */
  public abstract void setViewModel(@Nullable LeafletPagerPresenter viewModel);
}
