/*
 * Feeds a RecyclerView with loyalty cards sorted by name, inflating one list item per card and
 * handing the click listener to each holder. setCards must run before any items appear. The
 * positions given to holders index the same sorted list that getCard and getStoreIds read.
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

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapterItem>
{
    interface OnCardClickListener
    {
        void onCardClick(int position);
    }

    /**
     * Adapter-owned copy of the cards. setCards replaces its contents instead of keeping the
     * caller's list, so later changes to that list do not reach the adapter.
     */
    List<LoyaltyCard> cards = new ArrayList<>();

    OnCardClickListener listener;

    public CardListAdapter(OnCardClickListener listener)
    {
        this.listener = listener;
    }

    public void setCards(List<LoyaltyCard> cards)
    {
        this.cards.clear();
        this.cards.addAll(cards);

        // Orders by name, ignoring case, so "beta", "Alpha", "gamma" become "Alpha", "beta",
        // "gamma". Every card needs a non-null name for this compare.
        Collections.sort(this.cards, new Comparator<LoyaltyCard>()
        {
            @Override
            public int compare(LoyaltyCard c1, LoyaltyCard c2)
            {
                return c1.name.compareToIgnoreCase(c2.name);
            }
        });

        notifyDataSetChanged();
    }

    public LoyaltyCard getCard(int index)
    {
        return cards.get(index);
    }

    /**
     * Returns one store id per card, in the sorted order of the list, so duplicates and nulls pass
     * through unchanged.
     */
    public ArrayList<String> getStoreIds()
    {
        ArrayList<String> ids = new ArrayList<>();

        for(LoyaltyCard card: cards)
        {
            ids.add(card.storeId);
        }

        return ids;
    }

    @Override
    public CardListAdapterItem onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.loyalty_card_list_item, parent, false);
        return new CardListAdapterItem(view, listener);
    }

    @Override
    public void onBindViewHolder(CardListAdapterItem holder, int position)
    {
        holder.bind(cards.get(position), position);
    }

    @Override
    public int getItemCount()
    {
        return cards.size();
    }

    /**
     * Each id equals its position, so an id is not tied to a particular card once the list is
     * re-sorted.
     */
    @Override
    public long getItemId(int position)
    {
        return position;
    }
}
