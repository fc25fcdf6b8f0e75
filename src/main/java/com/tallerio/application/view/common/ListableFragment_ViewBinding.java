/*
 * Looks up the swipe-to-refresh view by id in the fragment's root view and stores it in the
 * fragment's listSwipeToRefresh field.
 */
package com.tallerio.application.view.common;

import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class ListableFragment_ViewBinding implements Unbinder {

    public ListableFragment_ViewBinding(ListableFragment fragment, View view) {
        // Fails with the quoted field name if the layout lacks this view.
        fragment.listSwipeToRefresh = Utils.findRequiredViewAsType(view, R.id.listSwipeToRefresh, "field 'listSwipeToRefresh'", SwipeRefreshLayout.class);
    }

    @Override
    public void unbind() {
    }
}
