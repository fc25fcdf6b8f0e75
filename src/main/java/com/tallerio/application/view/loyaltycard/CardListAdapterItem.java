/*
 * Holds one card row's views, fills them from a LoyaltyCard and reports taps by row position to
 * the list's click listener.
 */
package com.tallerio.application.view.loyaltycard;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.helpers.ImageUrlBuilder;

class CardListAdapterItem extends RecyclerView.ViewHolder {

    TextView cardName;

    ImageView cardImage;

    LinearLayout cardImageBg;

    CardListAdapter.OnCardClickListener clickListener;

    /**
     * Set on each bind, so a recycled holder reports its current row.
     */
    int position = 0;

    public CardListAdapterItem(View itemView, CardListAdapter.OnCardClickListener listener) {
        super(itemView);

        this.clickListener = listener;

        ButterKnife.bind(this, itemView);
    }

    public void bind(LoyaltyCard card, int position) {
        this.position = position;

        cardName.setText(card.name);

        // A missing or unparsable color string falls back to gray instead of crashing the bind.
        try {
            cardImageBg.setBackgroundColor(Color.parseColor(card.cardColor));
        } catch (Exception ex) {
            cardImageBg.setBackgroundColor(Color.GRAY);
        }

        String url = ImageUrlBuilder.buildLoyaltyCardUrl(card.getDisplayId());

        // Clears the image left from the card this holder showed before, so it does not linger
        // while Glide loads the new logo.
        cardImage.setImageResource(0);
        GlideApp.with(cardImage.getContext()).loadString(url).into(cardImage);
    }

    void itemClicked() {
        clickListener.onCardClick(position);
    }
}
