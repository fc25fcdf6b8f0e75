/*
 * Wires the single card screen to its layout. The constructor looks up each required view by id,
 * assigns it to the activity's field, and attaches click handlers for the store, save and barcode
 * buttons. A lookup throws if its view is missing or has the wrong type, so the layout must
 * contain every id used here. This runs when onCreate calls ButterKnife.bind, after
 * setContentView.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class SingleCardActivity_ViewBinding implements Unbinder
{
    public SingleCardActivity_ViewBinding(final SingleCardActivity target, View source)
    {
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.card_image, "field 'cardImage'", ImageView.class);
        target.barcodeImage = Utils.findRequiredViewAsType(source, R.id.barcode_img, "field 'barcodeImage'", ImageView.class);
        target.shop_name = Utils.findRequiredViewAsType(source, R.id.shop_name, "field 'shop_name'", EditText.class);
        target.card_no = Utils.findRequiredViewAsType(source, R.id.card_no, "field 'card_no'", EditText.class);
        View view;
        // The store button is both a field and a click target. Its view is fetched once, cast for
        // the field, and then given its listener.
        view = Utils.findRequiredView(source, R.id.card_store_btn, "field 'cardStoreBtn' and method 'cardStoreBtnClicked'");
        target.cardStoreBtn = Utils.castView(view, R.id.card_store_btn, "field 'cardStoreBtn'", Button.class);
        // Each handler uses a debouncing listener that ignores taps arriving in quick succession,
        // so a burst of taps triggers the method once.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.cardStoreBtnClicked();
            }
        });
        target.barcodeNumber = Utils.findRequiredViewAsType(source, R.id.barcode_number, "field 'barcodeNumber'", TextView.class);
        target.edit_container = Utils.findRequiredViewAsType(source, R.id.edit_container, "field 'edit_container'", ViewGroup.class);
        target.nonedit_container = Utils.findRequiredViewAsType(source, R.id.nonedit_container, "field 'nonedit_container'", ViewGroup.class);
        target.shop_name_container = Utils.findRequiredViewAsType(source, R.id.shop_name_container, "field 'shop_name_container'", ViewGroup.class);
        // The save and barcode buttons need no field, so only their click handlers are attached.
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'saveBtnClicked'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.saveBtnClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.barcode_btn, "method 'barcodeClicked'");
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.barcodeClicked();
            }
        });
    }

    /**
     * Does nothing: the views and listeners stay attached after unbind.
     */
    @Override
    public void unbind()
    {
    }
}
