/*
 * Drives the main screen's toolbar search under Robolectric and checks what each kind of result
 * row does. A word row leads through the tile grid and the page pager to a marker saved in a
 * shopping list. A word with no results leaves the popup empty and closed while the search history
 * keeps both words. A store row switches the main pager to the stores tab. The helpers share no
 * state: search submits text to the toolbar's SearchView, row waits for the latest popup's
 * RecyclerView to lay out a row, and itemsOf reads the Room table off the main thread.
 */
package com.tallerio.application.view.multiMagazinesSites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.dao.LeafletSelectionEntity;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The product search of the main toolbar's search box, over the sample catalogue and its served
 * word results (stubs/catalogue/search).
 */
@RunWith(RobolectricTestRunner.class)
public class ProductSearchTest {
    /**
     * Each test starts the main screen through this rule with the sample catalogue; main.launch
     * must run before search, which needs the activity's toolbar.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    private static void search(MainActivity activity, String word) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search box is the action view of the toolbar's search menu item, so this only works
        // once the activity has built its options menu.
        SearchView searchView = (SearchView) toolbar.getMenu().findItem(R.id.toolbarSearch).getActionView();
        // Passing true submits the query as well as setting it, as pressing enter would.
        searchView.setQuery(word, true);
    }

    /** The row at the position, once the rows are shown and laid out. */
    private static View row(int position) {
        // The popup and its rows can appear on later passes of the main looper, so the check
        // repeats; findViewHolderForAdapterPosition gives null for a row not yet laid out.
        MainScreenRule.idleUntil(() -> {
            PopupWindow rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return rows != null && rows.isShowing()
                    && ((RecyclerView) rows.getContentView()).findViewHolderForAdapterPosition(position) != null;
        });
        // The popup is looked up again because the lambda above cannot hand a local back out.
        RecyclerView recycler = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The items of the shopping list, read off the main thread as Room requires. */
    private static List<LeafletSelectionEntity> itemsOf(long listId) {
        // The query runs on the common pool and join blocks the test until the rows come back, so
        // Room's main-thread check is not hit.
        return CompletableFuture.supplyAsync(() -> LeafletDatabase.getInstance(RuntimeEnvironment.getApplication())
                .getLeafletSelectionDao().getAllForShoppingList(listId)).join();
    }

    @Test
    public void aSearchedWordShowsItsPagesAndAMarkerAddedThereIsInTheShoppingList() {
        MainActivity activity = main.launch();

        search(activity, "apples");
        View wordRow = row(0);
        // Row 0 is the searched word itself, and clicking it starts the tile preview.
        assertEquals("apples", ((TextView) wordRow.findViewById(R.id.keywordTv)).getText().toString());
        wordRow.performClick();

        // The grid holds the three served pages, in the served order.
        Intent tiles = shadowOf(activity).getNextStartedActivity();
        // Robolectric records the started intent without running it, so the test builds the
        // preview from it by hand; the pager and list below follow the same pattern.
        TilePreviewActivity preview = Robolectric.buildActivity(TilePreviewActivity.class, tiles).setup().get();
        RecyclerView grid = preview.findViewById(R.id.itemsRecycler);
        // Waits for position 1 specifically, since that is the tile clicked below.
        MainScreenRule.idleUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        assertEquals(3, grid.getAdapter().getItemCount());
        View tile = grid.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Gamma Shop", ((TextView) tile.findViewById(R.id.storeNameTv)).getText().toString());
        // The tile at grid position 1 carries the page label "1".
        assertEquals("1", ((TextView) tile.findViewById(R.id.pageNrTv)).getText().toString());
        tile.performClick();

        // The pager opens at that page.
        Intent pages = shadowOf(preview).getNextStartedActivity();
        MultiMagazineActivity pager = Robolectric.buildActivity(MultiMagazineActivity.class, pages).setup().get();
        ViewPager imagePager = pager.findViewById(R.id.imagePager);
        // The pager opens at the clicked grid position, 1.
        assertEquals(1, imagePager.getCurrentItem());
        // The counter reads position plus one over the page count: position 1 of three pages gives
        // "2/3".
        MainScreenRule.idleUntil(() -> "2/3".equals(((TextView) pager.findViewById(R.id.firstTextView)).getText().toString()));

        // A marker added there is keyed by the URL the page shows.
        MainScreenRule.idleUntil(() -> {
            // The page at pager position 1 is found by a tag carrying that position; waiting for
            // its drawable means the image has loaded before the marker is added.
            SelectableTouchImageView page = imagePager.findViewWithTag("currentView1");
            return page != null && page.getDrawable() != null;
        });
        pager.findViewById(R.id.fab_shopping_list).performClick();
        MainScreenRule.idleUntil(() -> pager.findViewById(R.id.contentLayout).getVisibility() == View.VISIBLE);
        ((EditText) pager.findViewById(R.id.itemName)).setText("Green apples");
        pager.findViewById(R.id.addButton).performClick();

        // Adding shows a snackbar whose action opens the shopping list, and the started intent
        // carries the list id.
        MainScreenRule.idleUntil(() -> pager.findViewById(com.google.android.material.R.id.snackbar_action) != null);
        pager.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        Intent list = shadowOf(pager).getNextStartedActivity();
        // The default of -1 makes a missing extra read back as a list with no items, so the wait
        // below would fail.
        long listId = list.getLongExtra("ARG_SHOPPING_LIST_ID", -1);
        // The insert finishes asynchronously, so the table is polled until it holds exactly one
        // row.
        MainScreenRule.idleUntil(() -> itemsOf(listId).size() == 1);
        List<LeafletSelectionEntity> items = itemsOf(listId);
        assertEquals("Green apples", items.get(0).name);
        // The saved url is the image the pager showed at position 1.
        assertEquals("http://127.0.0.1:47321/GAMM01_202612_1_1/image01.jpg", items.get(0).url);
    }

    @Test
    public void aWordWithNoResultsShowsNoneAndBothWordsAreRemembered() {
        MainActivity activity = main.launch();

        search(activity, "apples");
        // Waits until the apples results are showing, so the popup captured next is the one the
        // second search has to empty.
        row(0);
        PopupWindow rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        search(activity, "caviar");
        // The same popup window closes once "caviar" finds nothing.
        MainScreenRule.idleUntil(() -> !rows.isShowing());
        assertEquals(0, ((RecyclerView) rows.getContentView()).getAdapter().getItemCount());
        // No activity was started, so nothing was opened for the empty result.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        // History is one string, newest word first, with ";;" between words.
        assertEquals("caviar;;apples", TallerioApplication.appComponent.getApplication().getPrefs()
                .getString("searchHistoryKey", null));
    }

    @Test
    public void aStoreRowShowsThatStoreOnTheStoresTab() {
        MainActivity activity = main.launch();

        search(activity, "beta");
        // "beta" matches a store, so row 0 is a store row rather than a word.
        View storeRow = row(0);
        assertEquals("Beta Store", ((TextView) storeRow.findViewById(R.id.keywordTv)).getText().toString());
        storeRow.performClick();
        // The click's effects are posted, so the main looper is drained once before checking.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Position 1 of the main pager is the stores tab.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mainFragmentViewPager)).getCurrentItem());
        // The stores tab hides the shopping list button, and the result popup is closed.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_shopping_list).getVisibility());
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
