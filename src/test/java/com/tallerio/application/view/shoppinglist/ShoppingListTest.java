/*
 * Drives one list screen end to end. setUp stores four unbought products in the default list
 * through the repository. The test then goes from the main screen to the dashboard, then to the
 * list screen, then to the page viewer, and comes back to tick, remove, restore and clear
 * products. startNext launches each activity from the Intent the previous one asked for. The
 * to-buy and bought tabs are fetched once as RecyclerViews and re-read after each action with
 * idleUntil, because saves and list refreshes complete asynchronously. The steps build on each
 * other: the final check expects Bread restored by undo and Napkins from the add form.
 */
package com.tallerio.application.view.shoppinglist;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.click;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.add;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.product;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.row;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.startNext;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.tallerio.application.ImagesActivity;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.view.shoppinglist.dashboard.ShoppingListDashboardActivity;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * One shopping list, opened from the dashboard: products grouped by store, opening a product's
 * page, ticking, removing with undo, a written-in product, clearing the bought products and
 * clearing one store.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListTest {
    /**
     * Pages of two different leaflets, so the viewer shows one page per store.
     */
    private static final String ALFA_PAGE = "http://127.0.0.1:47321/ALFA01_202612_1_1/image01.jpg";
    private static final String BETA_PAGE = "http://127.0.0.1:47321/BETA01_202612_1_1/image01.jpg";

    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    private ShoppingListSyncRepositoryImpl repository;

    @Before
    public void setUp() {
        // Two products for each store, none bought, all in the default list 0.
        repository = ShoppingListTestData.repository(ShoppingListTestData.freshDatabase());
        add(repository, product("Milk", "Alfa Market", ALFA_PAGE, 0));
        add(repository, product("Bread", "Alfa Market", ALFA_PAGE, 0));
        add(repository, product("Cola", "Beta Store", BETA_PAGE, 0));
        add(repository, product("Chips", "Beta Store", BETA_PAGE, 0));
    }

    @After
    public void tearDown() {
        repository.dispose();
    }

    @Test
    public void productsAreTickedRemovedWithUndoAndClearedByBoughtAndByStore() {
        MainActivity activity = main.launch();
        ShoppingListDashboardActivity dashboard = ShoppingListTestData.openDashboard(activity);
        RecyclerView lists = dashboard.findViewById(R.id.shopping_list);
        // "0/4" reads bought over all for the default list before anything is ticked.
        MainScreenRule.idleUntil(() -> texts(lists, R.id.itemCount).equals(Arrays.asList("0/4")));
        click(row(lists, R.id.itemName, "My shopping list").findViewById(R.id.itemContainer));
        ShoppingListActivity list = startNext(dashboard, ShoppingListActivity.class);
        // tab removes each list's item animator, so removed rows are gone at the next layout that
        // texts performs.
        RecyclerView toBuy = ShoppingListTestData.tab(list, 0);
        RecyclerView bought = ShoppingListTestData.tab(list, 1);

        // Grouped by store, with each store's count.
        MainScreenRule.idleUntil(() -> texts(toBuy, R.id.storeName).equals(Arrays.asList("Alfa Market", "Beta Store")));
        assertEquals(Arrays.asList("2", "2"), texts(toBuy, R.id.productCount));
        assertEquals(Arrays.asList("Milk", "Bread", "Cola", "Chips"), texts(toBuy, R.id.itemName));

        // A product opens the list's pages in the viewer, at its own page.
        click(row(toBuy, R.id.itemName, "Cola").findViewById(R.id.container));
        ImagesActivity viewer = startNext(list, ImagesActivity.class);
        // The viewer holds the list's two distinct pages and opens at index 1, the Beta Store page
        // that Cola was marked on.
        assertEquals(1, ((ViewPager) viewer.findViewById(R.id.ImagesActivityPager)).getCurrentItem());
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.ImagesActivityPager)).getAdapter().getCount());

        // A written-in product goes to the last group; its form opens with the keyboard up.
        Fragment toBuyTab = list.getSupportFragmentManager().findFragmentByTag(tag(list, 0));
        click(toBuyTab.getView().findViewById(R.id.fab_shopping_list));
        // Advances the main looper's clock by 300 ms and runs what has come due, so a delayed
        // request to show the keyboard has run before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(shadowOf((InputMethodManager) list.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        View form = toBuyTab.getView().findViewById(R.id.shoppingListAddContainer);
        ((EditText) form.findViewById(R.id.itemName)).setText("Napkins");
        click(form.findViewById(R.id.addButton));
        // Napkins has no store, so it opens a third group, "Other products", after the stores.
        MainScreenRule.idleUntil(() -> texts(toBuy, R.id.storeName).equals(Arrays.asList("Alfa Market", "Beta Store", "Other products")));

        // Ticked products move to the bought tab.
        click(row(toBuy, R.id.itemName, "Milk").findViewById(R.id.doneCheckbox));
        MainScreenRule.idleUntil(() -> texts(bought, R.id.itemName).equals(Arrays.asList("Milk")));
        // Milk now shows in the bought tab and also stays in the to-buy tab, with its box checked.
        assertTrue(((CheckBox) row(toBuy, R.id.itemName, "Milk").findViewById(R.id.doneCheckbox)).isChecked());

        // A long press removes a product after asking; the snackbar brings it back.
        row(toBuy, R.id.itemName, "Bread").findViewById(R.id.container).performLongClick();
        // The long press opens a confirmation dialog; confirm presses its positive button.
        confirm();
        MainScreenRule.idleUntil(() -> !texts(toBuy, R.id.itemName).contains("Bread"));
        MainScreenRule.idleUntil(() -> list.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        // The snackbar's action puts back the removed product.
        click(list.findViewById(com.google.android.material.R.id.snackbar_action));
        MainScreenRule.idleUntil(() -> texts(toBuy, R.id.itemName).contains("Bread"));

        // Clearing bought products removes only the ticked one.
        click(row(toBuy, R.id.clearButton, "Clear bought products").findViewById(R.id.clearButton));
        confirm();
        // Milk was the only bought product, so both the bought tab and Milk's to-buy row empty.
        MainScreenRule.idleUntil(() -> texts(bought, R.id.itemName).isEmpty() && !texts(toBuy, R.id.itemName).contains("Milk"));

        // Clearing a store removes all its products.
        row(toBuy, R.id.storeName, "Beta Store").findViewById(R.id.header_item_container).performLongClick();
        confirm();
        MainScreenRule.idleUntil(() -> texts(toBuy, R.id.storeName).equals(Arrays.asList("Alfa Market", "Other products")));
        // Bread is back from the undo, and Napkins remains from the add form.
        assertEquals(Arrays.asList("Bread", "Napkins"), texts(toBuy, R.id.itemName));
    }

    /**
     * Idles first so the dialog is showing, presses its positive button, then idles again so
     * whatever the press posted runs before the next check.
     */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String tag(ShoppingListActivity list, int position) {
        // Same tag format as ShoppingListTestData.tab uses to find a tab's fragment.
        return "android:switcher:" + R.id.fragment_pager + ":" + position;
    }

}
