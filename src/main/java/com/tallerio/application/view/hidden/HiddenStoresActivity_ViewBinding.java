/*
 * Binds the list view into the activity and routes taps on the restore button to
 * restoreHiddensButtonClicked; each lookup fails with the quoted name if its view is absent.
 */
package com.tallerio.application.view.hidden;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class HiddenStoresActivity_ViewBinding implements Unbinder {

    public HiddenStoresActivity_ViewBinding(final HiddenStoresActivity target, View view) {
        target.hiddableStoresListView = Utils.findRequiredViewAsType(view, R.id.list, "field 'hiddableStoresListView'", ListView.class);
        // The debouncing listener drops rapid repeat taps.
        Utils.findRequiredView(view, R.id.restoreHiddenButton, "method 'restoreHiddensButtonClicked'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.restoreHiddensButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
