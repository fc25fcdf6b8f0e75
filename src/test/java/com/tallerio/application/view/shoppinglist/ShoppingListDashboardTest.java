/*
 * Tests the shopping list dashboard reached from the main screen: adding, renaming, deleting and
 * opening lists, and that a version 4 database file is upgraded with its lists and counts kept.
 * setUp resets the database before every test through ShoppingListTestData, which also opens the
 * dashboard and finds rows by their text. The private helpers tap a row's menu view, idle the
 * looper so its options popup shows, and reach the popup's ListView through menuList and findList.
 * entries reads the offered ids and leaves the popup open, while choose clicks one entry.
 */
package com.tallerio.application.view.shoppinglist;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.click;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.row;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.view.shoppinglist.dashboard.ShoppingListDashboardActivity;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The dashboard of shopping lists, opened with the main screen's button: add, rename, delete and
 * open a list.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListDashboardTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    @Before
    public void setUp() {
        // Runs before every test, including the upgrade test, which writes its own database file
        // after this and before launching.
        ShoppingListTestData.freshDatabase();
    }

    @Test
    public void listsAreAddedRenamedDeletedAndOpened() {
        MainActivity activity = main.launch();
        ShoppingListDashboardActivity dashboard = ShoppingListTestData.openDashboard(activity);
        RecyclerView lists = dashboard.findViewById(R.id.shopping_list);
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemName).equals(Arrays.asList("My shopping list")));
        // The only list can't be deleted.
        assertEquals(Arrays.asList(R.id.menuShare, R.id.menuRename), entries(lists, "My shopping list"));
        dismissPopup();

        click(dashboard.findViewById(R.id.fab_shopping_list));
        View form = dashboard.findViewById(R.id.shoppingListAddContainer);
        ((EditText) form.findViewById(R.id.itemName)).setText("Party");
        click(dashboard.findViewById(R.id.addButton));
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemName).contains("Party"));
        // A successful add hides the add form again.
        assertEquals(View.GONE, dashboard.findViewById(R.id.shoppingListAddContainer).getVisibility());
        // The count reads done items over all items, so a new, empty list shows "0/0".
        assertEquals("0/0", ((android.widget.TextView) row(lists, R.id.itemName, "Party").findViewById(R.id.itemCount)).getText().toString());

        // Rename reuses the add form, filled with the current name, and the same add button saves
        // it.
        choose(dashboard, lists, "Party", R.id.menuRename);
        EditText name = form.findViewById(R.id.itemName);
        assertEquals("Party", name.getText().toString());
        name.setText("Birthday");
        click(dashboard.findViewById(R.id.addButton));
        // The renamed list keeps its place after the default list.
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemName).equals(Arrays.asList("My shopping list", "Birthday")));

        choose(dashboard, lists, "Birthday", R.id.menuDelete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemName).equals(Arrays.asList("My shopping list")));

        click(row(lists, R.id.itemName, "My shopping list").findViewById(R.id.itemContainer));
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        // The default list has id 0.
        assertEquals(0, open.getLongExtra("ARG_SHOPPING_LIST_ID", -1));
    }

    @Test
    public void aVersion4DatabaseIsUpgradedWithItsListsAndProducts() {
        // The file as MIGRATION_1_2 to MIGRATION_3_4 leave it, with the count view over both tables.
        SQLiteDatabase old = org.robolectric.RuntimeEnvironment.getApplication().openOrCreateDatabase("LeafletDatabase", 0, null);
        // The list table keeps its default row at id 0, and removing a list deletes its products
        // through the foreign key.
        old.execSQL("CREATE TABLE ShoppingListEntity (`id` INTEGER NOT NULL PRIMARY KEY DEFAULT 0, `name` TEXT, `publishDate` TEXT, `ownerId` TEXT, `remoteId` TEXT, `isShared` INTEGER NOT NULL DEFAULT 0)");
        old.execSQL("CREATE TABLE LeafletSelectionEntity (id INTEGER PRIMARY KEY, x INTEGER NOT NULL, y INTEGER NOT NULL, page INTEGER NOT NULL, name TEXT, url TEXT, leafletName TEXT, storeName TEXT, storeThumbnail TEXT, isDone INTEGER NOT NULL, imageWidth INTEGER NOT NULL DEFAULT 0, imageHeight INTEGER NOT NULL DEFAULT 0, originalId TEXT, storeId TEXT, shoppingListId INTEGER NOT NULL DEFAULT 0 REFERENCES ShoppingListEntity(id) ON DELETE CASCADE, remoteId TEXT, dateAdded INTEGER NOT NULL DEFAULT 0, dateOfPurchase INTEGER)");
        old.execSQL("CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
        // The upgrade must show list 0 under the default name, "My shopping list", whatever name
        // the file stored.
        old.execSQL("INSERT INTO ShoppingListEntity (id, name, isShared) VALUES (0, 'default', 0), (1, 'Party', 0)");
        // Milk is done and Bread is not in list 0, and Cake is not done in list 1, which gives the
        // counts checked at the end.
        old.execSQL("INSERT INTO LeafletSelectionEntity (id, x, y, page, name, storeName, isDone, shoppingListId, dateAdded) VALUES (1, 10, 20, 1, 'Milk', 'Alfa Market', 1, 0, 1), (2, 10, 40, 1, 'Bread', 'Alfa Market', 0, 0, 1), (3, 10, 20, 2, 'Cake', 'Beta Store', 0, 1, 1)");
        // Version 4 tells Room which migrations to run when it opens the file.
        old.setVersion(4);
        // The file is closed before launch so that Room can open it.
        old.close();

        ShoppingListDashboardActivity dashboard = ShoppingListTestData.openDashboard(main.launch());
        RecyclerView lists = dashboard.findViewById(R.id.shopping_list);
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemName).equals(Arrays.asList("My shopping list", "Party")));
        // One done item of two gives "1/2" for the default list, and none of one gives "0/1" for
        // Party.
        assertEquals(Arrays.asList("1/2", "0/1"), texts(lists, R.id.itemCount));
    }

    /** Opens the options of the list's row and returns the ids of the entries it offers. */
    private static java.util.List<Integer> entries(RecyclerView lists, String list) {
        click(row(lists, R.id.itemName, list).findViewById(R.id.itemMenu));
        shadowOf(Looper.getMainLooper()).idle();
        ListView entries = menuList();
        java.util.List<Integer> ids = new java.util.ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Each popup entry is the menu item itself, so its id can be read from the adapter.
            ids.add(((MenuItemImpl) entries.getAdapter().getItem(i)).getItemId());
        }
        return ids;
    }

    /** Picks the entry in the options of the list's row. */
    private static void choose(ShoppingListDashboardActivity dashboard, RecyclerView lists, String list, int itemId) {
        click(row(lists, R.id.itemName, list).findViewById(R.id.itemMenu));
        shadowOf(Looper.getMainLooper()).idle();
        ListView entries = menuList();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            if (((MenuItemImpl) entries.getAdapter().getItem(i)).getItemId() == itemId) {
                // The entry is found by id rather than by index, since the entries offered differ
                // between lists.
                entries.performItemClick(null, i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Reaching here means the row's options did not include that entry, which fails the test.
        throw new AssertionError("no menu entry " + itemId);
    }

    private static ListView menuList() {
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Fails the test if the tap opened no popup or it is no longer showing.
        assertTrue(popup != null && popup.isShowing());
        return findList(popup.getContentView());
    }

    /**
     * Searches the view tree depth first and returns the first ListView found, or null if there is
     * none.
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

    private static void dismissPopup() {
        // Closes the popup left open by entries and drains the looper so the dismissal takes
        // effect.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
