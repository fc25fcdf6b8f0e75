/*
 * Backs a searchable card picker. setCards sorts the full list once, and filter derives the
 * visible subset that the RecyclerView shows, keeping that order. Each bound row decides whether
 * to show a section header from the popularity of the row above it. Selection callbacks report
 * positions in the visible list, which getItem resolves to cards.
 */
package com.tallerio.application.view.loyaltycard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.api.LoyaltyCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CardSelectAdapter extends RecyclerView.Adapter<CardSelectAdapterItem>
{
    interface OnCardSelectListener
    {
        void onSelect(int position);
    }

    /**
     * allCards is the sorted source. visibleCards is the list that every position refers to.
     */
    List<LoyaltyCard> allCards = new ArrayList<>();
    List<LoyaltyCard> visibleCards = new ArrayList<>();

    OnCardSelectListener listener;

    public CardSelectAdapter(OnCardSelectListener listener)
    {
        this.listener = listener;
    }

    public void setCards(List<LoyaltyCard> cards)
    {
        // The caller's list is kept by reference, so the sort below reorders that list too.
        this.allCards = cards;

        // Popular cards come first. Within a popularity group, a card flagged isOther is pushed
        // after the others, and the remaining ties go by name, ignoring case. For example, popular
        // "Zed", non-popular "Other" with isOther, and non-popular "Abc" sort as Zed, Abc, Other.
        Collections.sort(this.allCards, new Comparator<LoyaltyCard>()
        {
            @Override
            public int compare(LoyaltyCard c1, LoyaltyCard c2)
            {
                if (c1.isPopular && !c2.isPopular)
                    return -1;

                if (!c1.isPopular && c2.isPopular)
                    return 1;

                if (c1.isOther == true)
                    return 1;

                if (c2.isOther == true)
                    return -1;

                return c1.name.compareToIgnoreCase(c2.name);
            }
        });

        visibleCards = new ArrayList<>(allCards);

        notifyDataSetChanged();
    }

    public LoyaltyCard getItem(int i)
    {
        return visibleCards.get(i);
    }

    @Override
    public CardSelectAdapterItem onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loyalty_card_selection_item, parent, false);
        return new CardSelectAdapterItem(view, listener);
    }

    @Override
    public void onBindViewHolder(CardSelectAdapterItem holder, int position)
    {
        LoyaltyCard card = visibleCards.get(position);

        boolean headerVisible = false;

        if (position > 0)
        {
            LoyaltyCard previousCard = visibleCards.get(position - 1);

            // A header goes on the first row after a change in popularity. Because popular cards
            // sort first, that is the first non-popular row. Row 0 gets false here, and the holder
            // decides its header on its own.
            headerVisible = card.isPopular != previousCard.isPopular;
        }

        holder.bind(card, position, headerVisible);
    }

    public void filter(String text)
    {
        visibleCards.clear();

        for (int i = 0; i < allCards.size(); i++)
        {
            // Null or blank text keeps every card, and isOther cards are always kept. Otherwise a
            // card stays on a case-insensitive substring match, so "mar" keeps "SuperMarket". The
            // text is not trimmed before matching.
            if (text == null || text.trim().length() == 0 || allCards.get(i).isOther || allCards.get(i).name.toLowerCase().contains(text.toLowerCase()))
            {
                visibleCards.add(allCards.get(i));
            }
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount()
    {
        return visibleCards.size();
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
