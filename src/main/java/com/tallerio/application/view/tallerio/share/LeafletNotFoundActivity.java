/*
 * Shows the activity_leaflet_not_found layout with a toolbar and a continue button that closes the
 * screen. start launches it with no extras. onCreate inflates the layout, then binds the toolbar
 * field and the button click through LeafletNotFoundActivity_ViewBinding, then sets up the toolbar
 * with its up button enabled.
 */
package com.tallerio.application.view.tallerio.share;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import app.ui.base.BaseActivity;

public class LeafletNotFoundActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, LeafletNotFoundActivity.class);
        context.startActivity(starter);
    }

    Toolbar toolbar;

    private void setupToolbar() {
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();

        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setDisplayShowHomeEnabled(true);
        }
    }

    public void onContinueClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaflet_not_found);
        // Binding must come before setupToolbar, which would otherwise pass a null toolbar to
        // setSupportActionBar.
        ButterKnife.bind(this);
        setupToolbar();
    }
}
