/*
 * Fills the activity's recycler, swipe layout and empty view fields by id when
 * ButterKnife.bind(this) runs in onCreate. Every lookup is required, so a missing id throws at
 * that point. That is also why binding has to happen after setContentView.
 */
package com.tallerio.application.view.offlines;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class OfflineTallerioActivity_ViewBinding implements Unbinder {

    public OfflineTallerioActivity_ViewBinding(OfflineTallerioActivity target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.tallerioListRecycler, "field 'recyclerView'", RecyclerView.class);
        target.offlineTallerioListSwipeToRefresh = Utils.findRequiredViewAsType(source, R.id.listSwipeToRefresh, "field 'offlineTallerioListSwipeToRefresh'", SwipeRefreshLayout.class);
        target.offlinesEmptyView = Utils.findRequiredView(source, R.id.offlinesEmptyView, "field 'offlinesEmptyView'");
    }

    @Override
    public void unbind() {

    }
}
