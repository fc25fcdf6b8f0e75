/*
 * Concrete binding for the items layout. mapBindings fills a 3-slot array with the root layout,
 * the app bar and the recycler, and the recycler is handed to BaseItemsBinding. The layout binds
 * no expressions, so no observables are tracked and executeBindings only clears the dirty flags.
 */
package com.tallerio.application.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.google.android.material.appbar.AppBarLayout;

public class ItemsBinding extends BaseItemsBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    // Only the recycler is found by id, in slot 2. Slots 0 and 1 are the tagged root and app bar,
    // which gives the 3 passed to mapBindings.
    sViewsWithIds.put(R.id.itemsRecycler, 2);
  }

  private long mDirtyFlags = -1L;

  @NonNull
  private final AppBarLayout appBar;

  @NonNull
  private final LinearLayout rootLayout;

  public ItemsBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (RecyclerView) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.appBar = (AppBarLayout) bindings[1];
    this.appBar.setTag(null);
    setRootTag(root);
    // Sets the single flag so hasPendingBindings stays true until the first executeBindings clears
    // it.
    invalidateAll();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return mDirtyFlags != 0;
    }
  }

  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is registered as an observable, so this never requests a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0;
    }
  }
}
