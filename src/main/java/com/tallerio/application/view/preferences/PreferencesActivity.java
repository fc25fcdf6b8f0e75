/*
 * Hosts the preferences layout under the shared toolbar and reports a personalisation navigation
 * to analytics each time the screen resumes.
 */
package com.tallerio.application.view.preferences;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.Marker;
import com.tallerio.application.view.common.ToolbarActivity;

public class PreferencesActivity extends ToolbarActivity implements Marker {

    /**
     * Opens the preferences screen on top of the given activity.
     */
    public static void start(Activity activity) {
        activity.startActivity(new Intent(activity, PreferencesActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        resetToolbar();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so returning to this screen from another one counts as a new
        // navigation.
        AnalyticsTracker.trackPersonalisationNavigation(this);
    }
}
