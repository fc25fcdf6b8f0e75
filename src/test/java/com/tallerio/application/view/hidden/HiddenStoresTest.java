/*
 * Checks hidden stores end to end. Hidden stores are opened from the drawer as a separate
 * activity. One store is ticked there, and the test returns to the main screen and checks that the
 * store is gone from the stores tab and the all-leaflets list. The test then opens the screen
 * again, ticks another store and uses restore. openHiddenStores and backToMain move both
 * activities through their lifecycles in the order the framework uses when one activity covers and
 * then reveals another. The main activity's fragments and lists are reused across these trips.
 */
package com.tallerio.application.view.hidden;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.modules.HiddenStores;
import com.tallerio.application.view.TabsFeed;
import com.tallerio.application.view.stores.StoresListFragment;
import com.tallerio.application.view.tallerio.AllTallerioListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

/**
 * Hidden stores, opened from the drawer: a ticked store leaves every tab; "restore" brings
 * all back.
 */
@RunWith(RobolectricTestRunner.class)
public class HiddenStoresTest {
    /**
     * Alfa Market is pinned with storeAtFirst, so it is left out of the hiding list. Beta Store
     * and Gamma Shop are the two rows that can be hidden.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.withFeed(TabsFeed.feed(
            offer("ALFA01_202612_1_1", "Alfa Market", "Food", "220000", -1, 10, "<storeAtFirst>true</storeAtFirst>"),
            offer("BETA01_202612_1_1", "Beta Store", "Electronics", "220000", -2, 10, ""),
            offer("GAMM01_202612_1_1", "Gamma Shop", "Food", "220000", -3, 10, "")));

    /**
     * Selecting the drawer item only records a started intent. The test checks where that intent
     * goes, then stops the main activity and builds HiddenStoresActivity from that same intent.
     */
    private ActivityController<HiddenStoresActivity> openHiddenStores(MainActivity activity) {
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        activity.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_manageHiddenStores));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HiddenStoresActivity.class.getName(), started.getComponent().getClassName());
        // The main activity is paused and stopped before the new screen is set up, as happens when
        // one activity covers another.
        main.controller().pause().stop();
        return Robolectric.buildActivity(HiddenStoresActivity.class, started).setup();
    }

    private void backToMain(ActivityController<HiddenStoresActivity> hidden) {
        // The hidden-stores screen is torn down first, and only then is main restarted and
        // resumed. The tabs are checked after that restart, so they must reflect the change by
        // then.
        hidden.pause().stop().destroy();
        main.controller().restart().resume();
    }

    private static ListView rows(HiddenStoresActivity activity) {
        ListView list = activity.findViewById(R.id.list);
        // A ListView creates child views only for rows it lays out. Waiting until the child count
        // equals the adapter count makes getChildAt(i) valid for every row, as long as all rows
        // fit on screen.
        MainScreenRule.idleUntil(() -> list.getChildCount() == list.getAdapter().getCount());
        return list;
    }

    @Test
    public void aTickedStoreLeavesTheTabsAndRestoreBringsEveryStoreBack() {
        MainActivity activity = main.launch();
        ActivityController<HiddenStoresActivity> hidden = openHiddenStores(activity);
        ListView list = rows(hidden.get());
        // The pinned store is not offered.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Beta Store", ((TextView) list.getChildAt(0).findViewById(R.id.hiddenStoreListItemStoreNameField)).getText().toString());

        // Tapping the row ticks its checkbox and records the store name in HiddenStores, as the
        // next two checks show.
        TabsFeed.tap(list.getChildAt(0));
        assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.hiddenStoreListItemHiddenChkBox)).isChecked());
        assertTrue(HiddenStores.getInstance().isHiddenKey("Beta Store"));
        backToMain(hidden);

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
        // With Beta Store hidden, the stores tab drops to two rows and keeps its name order.
        RecyclerView stores = TabsFeed.fragment(activity, StoresListFragment.class).getView().findViewById(R.id.storesListRecycler);
        MainScreenRule.idleUntil(() -> stores.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Alfa Market", "Gamma Shop"), TabsFeed.texts(stores, R.id.storeItemStoreName));
        // The all-leaflets fragment is still attached while the stores tab is shown, so its list
        // is read without switching tabs. It also drops Beta's leaflet.
        RecyclerView promotions = TabsFeed.fragment(activity, AllTallerioListFragment.class).getView().findViewById(R.id.tallerioListRecycler);
        MainScreenRule.idleUntil(() -> promotions.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Alfa Market", "Gamma Shop"), TabsFeed.texts(promotions, R.id.leafletItemStoreName));

        // On the second visit Beta is still ticked at row 0, and ticking row 1 (Gamma Shop) makes
        // two hidden stores before restore.
        hidden = openHiddenStores(activity);
        list = rows(hidden.get());
        TabsFeed.tap(list.getChildAt(1));
        // Restore unticks every row, and the list is waited on again because its rows are rebuilt.
        TabsFeed.tap(hidden.get().findViewById(R.id.restoreHiddenButton));
        ListView restored = rows(hidden.get());
        assertFalse(((CheckBox) restored.getChildAt(0).findViewById(R.id.hiddenStoreListItemHiddenChkBox)).isChecked());
        assertFalse(((CheckBox) restored.getChildAt(1).findViewById(R.id.hiddenStoreListItemHiddenChkBox)).isChecked());
        backToMain(hidden);
        // The stores list captured before is reused, and after the restart it shows all three
        // stores again.
        MainScreenRule.idleUntil(() -> stores.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Alfa Market", "Beta Store", "Gamma Shop"), TabsFeed.texts(stores, R.id.storeItemStoreName));
    }
}
