/*
 * Holds one row of the card picker. bind fills in the name, background colour, logo and optional
 * section header from a card. It also stores the row position, so a click can report that position
 * to the selection listener. The constructor assigns the views through ButterKnife.bind.
 */
package com.tallerio.application.view.loyaltycard;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.helpers.ImageUrlBuilder;

class CardSelectAdapterItem extends RecyclerView.ViewHolder
{
    TextView cardHeader;

    TextView cardName;

    ImageView cardImage;

    LinearLayout cardImageBg;

    Context context;

    /**
     * Updated on every bind, because recycled holders move between rows.
     */
    int position = 0;

    CardSelectAdapter.OnCardSelectListener listener;

    public CardSelectAdapterItem(View view, CardSelectAdapter.OnCardSelectListener listener)
    {
        super(view);

        context = view.getContext();

        this.listener = listener;

        ButterKnife.bind(this, view);
    }

    public void bind(LoyaltyCard card, int position, boolean headerVisible)
    {
        this.position = position;

        // isOther cards show a fixed label instead of their own name.
        cardName.setText(card.isOther ? context.getString(R.string.cardscanner_anothercard) : card.name);

        try
        {
            // A null or unparsable colour string makes parseColor throw, so the row falls back to
            // gray.
            cardImageBg.setBackgroundColor(Color.parseColor(card.cardColor));
        }
        catch(Exception e)
        {
            cardImageBg.setBackgroundColor(Color.GRAY);
        }

        // Clears the image left by the previous card before Glide loads the new one.
        cardImage.setImageResource(0);
        GlideApp.with(cardImage.getContext())
                .load(ImageUrlBuilder.buildLoyaltyCardUrl(card.getDisplayId()))
                .into(cardImage);

        // Row 0 gets the popular header only when its card is popular. Later rows get the
        // non-popular header when the adapter flags a change. In every other case the header is
        // hidden, so a recycled row does not keep an old one.
        if (position == 0 && card.isPopular)
        {
            cardHeader.setText(context.getString(R.string.cardselect_popular));
            cardHeader.setVisibility(View.VISIBLE);
        }
        else if (position > 0 && headerVisible)
        {
            cardHeader.setText(context.getString(R.string.cardselect_nonpopular));
            cardHeader.setVisibility(View.VISIBLE);
        }
        else
        {
            cardHeader.setVisibility(View.GONE);
        }
    }

    void itemClicked()
    {
        listener.onSelect(position);
    }
}
