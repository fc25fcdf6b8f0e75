/*
 * Walks the loyalty card screens by hand. launched() takes the intent a screen started for a
 * result, checks its target, builds that activity and remembers both its parent and the intent.
 * finish() then hands the child's result code and data back to that parent, and this is what moves
 * each flow to the next screen. Every screen taken from launched() must pass through finish() if
 * its caller is to react. Cards are also read and written straight in the Firebase Realtime
 * Database under the signed-in user. idle() runs the main looper after each step so posted work
 * and database callbacks settle. Every test starts signed out.
 */
package com.tallerio.application.view.loyaltycard;

import static com.tallerio.application.MainScreenRule.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import by.lovesales.promotions.R;

import com.firebase.ui.auth.StandInSignInActivity;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.Intents;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.common.HybridBinarizer;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.modules.LeafletRepository;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Loyalty cards, driven from the main screen's drawer: sign in through the FirebaseUI
 * stand-in, the card list on the Realtime Database stand-in, the catalogue served by
 * LocalCatalogueServer (stubs/catalogue/loyalty_cards), scanning, editing, deleting, the store
 * jump and sign-out. Screens started for a result are launched and their results handed back as
 * the framework does.
 */
@RunWith(RobolectricTestRunner.class)
public class LoyaltyCardsTest {

    /**
     * sampleCatalogue() gives the main screen a prepared catalogue, and the card store choices and
     * the store jump come from it.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    /**
     * Child activity to the activity that started it. finish() looks the parent up here to deliver
     * the result.
     */
    private final Map<Activity, Activity> parents = new HashMap<>();
    /**
     * Child activity to the exact intent it was started with. It goes back through receiveResult
     * so the parent can match the pending request.
     */
    private final Map<Activity, Intent> startIntents = new HashMap<>();

    @Before
    public void signedOut() {
        // With no user at the start of each test, signInFromDrawer always goes through the
        // invitation and sign-in screens.
        FirebaseAuth.getInstance().signOut();
    }

