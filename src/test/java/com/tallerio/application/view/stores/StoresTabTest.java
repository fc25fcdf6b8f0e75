/*
 * Exercises the stores tab over a four-leaflet feed in a single ZIP code: ticking a store's
 * favourite box, and tapping a store to open its own leaflet page with an ad slot and then going
 * back. openStoresTab is package-visible and CatalogueRulesTest uses it too, so its tab index and
 * its wait on an exact count serve both classes.
 */
package com.tallerio.application.view.stores;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.modules.FavouriteStores;
import com.tallerio.application.view.TabsFeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/**
 * The stores tab: the favourite box and one store's page.
 */
@RunWith(RobolectricTestRunner.class)
public class StoresTabTest {
    /**
     * Gives three stores, since Beta has two leaflets; Alfa's storeAtFirst flag pins it above the
     * others.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.withFeed(TabsFeed.feed(
            offer("ALFA01_202612_1_1", "Alfa Market", "Food", "220000", -1, 10, "<storeAtFirst>true</storeAtFirst>"),
            offer("BETA01_202612_1_1", "Beta Store", "Electronics", "220000", -2, 10, ""),
            offer("BETA02_202612_1_1", "Beta Store", "Electronics", "220000", -3, 12, ""),
            offer("GAMM01_202612_1_1", "Gamma Shop", "Food", "220000", -1, 10, "")));

    /**
     * Selects tab 1 and waits until the adapter holds exactly the given number of stores, which
     * callers take as the sign that loading has finished.
     */
    static RecyclerView openStoresTab(MainActivity activity, int stores) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        RecyclerView list = TabsFeed.fragment(activity, StoresListFragment.class).getView().findViewById(R.id.storesListRecycler);
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == stores);
        return list;
    }

    @Test
    public void tickingTheFavouriteBoxStoresTheFlagAndMovesTheStoreUp() {
        RecyclerView list = openStoresTab(main.launch(), 3);
        // With no favourites yet, the stores after the pinned Alfa are in name order.
        assertEquals(Arrays.asList("Alfa Market", "Beta Store", "Gamma Shop"), TabsFeed.texts(list, R.id.storeItemStoreName));

        // Row 2 is Gamma; the tap goes to its favourite box, not to the row, so it toggles the
        // flag instead of opening the store.
        TabsFeed.tap(((StoreHolder) TabsFeed.row(list, 2)).storeItemFavouriteCheckBox);
        // The reorder is asynchronous, so the test waits for it: Gamma, now a favourite, moves
        // above Beta but stays below the pinned Alfa.
        MainScreenRule.idleUntil(() -> TabsFeed.texts(list, R.id.storeItemStoreName)
                .equals(Arrays.asList("Alfa Market", "Gamma Shop", "Beta Store")));

        // The flag is kept in the FavouriteStores singleton under the store name.
        assertTrue(FavouriteStores.getInstance().isFavouriteKey("Gamma Shop"));
        assertEquals("Gamma Shop added to favourites \ud83d\ude09", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAStoreShowsItsLeafletsAndAdPlaceUntilBack() {
        MainActivity activity = main.launch();
        RecyclerView list = openStoresTab(activity, 3);

        // Row 1 is Beta, the store with two leaflets.
        TabsFeed.tap(TabsFeed.row(list, 1).itemView);
        TallerioFromStoreFragment store = TabsFeed.fragment(activity, TallerioFromStoreFragment.class);
        RecyclerView leaflets = store.getView().findViewById(R.id.tallerioListRecycler);
        MainScreenRule.idleUntil(() -> leaflets.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Beta Store", "Beta Store"), TabsFeed.texts(leaflets, R.id.leafletItemStoreName));
        // The store page puts an AdView as the first child of its ad place.
        ViewGroup adPlace = store.getView().findViewById(R.id.tallerioFromStoreAdViewPlace);
        assertTrue(adPlace.getChildAt(0) instanceof AdView);
        // The shopping-list button stays hidden while a store's page is shown, and comes back once
        // the user goes back.
        assertEquals(View.GONE, activity.findViewById(R.id.fab_shopping_list).getVisibility());

        // Back removes the store page instead of finishing the activity, so the test waits for the
        // fragment to be detached and then looks up the stores list again.
        activity.onBackPressed();
        MainScreenRule.idleUntil(() -> !store.isAdded());
        TabsFeed.fragment(activity, StoresListFragment.class);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab_shopping_list).getVisibility());
    }
}
