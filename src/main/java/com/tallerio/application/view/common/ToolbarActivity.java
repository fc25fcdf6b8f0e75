/*
 * Base screen that installs the layout's toolbar as the support action bar with an up arrow, and
 * turns that arrow into back navigation.
 */
package com.tallerio.application.view.common;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.ActionBar;

import by.lovesales.promotions.R;

import app.ui.base.BaseActivity;

public abstract class ToolbarActivity extends BaseActivity {
    /**
     * Assigned only by setupToolbar, so hideLogo must run after it.
     */
    ImageView logoView;

    /**
     * The layout must contain toolbar and appNameLogoIv. The settings apply only when
     * getSupportActionBar() returns an action bar.
     */
    protected void setupToolbar(String title, String subTitle) {
        toolbar = findViewById(R.id.toolbar);
        logoView = findViewById(R.id.appNameLogoIv);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setTitle(title);
            actionBar.setSubtitle(subTitle);
        }
    }

    /**
     * Null before setupToolbar runs, and after it when getSupportActionBar() returned null.
     */
    public ActionBar actionBar;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow arrives as android.R.id.home; it triggers back navigation and returns true
        // to consume the event, while other items go to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);

    }

    /**
     * Clears title and subtitle by re-running the whole setup with empty strings.
     */
    protected void resetToolbar() {
        setupToolbar("", "");
    }

    public void hideLogo() {
        logoView.setVisibility(View.GONE);
    }


}
