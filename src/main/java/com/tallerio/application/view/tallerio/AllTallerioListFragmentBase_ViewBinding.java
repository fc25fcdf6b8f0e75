/*
 * ButterKnife.bind in onCreateView reaches this binding, which sets recyclerView from the
 * tallerioListRecycler view in addition to the fields the ListableFragment binding sets.
 */
package com.tallerio.application.view.tallerio;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.common.ListableFragment_ViewBinding;

public class AllTallerioListFragmentBase_ViewBinding extends ListableFragment_ViewBinding {
  public AllTallerioListFragmentBase_ViewBinding(AllTallerioListFragmentBase target, View source) {
    super(target, source);

    // Runs after the parent binding and throws if the layout has no tallerioListRecycler.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tallerioListRecycler, "field 'recyclerView'", RecyclerView.class);
  }
}
