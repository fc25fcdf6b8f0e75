/*
 * Robolectric tests of the main screen with the sample catalogue served locally. They cover which
 * tab opens and how full it gets, what an Intent carrying a leaflet id does to a running activity,
 * and how back presses behave. Each test launches through MainScreenRule, which returns only after
 * the feed load has reported.
 */
package com.tallerio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.google.android.material.navigation.NavigationView;
import com.tallerio.application.models.Leaflet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    @Test
    public void startsOnThePromotionsTabFilledFromTheServedFeed() {
        Context app = RuntimeEnvironment.getApplication();
        // Written with commit before launch, so the start tab is decided by this value rather than
        // by a default.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_startScreen_key), app.getString(R.string.pref_startScreen_entry_all_key))
                .commit();
        MainActivity activity = main.launch();

        ViewPager pager = activity.findViewById(R.id.mainFragmentViewPager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(View.GONE, activity.findViewById(R.id.noInternetInfo).getVisibility());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.nav_stores).isEnabled());

        RecyclerView list = activity.pagerAdapter.getFragment(0).getView().findViewById(R.id.tallerioListRecycler);
        // Three rows, one for each leaflet of the sample catalogue.
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() == 3);
    }

    @Test
    public void aLeafletIdInANewIntentOpensThatLeaflet() {
        MainActivity activity = main.launch();

        // An intent for the running main screen (onNewIntent), with the id a notification carries.
        main.controller().newIntent(new Intent(activity, MainActivity.class).putExtra("leafletIdToShow", "BETA01_202612_1_1"));

        // The viewer Intent carries the Leaflet found for that id as a Serializable extra.
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImagesActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals("BETA01_202612_1_1", ((Leaflet) viewer.getSerializableExtra("leaflet")).getId());
    }

    @Test
    public void backTwiceLeavesTheMainScreen() {
        MainActivity activity = main.launch();

        // One back press must leave the activity running; only the second one finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
