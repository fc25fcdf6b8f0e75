/*
 * Drives the categories tab from the main screen. Four offers fall into three categories, and two
 * of them share a feed-side category name. The test checks each grid row's shown label and leaflet
 * count, opens one category's leaflet list, and returns to the grid with Back. The grid shows
 * "Books" unchanged, while the two non-English feed names appear as the English labels the
 * assertions expect.
 */
package com.tallerio.application.view.categories;

import static com.tallerio.application.view.TabsFeed.offer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.view.TabsFeed;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The categories tab: the grid with the feed's category names shown through CategoryLabels,
 * one category's leaflets, and back.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTabTest {
    /**
     * Two offers share their category, which gives that grid row a count of 2. All offers share
     * one ZIP code and are valid for ten more days.
     */
    @Rule
    public MainScreenRule main = MainScreenRule.withFeed(TabsFeed.feed(
            offer("ALFA01_202612_1_1", "Alfa Market", "Продукти", "220000", -1, 10, ""),
            offer("GAMM01_202612_1_1", "Gamma Shop", "Продукти", "220000", -2, 10, ""),
            offer("BETA01_202612_1_1", "Beta Store", "Електроніка", "220000", -2, 10, ""),
            offer("ZETA01_202612_1_1", "Zeta Books", "Books", "220000", -2, 10, "")));

    @Test
    public void aTapOnACategoryShowsItsLeafletsUntilBack() {
        MainActivity activity = main.launch();
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(3).select();
        RecyclerView grid = TabsFeed.fragment(activity, CategoriesListFragment.class).getView().findViewById(R.id.categoriesListRecycler);
        // The wait expects three rows for four offers, because the two offers sharing a category
        // become one row.
        MainScreenRule.idleUntil(() -> grid.getAdapter().getItemCount() == 3);
        // Rows are compared by shown label in list order, and that order is alphabetical by label
        // here.
        assertEquals(Arrays.asList("Books", "Electronics", "Groceries"), TabsFeed.texts(grid, R.id.categoryItemCategoryName));
        // The counts line up with the labels above: only Groceries has two offers.
        assertEquals(Arrays.asList("1", "1", "2"), TabsFeed.texts(grid, R.id.categoryItemLeafletNumber));

        // Row 2 is Groceries. The tap opens its leaflet list in a new fragment.
        TabsFeed.tap(TabsFeed.row(grid, 2).itemView);
        CategoryTallerioFragment category = TabsFeed.fragment(activity, CategoryTallerioFragment.class);
        RecyclerView leaflets = category.getView().findViewById(R.id.tallerioListRecycler);
        MainScreenRule.idleUntil(() -> leaflets.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("Alfa Market", "Gamma Shop"), TabsFeed.texts(leaflets, R.id.leafletItemStoreName));

        // Back removes the category fragment rather than closing the activity. The test waits
        // until it is detached and then until the grid fragment is present again.
        activity.onBackPressed();
        MainScreenRule.idleUntil(() -> !category.isAdded());
        TabsFeed.fragment(activity, CategoriesListFragment.class);
        assertFalse(activity.isFinishing());
    }
}