    @Test
    public void signInReachesTheEmptyCardListAndSignOutClosesIt() {
        MainActivity mainActivity = main.launch();
        CardListActivity list = signInFromDrawer(mainActivity);

        assertNotNull(FirebaseAuth.getInstance().getCurrentUser());
        // A fresh user has no cards, so the empty text is shown and the list is hidden.
        assertEquals(View.VISIBLE, list.emptyText1.getVisibility());
        assertEquals(View.GONE, list.recyclerView.getVisibility());

        // Logout first shows a popup with the account email. Its logout entry then asks for
        // confirmation, and only after that does the list sign out and finish.
        list.logoutBtn.performClick();
        idle();
        View popup = shadowOf(list.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("user@localhost", ((TextView) popup.findViewById(R.id.popupEmail)).getText().toString());
        popup.findViewById(R.id.popupLogout).performClick();
        idle();
        confirmLatestDialog();

        assertTrue(list.isFinishing());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void scannedCardOfACatalogueStoreIsSavedAndListedWithItsLogo() throws Exception {
        CardListActivity list = signInFromDrawer(main.launch());

        // The catalogue: alfa is popular and comes first, the "other" entry last.
        CardSelectActivity select = chooseStore(list);
        // Three rows: Alfa Market first, one more catalogue store, and the "other" entry last.
        assertEquals(3, select.recyclerView.getAdapter().getItemCount());
        View first = select.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Alfa Market", ((TextView) first.findViewById(R.id.cardName)).getText().toString());
        // The first row's header is shown, and this is what marks Alfa Market as a popular store.
        assertEquals(View.VISIBLE, first.findViewById(R.id.cardHeader).getVisibility());
        // Index 0 is picked: it must reach the scanner as well as any other row.
        first.findViewById(R.id.cardWrapper).performClick();
        // Handing the store choice back to the list is what makes the list start the scanner.
        finish(select);

        BarcodeScannerActivity scanner = launched(list, BarcodeScannerActivity.class);
        // The chosen store travels to the scanner as the "CARD" parcelable extra.
        assertEquals("alfa", ((LoyaltyCard) scanner.getIntent().getParcelableExtra("CARD")).storeId);
        // The scanned number is encoded as CODE_128 in scan(), and that format is what gets
        // stored.
        scan(scanner, "4820000123457");
        finish(scanner);

        // A scanned catalogue card is saved at once, with the scanned format, and shown.
        SingleCardActivity shown = launched(list, SingleCardActivity.class);
        assertEquals("CODE_128", storedCard("alfa").barcodeType);
        assertEquals("4820000123457", ((TextView) shown.findViewById(R.id.barcode_number)).getText().toString());
        // Back closes the card screen. finish() then gives its result to the list, which shows the
        // card.
        shown.onBackPressed();
        finish(shown);

        // The list follows the database, so the test waits for both the list to appear and its one
        // row.
        idleUntil(() -> list.recyclerView.getVisibility() == View.VISIBLE
                && list.recyclerView.getAdapter().getItemCount() == 1);
        View row = list.recyclerView.getLayoutManager().findViewByPosition(0);
        assertEquals("Alfa Market", ((TextView) row.findViewById(R.id.cardName)).getText().toString());
        ImageView logo = row.findViewById(R.id.cardImage);
        // The store logo arrives later than the row, so the test waits for the drawable.
        idleUntil(() -> logo.getDrawable() != null);
        assertEquals(View.GONE, list.emptyText1.getVisibility());
    }

    @Test
    public void openedCardShowsItsBarcodeThenIsEditedAndDeleted() {
        CardListActivity list = signInFromDrawer(main.launch());
        // The card is written straight to the database. The open list picks it up through its own
        // listener, without any screen flow.
        saveCard("alfa", "Alfa Market", "1111");

        SingleCardActivity shown = openFirstCard(list);
        ImageView barcode = shown.findViewById(R.id.barcode_img);
        assertTrue(barcode.getDrawable() instanceof BitmapDrawable);
        // The barcode bitmap is drawn at the image view's laid-out width.
        assertEquals(barcode.getWidth(), ((BitmapDrawable) barcode.getDrawable()).getBitmap().getWidth());

        assertTrue(shadowOf(shown).clickMenuItem(R.id.toolbarEdit));
        idle();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.edit_container).getVisibility());
        ((EditText) shown.findViewById(R.id.card_no)).setText(" 2222 ");
        shown.findViewById(R.id.save_btn).performClick();
        // Save finishes the card screen, and the stored value is checked only after the result has
        // gone back to the list.
        finish(shown);
        idle();
        assertEquals("2222", storedCard("alfa").number);

        SingleCardActivity again = openFirstCard(list);
        assertEquals("2222", ((TextView) again.findViewById(R.id.barcode_number)).getText().toString());
        // The delete item opens the confirmation and still reports the item as not handled.
        shadowOf(again).clickMenuItem(R.id.toolbarDelete);
        idle();
        // Confirming removes the card from the database, and the list falls back to its empty
        // text.
        confirmLatestDialog();
        finish(again);
        idle();

        assertNull(storedCard("alfa"));
        assertEquals(View.VISIBLE, list.emptyText1.getVisibility());
    }

    @Test
    public void storeButtonShowsThatStoreOnTheMainScreen() {
        MainActivity mainActivity = main.launch();
        // The store jump is tried only after LeafletRepository has its categories.
        idleUntil(() -> LeafletRepository.getInstance().getCategories() != null);
        CardListActivity list = signInFromDrawer(mainActivity);
        saveCard("alfa", "Alfa Market", "1111");

        SingleCardActivity shown = openFirstCard(list);
        Button storeButton = shown.findViewById(R.id.card_store_btn);
        assertEquals(View.VISIBLE, storeButton.getVisibility());
        // The store button finishes the card screen, and once its result reaches the list, the
        // list finishes too. The main activity is then on top again.
        storeButton.performClick();
        finish(shown);
        assertTrue(list.isFinishing());
        finish(list);

        // The main screen shows the store as a fragment whose tag combines page 1 and the store
        // name.
        idleUntil(() -> mainActivity.getSupportFragmentManager()
                .findFragmentByTag("main_page_1_store_Alfa Market") != null);
        assertTrue(mainActivity.getSupportFragmentManager()
                .findFragmentByTag("main_page_1_store_Alfa Market").isAdded());
    }

