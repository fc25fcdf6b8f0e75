package com.tallerio.application.view.stores;

import android.view.View;
import android.view.ViewGroup;

import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.tallerio.AllTallerioListFragmentBase_ViewBinding;

/**
 * Adds the ad placeholder to the base bindings; the layout must contain
 * tallerioFromStoreAdViewPlace or binding throws.
 */
public class TallerioFromStoreFragment_ViewBinding extends AllTallerioListFragmentBase_ViewBinding {

    public TallerioFromStoreFragment_ViewBinding(TallerioFromStoreFragment target, View source) {
        super(target, source);

        target.placeForAdView = Utils.findRequiredViewAsType(source, R.id.tallerioFromStoreAdViewPlace, "field 'placeForAdView'", ViewGroup.class);
    }
}
