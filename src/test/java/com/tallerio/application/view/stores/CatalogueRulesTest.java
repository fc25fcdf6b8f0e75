/*
 * Drives MainActivity over one fixed feed of eight leaflets, with the allowed ZIP codes and one
 * favourite store set before each launch, and reads the results off the rows of the promotions,
 * stores and categories lists. The rule supplies the feed, @Before stores the preferences, and
 * each test launches only afterwards, so the preferences are in place when the lists load. Lists
 * fill asynchronously, so every check first waits for the expected row count.
 */
package com.tallerio.application.view.stores;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.modules.FavouriteStores;
import com.tallerio.application.modules.PreferenceHolder;
import com.tallerio.application.view.TabsFeed;
import com.tallerio.application.view.categories.CategoriesListFragment;
import com.tallerio.application.view.tallerio.AllTallerioListFragment;

import org.joda.time.LocalDate;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules the tabs rest on: which leaflets show (ZIP codes), their validity texts (dates), the
 * store order, the leaflet count and the "new" badge (the leaflet's opened flag).
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogueRulesTest {
    /**
     * In the texts the tests expect, the two numbers of each offer act as its start and end in
     * days from today, and a text stands in for the end of an open-ended leaflet; the last
     * argument adds raw feed XML, here pinning Alfa first.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.withFeed(TabsFeed.feed(
            offer("ALFA01_202612_1_1", "Alfa Market", "Food", "220000", -1, 10, "<storeAtFirst>true</storeAtFirst>"),
            offer("BETA01_202612_1_1", "Beta Store", "Garden", "230000", -1, 10, ""),
            offer("COSM01_202612_1_1", "Cosmo Shop", "Food", "230000,220000", -30, 1, ""),
            offer("COSM02_202612_1_1", "Cosmo Shop", "Food", "220000", 1, 20, ""),
            offer("DELT01_202612_1_1", "Delta Store", "Food", "220000", -20, -1, ""),
            offer("ECHO01_202612_1_1", "Echo Store", "Food", "220000", -5, "While stocks last", ""),
            offer("ECHO02_202612_1_1", "Echo Store", "Food", "220000", 0, 0, ""),
            offer("ECHO03_202612_1_1", "Echo Store", "Food", "220000", 3, 10, "")));

    @Before
    public void allowOneZipCodeAndFavourDelta() {
        // commit writes synchronously, unlike apply, so the ZIP code is stored before the test
        // launches; with only 220000 allowed, Beta's leaflet (230000 alone) drops out, while
        // Cosmo's first leaflet stays because its list includes 220000.
        RuntimeEnvironment.getApplication().getSharedPreferences("TODO_remove", Context.MODE_PRIVATE).edit()
                .putString(PreferenceHolder.KEY_ZIP_CODES, "220000").commit();
        // Delta becomes a favourite, so the store order expects it right after the pinned Alfa
        // even though Cosmo comes before it by name.
        FavouriteStores.getInstance().setFavouriteKey("Delta Store", true);
    }

    /**
     * Waits for the exact count, not for a list that is merely non-empty, so rows read afterwards
     * come from the fully filtered list.
     */
    private static RecyclerView promotions(MainActivity activity, int leaflets) {
        RecyclerView list = TabsFeed.fragment(activity, AllTallerioListFragment.class).getView().findViewById(R.id.tallerioListRecycler);
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == leaflets);
        return list;
    }

    /**
     * Collects one view's visibility per row in adapter order, so a whole column of VISIBLE and
     * GONE is compared in one assertion.
     */
    private static List<Integer> visibility(RecyclerView list, int viewId) {
        List<Integer> visibility = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            visibility.add(TabsFeed.row(list, i).itemView.findViewById(viewId).getVisibility());
        }
        return visibility;
    }

    @Test
    public void zipCodesDecideWhatIsListedAndDatesGiveTheValidityTexts() {
        MainActivity activity = main.launch();
        // Seven of the eight leaflets: every one except Beta's.
        RecyclerView list = promotions(activity, 7);
        // Newest start first; Beta's only leaflet is for another ZIP code.
        assertEquals(Arrays.asList("Echo Store", "Cosmo Shop", "Echo Store", "Alfa Market", "Echo Store", "Delta Store", "Cosmo Shop"),
                TabsFeed.texts(list, R.id.leafletItemStoreName));
        List<String> descriptions = TabsFeed.texts(list, R.id.leafletListValidDescriptionField);
        // Traced from the feed: Echo's third leaflet starts in 3 days, Cosmo's second tomorrow,
        // Echo's second starts and ends today (Last day), and Alfa's ends in 10 days.
        assertEquals(Arrays.asList("Starts in 3 days", "Starts tomorrow", "Last day", "Ends in 10 days"), descriptions.subList(0, 4));
        // Row 4 is left out here and checked below; Delta's leaflet, which ended yesterday, reads
        // Expired, and Cosmo's first, which ends tomorrow, reads Ends in 1 day.
        assertEquals(Arrays.asList("Expired", "Ends in 1 day"), descriptions.subList(5, 7));
        // An open-ended leaflet shows the end-of-stock text instead of an end date and no countdown.
        View openEnded = TabsFeed.row(list, 4).itemView;
        // The start date is today minus five days in day.month form, matching Echo's -5 start.
        assertEquals(LocalDate.now().minusDays(5).toString("dd.MM") + " – While stocks last",
                ((TextView) openEnded.findViewById(R.id.leafletItemValidity)).getText().toString());
        assertEquals(View.GONE, openEnded.findViewById(R.id.leafletListValidDescriptionField).getVisibility());

        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        // Tab 3 holds the categories; only Food is listed because the one Garden leaflet was
        // already filtered out by ZIP code.
        RecyclerView categories = TabsFeed.fragment(activity, CategoriesListFragment.class).getView().findViewById(R.id.categoriesListRecycler);
        MainScreenRule.idleUntil(() -> categories.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Food"), TabsFeed.texts(categories, R.id.categoryItemCategoryName));
    }

    @Test
    public void storesArePinnedThenFavouritesThenByNameWithTheirCountAndNewBadge() {
        // Four stores: Beta has no leaflet for the allowed ZIP code and so gets no row.
        RecyclerView stores = StoresTabTest.openStoresTab(main.launch(), 4);

        // Alfa is pinned by its storeAtFirst flag, Delta follows as the favourite, and Cosmo and
        // Echo come after by name.
        assertEquals(Arrays.asList("Alfa Market", "Delta Store", "Cosmo Shop", "Echo Store"), TabsFeed.texts(stores, R.id.storeItemStoreName));
        // The counts include listed leaflets only: Cosmo's two and Echo's three.
        assertEquals(Arrays.asList("1", "1", "2", "3"), TabsFeed.texts(stores, R.id.storeItemLeafletNumber));
        // A store shows the badge when any of its listed leaflets does; Delta's only leaflet is
        // among the three older rows that have no badge.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.VISIBLE, View.VISIBLE), visibility(stores, R.id.storeItemNewIndicator));
    }

    @Test
    public void openingALeafletTakesItsNewBadgeOff() {
        MainActivity activity = main.launch();
        RecyclerView list = promotions(activity, 7);
        // Before anything is opened, the four newest rows carry the badge and the three oldest do
        // not.
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE),
                visibility(list, R.id.leafletItemNewIndicator));

        // Row 1 is Cosmo's second leaflet, and tapping it opens that leaflet.
        TabsFeed.tap(TabsFeed.row(list, 1).itemView);
        // Takes the activity through a full stop and restart, as when the user returns from the
        // opened leaflet, before the badges are checked again.
        main.controller().pause().stop().restart().resume();

        MainScreenRule.idleUntil(() -> TabsFeed.row(list, 1).itemView.findViewById(R.id.leafletItemNewIndicator).getVisibility() == View.GONE);
        // Row 0, Echo's third leaflet, keeps its badge, so only the opened leaflet lost it.
        assertEquals(View.VISIBLE, TabsFeed.row(list, 0).itemView.findViewById(R.id.leafletItemNewIndicator).getVisibility());
        RecyclerView stores = StoresTabTest.openStoresTab(activity, 4);
        // Cosmo's store badge goes as well because its other leaflet had none, while Echo keeps
        // its badge through its two newer leaflets.
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE, View.GONE, View.VISIBLE), visibility(stores, R.id.storeItemNewIndicator));
        // Opening the leaflet started another screen without finishing the main one.
        assertFalse(activity.isFinishing());
    }
}
