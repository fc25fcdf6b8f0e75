/*
 * Adds the store list's RecyclerView to the inherited ListableFragment bindings; the layout must
 * contain storesListRecycler, since the required lookup throws otherwise.
 */
package com.tallerio.application.view.stores;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.common.ListableFragment_ViewBinding;

public class StoresListFragment_ViewBinding extends ListableFragment_ViewBinding {

    public StoresListFragment_ViewBinding(StoresListFragment target, View source) {
        super(target, source);

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.storesListRecycler, "field 'recyclerView'", RecyclerView.class);
    }
}
