/*
 * Checks that the favourites tab starts empty, with its empty view shown and no rows. After the
 * first store is ticked on the stores tab, the favourites tab shows one row for that store, and
 * the row lists all of that store's leaflets. Views captured before the tab switches are read
 * again afterwards, so the test relies on the favourites fragment and its views surviving those
 * switches.
 */
package com.tallerio.application.view.favourites;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.view.TabsFeed;
import com.tallerio.application.view.stores.StoresListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The favourites tab: empty at first, then one row per store ticked on the stores tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTabTest {
    /**
     * Alfa Market has two offers and Beta Store one. The stores tab therefore has two rows, and
     * Alfa's favourite row later holds two leaflets.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.withFeed(TabsFeed.feed(
            offer("ALFA01_202612_1_1", "Alfa Market", "Food", "220000", -1, 10, ""),
            offer("ALFA02_202612_1_1", "Alfa Market", "Food", "220000", -5, 10, ""),
            offer("BETA01_202612_1_1", "Beta Store", "Electronics", "220000", -2, 10, "")));

    @Test
    public void aStoreTickedOnTheStoresTabGetsARowWithItsLeaflets() {
        MainActivity activity = main.launch();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Tab index 2 is favourites and index 1 is stores.
        tabs.getTabAt(2).select();
        View favourites = TabsFeed.fragment(activity, FavouriteLeafletListFragment.class).getView();
        RecyclerView rows = favourites.findViewById(R.id.favouriteListRecycler);
        View empty = favourites.findViewById(R.id.favouritesEmptyView);
        // The empty view becomes visible only once the fragment has loaded with no favourites, so
        // the test waits for it before checking the row count.
        MainScreenRule.idleUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());

        tabs.getTabAt(1).select();
        RecyclerView stores = TabsFeed.fragment(activity, StoresListFragment.class).getView().findViewById(R.id.storesListRecycler);
        MainScreenRule.idleUntil(() -> stores.getAdapter().getItemCount() == 2);
        // Row 0 is Alfa Market, as the later name check shows. tap runs the looper so the checkbox
        // handler has finished before the tab switch.
        TabsFeed.tap(TabsFeed.row(stores, 0).itemView.findViewById(R.id.storeItemFavouriteCheckBox));

        tabs.getTabAt(2).select();
        // rows and empty were captured before the switch away. The wait succeeds only if the same
        // fragment views are updated on return.
        MainScreenRule.idleUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, empty.getVisibility());
        View row = TabsFeed.row(rows, 0).itemView;
        assertEquals("Alfa Market", ((TextView) row.findViewById(R.id.favouriteItemStoreName)).getText().toString());
        RecyclerView leaflets = row.findViewById(R.id.favouriteItemTallerioRecyclerView);
        // Each favourite row holds a nested list, and here it holds Alfa's two offers.
        assertEquals(2, leaflets.getAdapter().getItemCount());
    }
}
