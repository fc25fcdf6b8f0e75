/*
 * Adds loyalty-card and shopping-list entries to the navigation drawer of MainActivityBase and
 * publishes two Otto events. The loyalty-card item's visibility is set from
 * AppPreferences.isEnabled whenever the drawer is enabled or disabled. Clicks on the two items
 * open their screens before the click is passed on to the base class. The @Produce methods let new
 * Otto subscribers receive the current search term and online state as soon as they register.
 */
package com.tallerio.application;

import android.view.MenuItem;

import by.lovesales.promotions.R;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.view.loyaltycard.AccountInvitationActivity;
import com.tallerio.application.view.loyaltycard.CardListActivity;
import com.tallerio.application.view.shoppinglist.dashboard.ShoppingListDashboardActivity;

import com.squareup.otto.Produce;

public class MainActivity extends MainActivityBase {

    /**
     * Opens the card list when FirebaseAuth.getInstance().getCurrentUser() is non-null. Otherwise
     * it opens the account invitation. Each uses its own request code.
     */
    private void openLoyaltyCards() {
        AnalyticsTracker.trackCardsDrawerClick();

        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            CardListActivity.start(this, 1239);
        else AccountInvitationActivity.start(this, 1234);
    }

    private void openShoppingLists() {
        AnalyticsTracker.trackShoppingListInDrawerChosen();
        ShoppingListDashboardActivity.start(this);
    }

    @Override
    void enableDrawerItems() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_loyaltycard);
        item.setVisible(AppPreferences.getInstance().isEnabled());
        super.enableDrawerItems();
    }

    @Override
    void disableDrawerItems() {
        NavigationView navigationView = findViewById(R.id.nav_view);
        MenuItem item = navigationView.getMenu().findItem(R.id.nav_loyaltycard);
        item.setVisible(AppPreferences.getInstance().isEnabled());
        super.disableDrawerItems();
    }

    /**
     * Both handled items still fall through to the base class, whose return value is returned as
     * is.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_loyaltycard) {
            openLoyaltyCards();
        } else if (id == R.id.nav_shopping_list) {
            openShoppingLists();
        }

        return super.onNavigationItemSelected(item);
    }

    /**
     * Otto calls this producer when a subscriber for SearchTermChangedEvent registers, delivering
     * the current searchTerm at once.
     */
    @Override
    @Produce
    public SearchTermChangedEvent changedSearchTerm() {
        return new SearchTermChangedEvent(searchTerm);
    }

    /**
     * Gives a newly registered TallerioLoadedEvent subscriber the current isOnline value.
     */
    @Produce
    public TallerioLoadedEvent loadedTallerio() {
        return new TallerioLoadedEvent(isOnline);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