    @Test
    public void otherCardIsTypedInAndNeedsANumberAndAName() {
        CardListActivity list = signInFromDrawer(main.launch());

        CardSelectActivity select = chooseStore(list);
        // The "other" entry is always the last row, so its index is the item count minus one.
        int last = select.recyclerView.getAdapter().getItemCount() - 1;
        View other = select.recyclerView.getLayoutManager().findViewByPosition(last);
        assertEquals(select.getString(R.string.cardscanner_anothercard),
                ((TextView) other.findViewById(R.id.cardName)).getText().toString());
        other.findViewById(R.id.cardWrapper).performClick();
        finish(select);

        BarcodeScannerActivity scanner = launched(list, BarcodeScannerActivity.class);
        // Manual entry closes the scanner without a scan. The list then opens the card screen to
        // edit a new card.
        scanner.findViewById(R.id.manualEntry).performClick();
        finish(scanner);

        SingleCardActivity edit = launched(list, SingleCardActivity.class);
        Toolbar toolbar = edit.findViewById(R.id.toolbar);
        // A new "other" card has no delete action, and it shows a shop name field because it has
        // no catalogue name.
        assertFalse(toolbar.getMenu().findItem(R.id.toolbarDelete).isVisible());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.shop_name_container).getVisibility());

        // Save checks the number first and the shop name second. It shows a toast for the first
        // missing value and keeps the screen open.
        edit.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(edit.getString(R.string.cardviewedit_typecardid), ShadowToast.getTextOfLatestToast());
        ((EditText) edit.findViewById(R.id.card_no)).setText("777");
        edit.findViewById(R.id.save_btn).performClick();
        idle();
        assertEquals(edit.getString(R.string.cardviewedit_typeshopid), ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        ((EditText) edit.findViewById(R.id.shop_name)).setText("Corner Shop");
        edit.findViewById(R.id.save_btn).performClick();
        // The test does not know the new card's store id beforehand, so it reads the id from the
        // RETURN_CARD extra before the result is handed back.
        String storeId = ((LoyaltyCard) shadowOf(edit).getResultIntent().getParcelableExtra("RETURN_CARD")).storeId;
        finish(edit);
        idle();

        LoyaltyCard saved = storedCard(storeId);
        assertTrue(saved.isOther);
        assertEquals("Corner Shop", saved.name);
        assertEquals("777", saved.number);
    }

    @Test
    public void leavingTheScannerGoesBackToTheStoreChoiceAndLeavingThatStartsNothing() {
        CardListActivity list = signInFromDrawer(main.launch());

        CardSelectActivity select = chooseStore(list);
        // Row 1 is a catalogue store, so picking it leads to the scanner rather than to manual
        // entry.
        select.recyclerView.getLayoutManager().findViewByPosition(1).findViewById(R.id.cardWrapper).performClick();
        finish(select);
        BarcodeScannerActivity scanner = launched(list, BarcodeScannerActivity.class);
        // Leaving the scanner makes the list start the store choice again. Leaving that choice
        // then starts nothing.
        scanner.onBackPressed();
        finish(scanner);

        CardSelectActivity again = launched(list, CardSelectActivity.class);
        again.onBackPressed();
        finish(again);
        assertNull(nextStarted(list));
    }

    @Test
    public void aClosedCardListNoLongerFollowsTheCards() {
        CardListActivity open = signInFromDrawer(main.launch());

        // A second list is opened and closed again.
        ActivityController<CardListActivity> controller = Robolectric.buildActivity(CardListActivity.class).setup();
        CardListActivity closed = controller.get();
        closed.finish();
        // The second list is destroyed before any card exists. Its adapter staying at 0 while the
        // open list gets the new card shows that a destroyed list has stopped following the
        // database.
        controller.pause().stop().destroy();

        saveCard("alfa", "Alfa Market", "1111");
        idleUntil(() -> open.recyclerView.getAdapter().getItemCount() == 1);
        assertEquals(0, closed.cardAdapter.getItemCount());
    }

    // ---- steps through the app's screens ----

    /** Drawer "loyalty cards" with no user: invitation, the sign-in stand-in, then the list. */
    private CardListActivity signInFromDrawer(MainActivity mainActivity) {
        NavigationView drawer = mainActivity.findViewById(R.id.nav_view);
        // performIdentifierAction sends the item to the drawer's selection listener, just as a tap
        // would.
        drawer.getMenu().performIdentifierAction(R.id.nav_loyaltycard, 0);
        idle();

        // With no user signed in, the drawer opens the account invitation rather than the card
        // list.
        AccountInvitationActivity invitation = launched(mainActivity, AccountInvitationActivity.class);
        invitation.findViewById(R.id.btnLogin).performClick();
        StandInSignInActivity signIn = launched(invitation, StandInSignInActivity.class);
        // The first Button found in the StandInSignInActivity layout completes sign-in.
        firstButton(signIn.getWindow().getDecorView()).performClick();
        // The sign-in result goes back to the invitation screen, which then finishes, and its
        // result makes the main activity open the card list.
        finish(signIn);
        finish(invitation);

        CardListActivity list = launched(mainActivity, CardListActivity.class);
        // Either view may appear first depending on the saved cards, so the test waits for
        // whichever becomes visible.
        idleUntil(() -> list.emptyText1.getVisibility() == View.VISIBLE
                || list.recyclerView.getVisibility() == View.VISIBLE);
        return list;
    }

    private CardSelectActivity chooseStore(CardListActivity list) {
        // The add button is pressed only once the list has loaded its catalogue, because the store
        // choice is built from it.
        idleUntil(() -> list.catalogue != null);
        list.findViewById(R.id.btnAddCard).performClick();
        return launched(list, CardSelectActivity.class);
    }

    private SingleCardActivity openFirstCard(CardListActivity list) {
        // The test waits for the first row's view as well as the item count, because the row is
        // clicked directly.
        idleUntil(() -> list.recyclerView.getAdapter().getItemCount() > 0
                && list.recyclerView.getLayoutManager().findViewByPosition(0) != null);
        list.recyclerView.getLayoutManager().findViewByPosition(0).findViewById(R.id.cardWrapper).performClick();
        return launched(list, SingleCardActivity.class);
    }

    /**
     * The camera is a device: a frame ZXing itself encoded is decoded by ZXing, and the result is
     * handed to the scanner view the way its decoder thread hands it over.
     */
    private void scan(BarcodeScannerActivity scanner, String number) throws Exception {
        // The matrix is 400 by 100 modules. Each one becomes an opaque black or white ARGB pixel,
        // stored row by row at index y * width + x. With width 400, module (3, 1) lands at index
        // 403.
        BitMatrix matrix = new MultiFormatWriter().encode(number, BarcodeFormat.CODE_128, 400, 100);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        // Decoding the drawn image gives a full Result, with its text and format, that ZXing
        // itself produced.
        Result decoded = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(matrix.getWidth(), matrix.getHeight(), pixels))));

        BarcodeView view = ((DecoratedBarcodeView) scanner.findViewById(R.id.zxing_barcode_scanner)).getBarcodeView();
        // resultHandler is a private field, so reflection reads it. The message then takes the
        // same route the decoder thread's success message takes.
        Field handlerField = BarcodeView.class.getDeclaredField("resultHandler");
        handlerField.setAccessible(true);
        android.os.Handler resultHandler = (android.os.Handler) handlerField.get(view);
        // The BarcodeResult has no source image attached, only the decoded Result.
        Message.obtain(resultHandler, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(decoded, null)).sendToTarget();
        // The handler runs only when the main looper is idled.
        idle();
    }

    private void saveCard(String storeId, String name, String number) {
        LoyaltyCard card = new LoyaltyCard();
        card.storeId = storeId;
        card.name = name;
        card.storeName = name;
        card.cardColor = "#c62828";
        card.barcodeType = "CODE_128";
        card.number = number;
        // The card is stored under its storeId, so saving a second card for the same store
        // replaces the first.
        cardsNode().child(storeId).setValue(card);
        idle();
    }

    private LoyaltyCard storedCard(String storeId) {
        // One-element arrays let the anonymous listener pass back its value and a done flag, since
        // a local variable the listener uses cannot be reassigned.
        LoyaltyCard[] found = new LoyaltyCard[1];
        boolean[] done = new boolean[1];
        cardsNode().child(storeId).addListenerForSingleValueEvent(new com.google.firebase.database.ValueEventListener() {
            @Override
            public void onDataChange(com.google.firebase.database.DataSnapshot snapshot) {
                // getValue gives null when nothing is stored, and the deletion test relies on
                // that.
                found[0] = snapshot.getValue(LoyaltyCard.class);
                done[0] = true;
            }

            @Override
            public void onCancelled(com.google.firebase.database.DatabaseError error) {
            }
        });
        idleUntil(() -> done[0]);
        return found[0];
    }

    private com.google.firebase.database.DatabaseReference cardsNode() {
        // Cards sit under the user's uid, then loyaltyCards, then the store id. getCurrentUser()
        // is null while signed out, so this call needs a signed-in user.
        return FirebaseDatabase.getInstance()
                .getReference(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("loyaltyCards");
    }

    // ---- activities started for a result ----

    private <T extends Activity> T launched(Activity from, Class<T> type) {
        // The looper runs first so that work posted by a click has actually started the activity.
        idle();
        ShadowActivity.IntentForResult started = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), started);
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        if (type == BarcodeScannerActivity.class) {
            // ZXing beeps on a scan; the speaker is a device, so the test run turns the beep off
            // with ZXing's own switch.
            started.intent.putExtra(Intents.Scan.BEEP_ENABLED, false);
        }
        // setup() takes the activity through create, start and resume before it is returned.
        T activity = Robolectric.buildActivity(type, started.intent).setup().get();
        idle();
        parents.put(activity, from);
        startIntents.put(activity, started.intent);
        return activity;
    }

    /**
     * The next screen started for a result. The scanner's camera permission request goes to the
     * system's permission dialog, which is passed over (the camera is a device).
     */
    private static ShadowActivity.IntentForResult nextStarted(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        // Permission requests are skipped, so every result comes from an app screen. A null result
        // means nothing else was started.
        while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.intent.getAction())) {
            started = shadowOf(from).getNextStartedActivityForResult();
        }
        return started;
    }

    /** The child has finished: its result goes back to the screen that started it. */
    private void finish(Activity child) {
        // The looper runs first so that a finish() posted by the child has happened. The assertion
        // names the screen that is still open.
        idle();
        assertTrue(child.getClass().getSimpleName() + " is still open", child.isFinishing());
        ShadowActivity shadow = shadowOf(child);
        // The original intent is passed back so the parent can match this result to the request it
        // made.
        shadowOf(parents.get(child)).receiveResult(startIntents.get(child), shadow.getResultCode(),
                shadow.getResultIntent());
        idle();
    }

    private static void confirmLatestDialog() {
        // The latest dialog must be an androidx AlertDialog. Its positive button is the
        // confirmation.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static Button firstButton(View view) {
        // Depth-first in child order, so the first Button in layout order wins. It returns null
        // when there is no Button.
        if (view instanceof Button) return (Button) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = firstButton(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void idle() {
        // Runs every task due now on the main looper. Delayed tasks wait until a later call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
