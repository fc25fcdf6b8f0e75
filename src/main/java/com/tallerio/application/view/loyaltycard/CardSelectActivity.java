/*
 * Lists the cards passed in by CardListActivity, narrows them as the user types in the toolbar
 * search field, and returns the tapped card. Selection finishes with result RESULT_FIRST_USER plus
 * the tapped row index and the card in RETURN_CARD. Leaving any other way returns RESULT_OK with
 * no intent, which the caller ignores.
 */
package com.tallerio.application.view.loyaltycard;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.view.common.ToolbarActivity;

import java.util.ArrayList;

public class CardSelectActivity extends ToolbarActivity {

    RecyclerView recyclerView;

    TextView searchTextView;

    CardSelectAdapter selectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_select_cardlist);
        resetToolbar();
        ButterKnife.bind(this);

        selectAdapter = new CardSelectAdapter(itemListener);

        recyclerView.setAdapter(selectAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Relies on LIST_ARG from the caller; the list already excludes saved stores and includes
        // the "other" entry.
        ArrayList<LoyaltyCard> cards = getIntent().getParcelableArrayListExtra("LIST_ARG");

        selectAdapter.setCards(cards);

        searchTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Filters on the complete current text after every edit, then logs that text.
                selectAdapter.filter(s.toString());
                AnalyticsTracker.trackCardFilterTyped(s.toString());
            }
        });

        // The default for leaving without a pick; no intent is attached, so CardListActivity drops
        // it.
        setResult(RESULT_OK);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackCardSelectScreen(this);
    }

    private CardSelectAdapter.OnCardSelectListener itemListener = new CardSelectAdapter.OnCardSelectListener() {
        @Override
        public void onSelect(int index) {

            Intent intent = new Intent();

            // The card is looked up through the adapter at the tapped position; tapping the third
            // row (index 2) finishes with result code 1 + 2 = 3.
            LoyaltyCard card = selectAdapter.getItem(index);

            intent.putExtra("RETURN_CARD", card);
            // The selected position is returned as the result code, offset by RESULT_FIRST_USER so
            // that the first card is not RESULT_CANCELED
            setResult(RESULT_FIRST_USER + index, intent);

            AnalyticsTracker.trackCardAddingStarted(card);
            finish();
        }
    };
}
