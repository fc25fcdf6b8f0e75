/*
 * Wires StoreHolder's views and callbacks to the row layout. Each view field is looked up by id,
 * the favourite checkbox's checked-change events go to favouriteCheckBoxChanged, and clicks on the
 * storeWrapper view go to onStoreClick. The Utils.findRequired lookups throw when an id is
 * missing, so the row layout must contain every id used here.
 */
package com.tallerio.application.view.stores;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class StoreHolder_ViewBinding implements Unbinder {

    public StoreHolder_ViewBinding(final StoreHolder target, View source) {
        target.storeItemImageView = Utils.findRequiredViewAsType(source, R.id.storeItemImageView, "field 'storeItemImageView'", ImageView.class);
        target.storeItemNewIndicator = Utils.findRequiredView(source, R.id.storeItemNewIndicator, "field 'storeItemNewIndicator'");
        View view;
        // Looked up as a plain View so the same reference can be cast for the field and then given
        // the listener.
        view = Utils.findRequiredView(source, R.id.storeItemFavouriteCheckBox, "field 'storeItemFavouriteCheckBox' and method 'favouriteCheckBoxChanged'");
        target.storeItemFavouriteCheckBox = Utils.castView(view, R.id.storeItemFavouriteCheckBox, "field 'storeItemFavouriteCheckBox'", CheckBox.class);
        ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                target.favouriteCheckBoxChanged(isChecked);
            }
        });
        target.storeItemStoreName = Utils.findRequiredViewAsType(source, R.id.storeItemStoreName, "field 'storeItemStoreName'", TextView.class);
        target.storeItemLeafletNumber = Utils.findRequiredViewAsType(source, R.id.storeItemLeafletNumber, "field 'storeItemLeafletNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.storeWrapper, "method 'onStoreClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onStoreClick();
            }
        });
    }

    @Override
    public void unbind() {
        // No references are held, so there is nothing to release.
    }
}
