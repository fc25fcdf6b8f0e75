/*
 * Runs the main screen against a host that accepts and then resets every connection. It checks
 * that the failed feed load shows the no-internet panel and disables the stores entry of the
 * navigation drawer.
 */
package com.tallerio.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import by.lovesales.promotions.R;

import com.google.android.material.navigation.NavigationView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityOfflineTest {
    @Rule
    public MainScreenRule main = MainScreenRule.serverDown();

    @Test
    public void showsTheNoInternetPanelWhenTheHostIsDown() {
        MainActivity activity = main.launch();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.noInternetInfo).getVisibility());
        NavigationView drawer = activity.findViewById(R.id.nav_view);
        assertFalse(drawer.getMenu().findItem(R.id.nav_stores).isEnabled());
    }
}
