/*
 * Shows the signed-in user's saved loyalty cards and runs the add, edit and delete flows around
 * them. The cards live in Firebase Realtime Database under the user's uid at loyaltyCards, with
 * one child per store id. A live database listener refreshes the adapter and the empty state,
 * while a Retrofit call fetches the store catalogue used when adding a card. Adding goes through
 * CardSelectActivity (request 1236), then BarcodeScannerActivity (1238), then SingleCardActivity
 * (1237); onActivityResult routes each answer by request and result code and writes or removes the
 * card node.
 */
package com.tallerio.application.view.loyaltycard;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.tallerio.application.common.glide.GlideApp;
import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.api.LoyaltyCardsApi;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.helpers.ImageUrlBuilder;
import com.tallerio.application.view.common.ToolbarActivity;

import java.util.ArrayList;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class CardListActivity extends ToolbarActivity {

    /**
     * Result extra holding the chosen card's store name, set when the single-card screen answers
     * with result code 2.
     */
    public static String EXTRA_STORE_NAME = "RET_STORE_NAME";

    RecyclerView recyclerView;

    ImageView emptyImage;

    TextView emptyText1;

    TextView emptyText2;

    LinearLayout logoutBtn;

    /**
     * Created in onCreate before the database listener is attached, since that listener fills it.
     */
    CardListAdapter cardAdapter = null;

    LoyaltyCardsApi cardApi;
    /**
     * Set while a catalogue request is running, so addCardClicked and onDestroy can cancel it.
     */
    Call<LoyaltyCard.CardsResponse> pendingCall = null;
    /**
     * Null until the first catalogue answer arrives; addCardClicked opens selection only once it
     * is set.
     */
    ArrayList<LoyaltyCard> catalogue = null;

    /**
     * Stays null when no user is signed in at onCreate.
     */
    private DatabaseReference cardsRef;

    private CardListAdapter.OnCardClickListener cardClickListener = new CardListAdapter.OnCardClickListener() {
        @Override
        public void onCardClick(int index) {

            // index is the row position that the adapter item recorded at its last bind.
            LoyaltyCard card = cardAdapter.getCard(index);

            // Opens an existing card under request 1237, so its answer goes through the same save,
            // delete or return branches as a new card.
            SingleCardActivity.start(CardListActivity.this, 1237, card, false, false);
        }
    };

    /**
     * The caller receives RESULT_CANCELED unless the single-card screen answers with code 2, which
     * yields RESULT_OK and EXTRA_STORE_NAME.
     */
    public static void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, CardListActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    private void logout() {
        AuthUI.getInstance().signOut(CardListActivity.this)
                .addOnCompleteListener(new OnCompleteListener<Void>() {

                    @Override
                    public void onComplete(Task<Void> task) {

                        AnalyticsTracker.trackLogout();

                        // onComplete runs whether sign-out succeeded or failed, so the screen
                        // closes in both cases with its default cancelled result.
                        finish();
                    }
                });
    }

    void addCardClicked() {

        // Without a catalogue, this tap only starts a load that reports errors; selection does not
        // open on its own when the answer arrives, so the user must tap again.
        if (catalogue != null) {
            // A request may still be running; it is dropped because the catalogue is already
            // loaded.
            if (pendingCall != null) {
                pendingCall.cancel();
                pendingCall = null;
            }

            // Works on a copy, so filtering never alters the cached catalogue.
            ArrayList<LoyaltyCard> filteredList = new ArrayList<>(catalogue);

            for (String storeId : cardAdapter.getStoreIds()) {
                // Walks backwards so that removing an item does not shift the next one past the
                // loop; for example, catalogue [A, B, C] with saved store B leaves [A, C].
                for (int i = filteredList.size() - 1; i >= 0; i--) {

                    if (filteredList.get(i).storeId.equals(storeId))
                        filteredList.remove(i);
                }
            }

            // The "other" entry is always appended, so the selection list is never empty, even
            // when every store already has a card.
            filteredList.add(LoyaltyCard.createOther());

            Intent intent = new Intent(this, CardSelectActivity.class);
            intent.putParcelableArrayListExtra("LIST_ARG", filteredList);
            startActivityForResult(intent, 1236);
        } else loadCatalogue(true);
    }

    void logoutPopupClicked() {

        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_loggedinas, null);
        // A wrap-content popup inflated from its own layout.
        final PopupWindow popup = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        Button popupLogoutBtn = popupView.findViewById(R.id.popupLogout);
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The email text keeps the layout default when nobody is signed in.
        if (user != null) {

            TextView popupEmail = popupView.findViewById(R.id.popupEmail);
            popupEmail.setText(user.getEmail());
        }

        popupLogoutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();

                // Create an AlertDialog Builder with a title and OK button
                new AlertDialog.Builder(CardListActivity.this).setTitle(R.string.cardlist_logout)
                        .setMessage(R.string.cardlist_logout_question)
                        .setPositiveButton(R.string.cardlist_logout_confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                logout();
                            }
                        })
                        .setNegativeButton(R.string.cardlist_logout_cancel, null)
                        // Show the Dialog
                        .show();
            }
        });

        // Focusable, so the popup can take focus and key input while shown.
        popup.setFocusable(true);
        // Shown in the logout button's window at the top-right corner, with no offset.
        popup.showAtLocation(logoutBtn, Gravity.TOP | Gravity.RIGHT, 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every handled branch reads an extra, so a result without an intent, such as
        // CardSelectActivity's default RESULT_OK, is dropped here.
        if (data == null)
            return;

        // Request codes: 1236 card selection, 1237 single card screen, 1238 barcode scanner
        if (requestCode == 1236 && resultCode >= 0) {
            // CardSelectActivity returns RESULT_FIRST_USER plus the row index, so any pick gives 1
            // or more; the index itself is ignored, and the card read from RETURN_CARD goes to the
            // scanner.
            LoyaltyCard card = data.getParcelableExtra("RETURN_CARD");
            BarcodeScannerActivity.start(this, card);
        }

        if (requestCode == 1237 && resultCode == RESULT_OK) {
            // RESULT_OK here means the single-card screen saved the card.
            final LoyaltyCard card = data.getParcelableExtra("RETURN_CARD");

            // Reads the store's node once to tell an edit of an existing card from a new manual
            // save; this is for analytics only, and the write below happens either way.
            cardsRef.child(card.storeId).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {

                    if (dataSnapshot.exists())
                        AnalyticsTracker.trackCardSavedAfterEdit(card);
                    else
                        AnalyticsTracker.trackCardSavedManually(card);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });


            // Writing under the store id replaces any card already saved for that store, so each
            // store holds at most one card.
            cardsRef.child(card.storeId).setValue(card);
        }

        // Code 1 from the single-card screen deletes the card's node.
        if (requestCode == 1237 && resultCode == 1) {
            LoyaltyCard card = data.getParcelableExtra("RETURN_CARD");

            cardsRef.child(card.storeId).removeValue();
        }

        // Code 2 closes this screen too, passing the card's store name back to the caller.
        if (requestCode == 1237 && resultCode == 2) {
            LoyaltyCard resultCard = data.getParcelableExtra("RETURN_CARD");

            Intent resultData = new Intent();
            resultData.putExtra(EXTRA_STORE_NAME, resultCard.storeName);
            setResult(RESULT_OK, resultData);
            finish();
        }

        if (requestCode == 1238) {

            // The scanner sends its card back with every outcome, including a cancel.
            LoyaltyCard card = data.getParcelableExtra("CARD");
            // Cancelling the scan returns to card selection with a freshly filtered list.
            if (resultCode == RESULT_CANCELED)
                addCardClicked();

            // Manual entry and a denied camera permission both open the single-card screen with
            // the same flags for manual input.
            if (resultCode == BarcodeScannerActivity.RESULT_MANUAL_ENTRY)
                SingleCardActivity.start(this, 1237, card, true, true);

            if (resultCode == BarcodeScannerActivity.RESULT_PERMISSION_DENIED)
                SingleCardActivity.start(this, 1237, card, true, true);

            if (resultCode == RESULT_OK) {
                // Decodes the contents and format that the scanner put in the result intent.
                IntentResult scanResult = IntentIntegrator.parseActivityResult(resultCode, data);

                card.barcodeType = scanResult.getFormatName();
                card.number = scanResult.getContents();

                // An "other" card is not saved here; it opens the single-card screen with the same
                // flags as manual entry.
                if (card.isOther)
                    SingleCardActivity.start(this, 1237, card, true, true);
                else {

                    AnalyticsTracker.trackCardSavedFromScanner(card);

                    // A store card is written at once and then shown in the single-card screen.
                    cardsRef.child(card.storeId).setValue(card);
                    SingleCardActivity.start(this, 1237, card, false, false);
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cardlist);
        resetToolbar();
        ButterKnife.bind(this);
        // This stays the result unless a card pick sets RESULT_OK.
        setResult(RESULT_CANCELED);

        cardAdapter = new CardListAdapter(cardClickListener);

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            // The path is uid/loyaltyCards, with one child per store id.
            cardsRef = FirebaseDatabase.getInstance().getReference(user.getUid()).child("loyaltyCards");

            // The listener stays live until onDestroy removes it.
            cardsRef.addValueEventListener(cardsListener);
        }

        recyclerView.setAdapter(cardAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        hideLogo();

        Retrofit.Builder builder = new Retrofit.Builder();

        Gson gson = new GsonBuilder()
                .create();

        builder.addConverterFactory(GsonConverterFactory.create(gson));
        builder.baseUrl(getString(R.string.cards_api_host));
        builder.client(new OkHttpClient.Builder().build());

        // Builds a Retrofit client with Gson conversion against the host string in resources.
        cardApi = builder.build().create(LoyaltyCardsApi.class);

        // A silent preload: network failures show no toast here, and addCardClicked retries with
        // errors shown.
        loadCatalogue(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackCardListScreen(this);
    }

    @Override
    protected void onDestroy() {
        // The card listener and a catalogue request still running would outlive the screen; the
        // request's answer loads logos with Glide, which refuses a destroyed activity.
        if (cardsRef != null) {
            // Must remove the same listener instance that onCreate added.
            cardsRef.removeEventListener(cardsListener);
        }
        if (pendingCall != null) {
            pendingCall.cancel();
        }
        super.onDestroy();
    }

    ValueEventListener cardsListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot) {
            // The whole list is rebuilt from the snapshot on every change.
            ArrayList<LoyaltyCard> cards = new ArrayList<>();

            for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                // Each child is deserialised into a LoyaltyCard; the child key is not read here.
                LoyaltyCard card = childSnapshot.getValue(LoyaltyCard.class);

                cards.add(card);
            }

            AnalyticsTracker.trackCardsLoadedFromDb(cards.size());

            cardAdapter.setCards(cards);
            // Zero cards show the empty image and both texts and hide the list; otherwise the
            // reverse.
            emptyImage.setVisibility(cards.size() == 0 ? View.VISIBLE : View.GONE);
            emptyText1.setVisibility(cards.size() == 0 ? View.VISIBLE : View.GONE);
            emptyText2.setVisibility(cards.size() == 0 ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(cards.size() == 0 ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onCancelled(DatabaseError databaseError) {

        }
    };

    /**
     * showErrors governs only network failures; an answer without a card list always shows the
     * toast.
     */
    void loadCatalogue(final boolean showErrors) {

        pendingCall = cardApi.getLoyaltyCards();
        pendingCall.enqueue(new Callback<LoyaltyCard.CardsResponse>() {
            @Override
            public void onResponse(Call<LoyaltyCard.CardsResponse> call, Response<LoyaltyCard.CardsResponse> response) {

                LoyaltyCard.CardsResponse body = response.body();
                // A missing body, as with an HTTP error, and a missing cards object both lead to
                // the failure toast below.
                LoyaltyCard.CardStoreList cardStoreList = body != null ? body.cards : null;

                if (cardStoreList != null && cardStoreList.stores != null) {

                    // This copy of the store list becomes the catalogue that addCardClicked
                    // filters.
                    catalogue = new ArrayList<>(cardStoreList.stores);

                    // Preload the card images
                    for (int i = 0; i < catalogue.size(); i++) {

                        LoyaltyCard card = catalogue.get(i);
                        String url = ImageUrlBuilder.buildLoyaltyCardUrl(card.storeId);

                        // Loads each store logo into Glide's cache ahead of the selection screen.
                        GlideApp.with(CardListActivity.this).loadString(url).preload();
                    }

                    pendingCall = null;
                } else
                    Toast.makeText(CardListActivity.this, R.string.cardlist_loadfailed,
                            Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFailure(Call<LoyaltyCard.CardsResponse> call, Throwable t) {

                if (showErrors)
                    Toast.makeText(CardListActivity.this, R.string.cardlist_loadfailed,
                            Toast.LENGTH_SHORT).show();

                // Cleared so that a later cancel does not touch a finished call.
                pendingCall = null;
            }
        });

    }
}
