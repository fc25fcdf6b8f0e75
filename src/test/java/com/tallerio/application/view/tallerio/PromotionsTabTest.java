/*
 * Runs MainActivity against a feed file written to a temporary folder that the rule is built from,
 * so a test can rewrite the file and make the app load different data. The tests check the order
 * of the promotions and what a tap starts, a pull-to-refresh that reads the rewritten file, and a
 * toolbar search whose query filters the promotions, stores and categories lists together.
 * promotions selects tab 0 and returns its list, and each test waits for four rows before it acts.
 */
package com.tallerio.application.view.tallerio;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import by.lovesales.promotions.R;

import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.ImagesActivity;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.view.TabsFeed;
import com.tallerio.application.view.categories.CategoriesListFragment;
import com.tallerio.application.view.stores.StoresListFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

/**
 * The promotions tab and the toolbar search over every list.
 */
@RunWith(RobolectricTestRunner.class)
public class PromotionsTabTest {
    /**
     * The start offsets -1, -2, -3 and -4 decide the newest-first order asserted below; only
     * Beta's second leaflet carries a redirectUrl.
     */
    private static final String FEED = TabsFeed.feed(
            offer("ALFA01_202612_1_1", "Alfa Market", "Food", "220000", -1, 10, ""),
            offer("BETA01_202612_1_1", "Beta Store", "Electronics", "220000", -2, 10, ""),
            offer("BETA02_202612_1_1", "Beta Store", "Electronics", "220000", -4, 12,
                    "<redirectUrl>http://127.0.0.1:47321/beta.html</redirectUrl>"),
            offer("GAMM01_202612_1_1", "Gamma Shop", "Food", "220000", -3, 10, ""));

    /**
     * Declared before main because field initializers run in order; main is built from this folder
     * and would otherwise receive null.
     */
    private final File folder = folder();

    @Rule
    public MainScreenRule main = new MainScreenRule(folder);

    /**
     * Makes a fresh temporary folder holding FEED as offers.xml; an I/O failure is rethrown as an
     * IllegalStateException because the field initializer that calls this method cannot declare a
     * checked exception.
     */
    private static File folder() {
        try {
            File folder = Files.createTempDirectory("tabs").toFile();
            Files.write(new File(folder, "offers.xml").toPath(), FEED.getBytes(StandardCharsets.UTF_8));
            // deleteOnExit removes paths in the reverse order of registration, so the file goes
            // before its folder, and the folder is empty by then; the refresh test rewrites the
            // file under the same name, so it is still covered.
            folder.deleteOnExit();
            new File(folder, "offers.xml").deleteOnExit();
            return folder;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static RecyclerView promotions(MainActivity activity) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(0).select();
        return TabsFeed.fragment(activity, AllTallerioListFragment.class).getView().findViewById(R.id.tallerioListRecycler);
    }

    @Test
    public void listsTheLeafletsNewestFirstAndATapOpensTheViewerOrTheRedirect() {
        MainActivity activity = main.launch();
        RecyclerView list = promotions(activity);
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        // Newest first by start date, so Beta's second leaflet, the oldest, is last.
        assertEquals(Arrays.asList("Alfa Market", "Beta Store", "Gamma Shop", "Beta Store"), TabsFeed.texts(list, R.id.leafletItemStoreName));

        // Row 0 has no redirect, so the tap starts ImagesActivity with the Leaflet as a
        // serializable extra.
        TabsFeed.tap(TabsFeed.row(list, 0).itemView);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("ALFA01_202612_1_1", ((Leaflet) viewer.getSerializableExtra("leaflet")).getId());

        // Row 3 is Beta's second leaflet; its redirectUrl makes the tap start a VIEW intent for
        // that address instead of the viewer.
        TabsFeed.tap(TabsFeed.row(list, 3).itemView);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://127.0.0.1:47321/beta.html", browser.getDataString());
    }

    @Test
    public void pullToRefreshLoadsTheFeedAgain() throws Exception {
        MainActivity activity = main.launch();
        RecyclerView list = promotions(activity);
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        // The rewrite replaces all four leaflets with one, so a count of 1 proves that the refresh
        // read the file again.
        Files.write(new File(folder, "offers.xml").toPath(), TabsFeed.feed(
                offer("DELT01_202612_1_1", "Delta Market", "Food", "220000", 0, 10, "")).getBytes(StandardCharsets.UTF_8));
        SwipeRefreshLayout swipe = TabsFeed.fragment(activity, AllTallerioListFragment.class).getView().findViewById(R.id.listSwipeToRefresh);
        // setRefreshing(true) from code only shows the spinner and does not call the listener, so
        // the test reads SwipeRefreshLayout's private mListener by reflection and calls onRefresh
        // itself, as a user's pull would.
        swipe.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();

        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Delta Market"), TabsFeed.texts(list, R.id.leafletItemStoreName));
        // The app must switch the spinner off once the new feed is listed.
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void aSearchedStoreNameLeavesOnlyItsLeafletsAndItsStoreUntilTheSearchIsCleared() {
        MainActivity activity = main.launch();
        RecyclerView list = promotions(activity);
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The search item exists only once the toolbar menu is built, so the test waits for it.
        MainScreenRule.idleUntil(() -> toolbar.getMenu().findItem(R.id.toolbarSearch) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.toolbarSearch).getActionView();
        // Passing true submits the query; the lower-case text beta matches Beta Store, so the
        // match ignores case.
        search.setQuery("beta", true);

        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Beta Store", "Beta Store"), TabsFeed.texts(list, R.id.leafletItemStoreName));
        // The same query filters the stores list, where only Beta Store remains.
        RecyclerView stores = TabsFeed.fragment(activity, StoresListFragment.class).getView().findViewById(R.id.storesListRecycler);
        MainScreenRule.idleUntil(() -> stores.getAdapter().getItemCount() == 1);
        assertEquals(Collections.singletonList("Beta Store"), TabsFeed.texts(stores, R.id.storeItemStoreName));
        RecyclerView categories = TabsFeed.fragment(activity, CategoriesListFragment.class).getView().findViewById(R.id.categoriesListRecycler);
        // Categories are not kept because a matched store uses them: Beta's Electronics goes too,
        // and the categories list is empty.
        assertEquals(0, categories.getAdapter().getItemCount());

        // Clearing the text without submitting it is enough to restore every list: four leaflets,
        // three stores, and the Food and Electronics categories.
        search.setQuery("", false);
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(3, stores.getAdapter().getItemCount());
        assertEquals(2, categories.getAdapter().getItemCount());
    }
}
