/*
 * Connects a card picker row to its layout. The constructor looks up the four required views by
 * id, stores them in the holder's fields, and routes clicks on the wrapper view to itemClicked. If
 * a view is missing or has the wrong type, the lookup throws during binding.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class CardSelectAdapterItem_ViewBinding implements Unbinder
{
    public CardSelectAdapterItem_ViewBinding(final CardSelectAdapterItem target, View source)
    {
        target.cardHeader = Utils.findRequiredViewAsType(source, R.id.cardHeader, "field 'cardHeader'", TextView.class);
        target.cardName = Utils.findRequiredViewAsType(source, R.id.cardName, "field 'cardName'", TextView.class);
        target.cardImage = Utils.findRequiredViewAsType(source, R.id.cardImage, "field 'cardImage'", ImageView.class);
        target.cardImageBg = Utils.findRequiredViewAsType(source, R.id.cardImageBg, "field 'cardImageBg'", LinearLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.cardWrapper, "method 'itemClicked'");
        // The debouncing listener ignores clicks that arrive in quick succession, so one tap
        // reports one selection.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View p0)
            {
                target.itemClicked();
            }
        });
    }

    /**
     * Does nothing: the fields and the click listener stay set.
     */
    @Override
    public void unbind()
    {
    }
}
