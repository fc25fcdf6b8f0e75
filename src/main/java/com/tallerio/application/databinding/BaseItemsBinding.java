/*
 * Abstract data-binding base for a layout whose one exposed view is a RecyclerView of items.
 * ItemsBinding finds that view and passes it up with zero observable fields.
 */
package com.tallerio.application.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseItemsBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView itemsRecycler;

  protected BaseItemsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView itemsRecycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.itemsRecycler = itemsRecycler;
  }
}
