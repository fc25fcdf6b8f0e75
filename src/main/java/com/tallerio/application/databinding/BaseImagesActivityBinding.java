package com.tallerio.application.databinding;

import android.view.View;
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

/**
 * Binding base for the images screen layout. Holds the views the subclass resolves, plus the view
 * model that fills the two title texts.
 */
public abstract class BaseImagesActivityBinding extends ViewDataBinding {
  @NonNull
  public final Button ImagesActivitySaveButton;

  @NonNull
  public final Button ImagesActivityShareButton;

  @NonNull
  public final AdView adViewImage;

  @NonNull
  public final FloatingActionButton fabShoppingList;

  @NonNull
  public final TextView firstTextView;

  @NonNull
  public final MyViewPager imagePager;

  @NonNull
  public final ConstraintLayout pageTitleLayout;

  @NonNull
  public final TextView secondTextView;

  /**
   * Set only through setViewModel. It may be null, and then both title texts are bound to null.
   */
  protected LeafletPagerPresenter mViewModel;

  protected BaseImagesActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView firstTextView, TextView secondTextView, Button ImagesActivitySaveButton,
      Button ImagesActivityShareButton, AdView adViewImage,
      FloatingActionButton fabShoppingList, MyViewPager imagePager,
      ConstraintLayout pageTitleLayout, RelativeLayout statusBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.ImagesActivitySaveButton = ImagesActivitySaveButton;
    this.ImagesActivityShareButton = ImagesActivityShareButton;
    this.adViewImage = adViewImage;
    this.fabShoppingList = fabShoppingList;
    this.imagePager = imagePager;
    this.pageTitleLayout = pageTitleLayout;
  }

  /**
   * Accepts null. The subclass still marks both texts for rebinding, so they are cleared.
   */
  public abstract void setViewModel(@Nullable LeafletPagerPresenter viewModel);
}
