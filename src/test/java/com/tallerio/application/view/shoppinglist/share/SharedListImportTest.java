/*
 * Covers opening a shared list's link: importing it into a fresh app, a repeated import that
 * reopens the earlier copy, read-only viewing from the separate import database, and an import
 * that fails. Activities are built with Robolectric controllers through start, which records them
 * in started so tearDown can destroy them. openLink launches MainActivity with a VIEW intent and
 * remembers its controller, choose answers the open-how dialog, and importedList runs the import
 * screen and hands its result back to the main screen, which Robolectric does not do by itself.
 * All waiting runs the main looper via MainScreenRule.idleUntil.
 */
package com.tallerio.application.view.shoppinglist.share;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.add;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.click;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.product;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.row;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.startNext;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.await;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.shareSheet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.view.shoppinglist.ShoppingListTestData;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;
import com.tallerio.application.view.shoppinglist.importer.ShoppingListImportActivity;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opening a shared list's link on the main screen: importing it (once; a second import opens the
 * list imported before), viewing it read-only, and an import that fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedListImportTest {
    /**
     * Two pages from different leaflets, one per seeded product, so the imported list spans two
     * sources.
     */
    private static final String ALFA_PAGE = "http://127.0.0.1:47321/ALFA01_202612_1_1/image01.jpg";
    private static final String BETA_PAGE = "http://127.0.0.1:47321/BETA01_202612_1_1/image01.jpg";

    @Rule
    public MainScreenRule server = MainScreenRule.sampleCatalogue();

    /**
     * Every controller start creates, in start order; tearDown pauses, stops and destroys those
     * still held.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();
    /**
     * Set by openLink so a later link can be delivered to the same running main screen through
     * newIntent.
     */
    private ActivityController<MainActivity> mainController;
    private ShoppingListSyncRepositoryImpl repository;

    @Before
    public void setUp() {
        // Both products go into the fresh database's list 0, which every test here shares or
        // opens.
        repository = ShoppingListTestData.repository(ShoppingListTestData.freshDatabase());
        add(repository, product("Milk", "Alfa Market", ALFA_PAGE, 0));
        add(repository, product("Cola", "Beta Store", BETA_PAGE, 0));
    }

    @After
    public void tearDown() {
        repository.dispose();
        // The first test removes the owner's controller itself before its fresh install, so it is
        // not torn down twice.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
    }

    @Test
    public void aListSharedFromItsScreenIsImportedFromItsLinkInAFreshApp() {
        // List 0's own screen is where this test shares from, as the owner would.
        ShoppingListActivity owner = start(ShoppingListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class)
                .putExtra("ARG_SHOPPING_LIST_ID", 0L));
        click(owner.findViewById(R.id.share_button));
        // The sheet's share button sends the link through a system chooser rather than the
        // clipboard.
        click(shareSheet(owner).shareButton);
        // Sharing completes asynchronously; the chooser is only started once it has.
        MainScreenRule.idleUntil(() -> shadowOf(owner).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(owner).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT, and the link is that intent's
        // EXTRA_TEXT.
        String link = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);

        // The owner's screen is destroyed and the repository disposed before freshInstall closes
        // and deletes the database they use.
        started.remove(0).pause().stop().destroy();
        repository.dispose();
        SharedListTestData.freshInstall();
        // The link is opened only once the owner's data is gone, so the items shown can only come
        // from Firestore.
        MainActivity main = openLink(link);
        choose(AlertDialog.BUTTON_POSITIVE);
        ShoppingListActivity imported = importedList(main);
        // The imported list keeps the owner's order here, Milk then Cola as they were added.
        assertEquals(Arrays.asList("Milk", "Cola"), texts(products(imported), R.id.itemName));
        // A first import leaves no dialog open; this contrasts with the repeat below, which shows
        // a note.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // The same link again opens the list imported before, with a note.
        Intent again = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // newIntent hands the link to the MainActivity already running, as a second tap on it
        // would.
        mainController.newIntent(again);
        choose(AlertDialog.BUTTON_POSITIVE);
        ShoppingListActivity existing = importedList(main);
        // Both screens were opened for the same local list id; the defaults differ (-1 and -2) so
        // two missing extras could not pass as equal.
        assertEquals(existing.getIntent().getLongExtra("ARG_SHOPPING_LIST_ID", -1), imported.getIntent().getLongExtra("ARG_SHOPPING_LIST_ID", -2));
        assertEquals(text(R.string.shopping_list_import_already_exist_msg), message(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void aListOpenedReadOnlyIsShownFromTheImportDatabase() {
        // Shares list 0 through the repository directly, without any screen, to get its remote id.
        String remoteId = await(repository.shareShoppingList(0));
        // Builds the link the same way the app's sharing URL resource does, with the remote id
        // filled in.
        String link = String.format(text(R.string.shopping_list_sharing_url), remoteId);

        MainActivity main = openLink(link);
        // The negative answer opens the list read-only instead of importing it.
        choose(AlertDialog.BUTTON_NEGATIVE);
        ShoppingListActivity readOnly = startNext(main, ShoppingListActivity.class);
        assertEquals(Arrays.asList("Milk", "Cola"), texts(products(readOnly), R.id.itemName));

        // A read-only list offers no sharing, so its share button is hidden.
        assertEquals(View.GONE, readOnly.findViewById(R.id.share_button).getVisibility());
        // Its products open their leaflet pages in the read-only viewer.
        click(row(products(readOnly), R.id.itemName, "Milk").findViewById(R.id.container));
        // Tapping a product's row starts a viewer activity asynchronously, so the test waits for
        // it before reading its intent.
        MainScreenRule.idleUntil(() -> shadowOf(readOnly).peekNextStartedActivity() != null);
        assertTrue(shadowOf(readOnly).getNextStartedActivity().getBooleanExtra("ARG_READ_ONLY", false));
        // The read-only copy lives in the import database, not the app's own; the lookup by remote
        // id runs on an io thread because Room refuses main-thread queries.
        LeafletDatabase importDatabase = LeafletDatabase.getImportInstance(RuntimeEnvironment.getApplication());
        assertNotNull(Single.fromCallable(() -> importDatabase.getShoppingListDao().getByRemoteId(remoteId))
                .subscribeOn(Schedulers.io()).blockingGet());
        // The app's own lists are unchanged.
        assertEquals(1, repository.getListCounts().subscribeOn(Schedulers.io()).blockingGet().size());
    }

    @Test
    public void aSharedListIsFoundLocallyByItsRemoteId() {
        // Shares list 0 so it has a remote id the local database knows.
        String remoteId = await(repository.shareShoppingList(0));

        // hasRemoteList answers true for the id just shared and false for an id no local list
        // carries.
        assertTrue(await(repository.hasRemoteList(remoteId)));
        assertFalse(await(repository.hasRemoteList("NoSuchList0123456789")));
    }

    @Test
    public void anImportThatFailsSaysSoAndEnds() {
        // The import screen is started directly with an id Firestore has no list for, so the
        // import fails.
        ShoppingListImportActivity importer = start(ShoppingListImportActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingListImportActivity.class).putExtra("ARG_ID", "NoSuchList0123456789"));
        // The failure is reported in a dialog shown asynchronously.
        MainScreenRule.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        assertEquals(text(R.string.shopping_list_import_failed_msg), message(ShadowDialog.getLatestDialog()));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // After the neutral button the import screen finishes and reports RESULT_CANCELED to its
        // caller.
        MainScreenRule.idleUntil(importer::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(importer).getResultCode());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume, so its views are ready on
        // return.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** Starts the app with the link, as a tap on it would, once the catalogue has loaded. */
    @SuppressWarnings("unchecked")
    private MainActivity openLink(String link) {
        MainActivity main = start(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        // The controller just added by start is the main screen's, so the unchecked cast holds.
        mainController = (ActivityController<MainActivity>) started.get(started.size() - 1);
        // The main screen hides initalEmptyView once the catalogue has loaded; only then is the
        // link's dialog expected.
        MainScreenRule.idleUntil(() -> main.findViewById(R.id.initalEmptyView).getVisibility() == View.GONE);
        return main;
    }

    /** Answers the question how to open the shared list: import (positive) or read-only. */
    private static void choose(int button) {
        // Waits for the decision dialog specifically, by its message, so an earlier or different
        // dialog is never clicked.
        MainScreenRule.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && text(R.string.shopping_list_confirm_decision_message).equals(message(ShadowDialog.getLatestDialog())));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    /** Runs the import screen the main screen started and hands its result back to it. */
    private ShoppingListActivity importedList(MainActivity main) {
        // The main screen started the import screen for a result; it is built here since
        // Robolectric only records the start.
        ShoppingListImportActivity importer = startNext(main, ShoppingListImportActivity.class);
        MainScreenRule.idleUntil(importer::isFinishing);
        // The import's result code and intent are handed to the main screen, which reacts by
        // starting the imported list's screen.
        shadowOf(main).receiveResult(importer.getIntent(), shadowOf(importer).getResultCode(), shadowOf(importer).getResultIntent());
        return startNext(main, ShoppingListActivity.class);
    }

    /** The to-buy products of the list screen, once its pages are there. */
    private static RecyclerView products(ShoppingListActivity list) {
        // Tab 0 of the list screen is waited on until it shows at least one product name.
        RecyclerView products = ShoppingListTestData.tab(list, 0);
        MainScreenRule.idleUntil(() -> !texts(products, R.id.itemName).isEmpty());
        return products;
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static String message(Dialog dialog) {
        TextView message = dialog.findViewById(android.R.id.message);
        // Null when the dialog has no standard message view.
        return message == null ? null : message.getText().toString();
    }
}
