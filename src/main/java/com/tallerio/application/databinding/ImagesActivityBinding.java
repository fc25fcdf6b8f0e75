/*
 * Concrete binding for the images screen. It maps the inflated views into an 11-slot array, hands
 * them to the base class, and keeps the two text views in step with the presenter's pageLabel and
 * details observables. Its state is mDirtyFlags, a bit set where 1 is details, 2 is pageLabel, 4
 * is a new presenter and 8 is a full invalidate. setViewModel and the field-change callbacks set
 * bits and request a rebind. executeBindings later takes and clears the bits, re-registers the
 * observables and writes only the texts whose inputs changed.
 */
package com.tallerio.application.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import by.lovesales.promotions.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.tallerio.application.view.multiMagazinesSites.LeafletPagerPresenter;
import com.tallerio.application.view.pagers.MyViewPager;

public class ImagesActivityBinding extends BaseImagesActivityBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots in the bindings array. Slots 0 to 3 are the tagged views: root,
   * secondTextView, firstTextView and pageTitleLayout. Slots 4 to 10 are found by id, giving the 11
   * passed to mapBindings.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.statusBar, 4);
    sViewsWithIds.put(R.id.ImagesActivityShareButton, 5);
    sViewsWithIds.put(R.id.ImagesActivitySaveButton, 6);
    sViewsWithIds.put(R.id.imagePager, 7);
    sViewsWithIds.put(R.id.fab_shopping_list, 8);
    sViewsWithIds.put(R.id.adViewImage, 9);
    sViewsWithIds.put(R.id.contentLayout, 10);
  }

  /**
   * Starts with every bit set, so pending work is reported even before the constructor's
   * invalidateAll narrows the flags to 8.
   */
  private long mDirtyFlags = -1L;

  @NonNull
  private final LinearLayout rootLayout;

  public ImagesActivityBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  /**
   * The cast on each slot decides which view lands where: slot 2 becomes firstTextView and slot 1
   * becomes secondTextView, so the parameter order differs from the slot order. The 2 matches the
   * two cases in onFieldChange.
   */
  private ImagesActivityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 2
        , (TextView) bindings[2]
        , (TextView) bindings[1]
        , (Button) bindings[6]
        , (Button) bindings[5]
        , (AdView) bindings[9]
        , (FloatingActionButton) bindings[8]
        , (MyViewPager) bindings[7]
        , (ConstraintLayout) bindings[3]
        , (RelativeLayout) bindings[4]
        , (ViewGroup) bindings[10]
        );
    // Clears the binding tags that mapBindings used to locate these views; setRootTag then tags
    // the root with this binding.
    this.firstTextView.setTag(null);
    this.secondTextView.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.pageTitleLayout.setTag(null);
    setRootTag(root);
    // Sets bit 8 so the first executeBindings reads both observables.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    // Within this class, mDirtyFlags is read and written under this lock everywhere except its
    // initializer.
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized (this) {
      // Assigns instead of ORing. Bit 8 alone falls inside both masks 0xd and 0xe, so both texts
      // are recomputed.
      mDirtyFlags = 8L;
    }
    requestRebind();
  }

  @Override
  public void setViewModel(@Nullable LeafletPagerPresenter ViewModel) {
    this.mViewModel = ViewModel;
    synchronized (this) {
      // Bit 4 lies in both masks, so swapping the presenter refreshes both texts and re-registers
      // both observables.
      mDirtyFlags |= 4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateRegistration: 0 for details and 1 for pageLabel.
    // Returning true asks for a rebind, and any other id returns false.
    switch (localFieldId) {
      case 0 :
        return onFirstFieldChanged((ObservableField<String>) object, fieldId);
      case 1 :
        return onSecondFieldChanged((ObservableField<String>) object, fieldId);
    }
    return false;
  }
  private boolean onFirstFieldChanged(ObservableField<String> viewModelDetails, int fieldId) {
    // Only fieldId 0 sets the details bit; any other id is ignored.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 1L;
      }
      return true;
    }
    return false;
  }
  private boolean onSecondFieldChanged(ObservableField<String> viewModelPageLabel, int fieldId) {
    // Same rule as for details, but it sets bit 2 for pageLabel.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Copies and clears the flags under the lock, so a change that arrives during this pass sets
    // fresh bits for the next pass instead of being lost.
    long dirtyFlags = 0;
    synchronized (this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String viewModelPageLabelGet = null;
    java.lang.String viewModelDetailsGet = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelDetails = null;
    androidx.databinding.ObservableField<java.lang.String> viewModelPageLabel = null;
    com.tallerio.application.view.multiMagazinesSites.LeafletPagerPresenter viewModel = mViewModel;

    // 0xf covers all four bits; with none set there is nothing to read.
    if ((dirtyFlags & 0xfL) != 0) {



      if (((dirtyFlags & 0xdL) != 0)) {
        if (viewModel != null) {
          // read ViewModel.details
          viewModelDetails = viewModel.details;
        }
        // Runs even when viewModelDetails is null, so a cleared presenter drops the old listener.
        // Slot 0 must match case 0 in onFieldChange.
        updateRegistration(0, viewModelDetails);


        if (viewModelDetails != null) {
          // read ViewModel.details.get()
          viewModelDetailsGet = viewModelDetails.get();
        }
      }
      // Example: after onSecondFieldChanged only bit 2 is set. 2 & 0xd is 0 and 2 & 0xe is 2, so
      // only pageLabel is re-read and only firstTextView is written.
      if (((dirtyFlags & 0xeL) != 0)) {
        if (viewModel != null) {
          // read ViewModel.pageLabel
          viewModelPageLabel = viewModel.pageLabel;
        }
        updateRegistration(1, viewModelPageLabel);


        if (viewModelPageLabel != null) {
          // read ViewModel.pageLabel.get()
          viewModelPageLabelGet = viewModelPageLabel.get();
        }
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {

      // firstTextView shows pageLabel; a null presenter or field passes null.
      TextViewBindingAdapter.setText(this.firstTextView, viewModelPageLabelGet);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // secondTextView shows details, under the same mask that decided whether details was read.
      TextViewBindingAdapter.setText(this.secondTextView, viewModelDetailsGet);
    }
  }
}
