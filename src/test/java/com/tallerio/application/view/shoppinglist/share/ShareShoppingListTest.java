/*
 * Drives the dashboard through sharing its one list and then stopping the sharing, checking the
 * stored list row, the clipboard link and the remote copy in Firestore. setUp seeds a fresh
 * database with two products through the sync repository, so the dashboard row reads 0/2 before
 * anything is shared. chooseShare opens the row's options menu and walks the popup's view tree
 * with findList to click the share entry by its id. Every wait goes through
 * MainScreenRule.idleUntil, because the sharing work completes only while the main looper is run.
 */
package com.tallerio.application.view.shoppinglist.share;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.add;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.click;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.product;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.row;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.await;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.remoteItemNames;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.shareSheet;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.storedList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.dao.ShoppingListEntity;
import com.tallerio.application.firestore.shoppinglist.ShoppingListRepository;
import com.tallerio.application.view.shoppinglist.ShoppingListTestData;
import com.tallerio.application.view.shoppinglist.dashboard.ShoppingListDashboardActivity;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sharing a list from the dashboard: the list and its products go to Firestore and the link to
 * the clipboard; stopping the sharing unlinks the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareShoppingListTest {
    /**
     * Page address both seeded products are placed on; this test only counts and names the
     * products, so the page is never opened here.
     */
    private static final String PAGE = "http://127.0.0.1:47321/ALFA01_202612_1_1/image01.jpg";

    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    private LeafletDatabase database;
    private ShoppingListSyncRepositoryImpl repository;

    @Before
    public void setUp() {
        // The database comes first because the repository is built on it, and the assertions read
        // list 0 straight from this same database.
        database = ShoppingListTestData.freshDatabase();
        repository = ShoppingListTestData.repository(database);
        // Two products and none done is what gives the dashboard row its 0/2 count awaited below.
        add(repository, product("Milk", "Alfa Market", PAGE, 0));
        add(repository, product("Bread", "Alfa Market", PAGE, 0));
    }

    @After
    public void tearDown() {
        // Disposing the repository ends its subscriptions so they cannot outlive the test.
        repository.dispose();
    }

    @Test
    public void aSharedListIsInFirestoreWithItsLinkOnTheClipboardUntilItsSharingStops() {
        MainActivity activity = main.launch();
        ShoppingListDashboardActivity dashboard = ShoppingListTestData.openDashboard(activity);
        RecyclerView lists = dashboard.findViewById(R.id.shopping_list);
        // Waiting for 0/2 makes sure both seeded products have reached the list before sharing
        // starts.
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemCount).equals(Arrays.asList("0/2")));

        chooseShare(lists);
        ShareShoppingListFragment sheet = shareSheet(dashboard);
        // On the first share the list is not shared yet, so the sheet has nothing to stop.
        assertEquals(View.GONE, sheet.stopSharingButton.getVisibility());
        // Copying starts the sharing asynchronously; the clipboard is only filled once it is done,
        // hence the wait for a primary clip.
        click(sheet.copyButton);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        MainScreenRule.idleUntil(clipboard::hasPrimaryClip);

        // Sharing has given list 0 a remoteId, which ties together the link, the remote list and
        // its items.
        ShoppingListEntity shared = storedList(database, 0);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard text is itself a URL whose "link" query parameter carries the shared-list
        // address ending in the stored remoteId.
        assertEquals("https://lists.promo-deals.example/shared/" + shared.remoteId, Uri.parse(link).getQueryParameter("link"));
        // A new repository reads the list by remoteId from Firestore, so the name checked is the
        // remote copy's, not the local one.
        assertEquals("My shopping list", await(new ShoppingListRepository().getShoppingList(shared.remoteId)).getName());
        // remoteItemNames sorts, which is why Bread comes before Milk although Milk was added
        // first.
        assertEquals(Arrays.asList("Bread", "Milk"), remoteItemNames(shared.remoteId));

        // A shared list's sheet offers to stop sharing, which unlinks the list after asking.
        chooseShare(lists);
        // The sheet is looked up again rather than reused, since picking share shows it anew.
        sheet = shareSheet(dashboard);
        click(sheet.stopSharingButton);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Confirming the dialog clears isShared asynchronously; once it is false the remoteId must
        // be null too, meaning the list is unlinked.
        MainScreenRule.idleUntil(() -> !storedList(database, 0).isShared);
        assertNull(storedList(database, 0).remoteId);
    }

    /** Picks "share" in the options of the list's row. */
    private static void chooseShare(RecyclerView lists) {
        // Finds the row by its displayed name and taps its menu icon, which shows the options as a
        // popup window.
        click(row(lists, R.id.itemName, "My shopping list").findViewById(R.id.itemMenu));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content view wraps the menu list, so it is searched for rather than cast.
        ListView entries = findList(popup.getContentView());
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are matched by menu item id, not position, so the test keeps working if the
            // menu's order changes.
            if (((MenuItemImpl) entries.getAdapter().getItem(i)).getItemId() == R.id.menuShare) {
                // Clicking by position on the list itself needs no child view, hence the null view
                // argument.
                entries.performItemClick(null, i, i);
                // Running the main looper lets the click's handling, which shows the share sheet,
                // happen before returning.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no share entry");
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when the
     * tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
