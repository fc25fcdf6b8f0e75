/*
 * Runs the app's main screen: a drawer, a pager of four pages, a toolbar search and an offline
 * banner, with subclasses supplying the search-term producer. onCreate binds the views and builds
 * the drawer and pager, then initServices registers NetworkStateListener on LeafletRepository and
 * starts loading. Each result from the repository hides the startup view and switches the screen
 * to the online or the offline state. The online state enables the drawer, posts
 * TallerioLoadedEvent on the shared Otto bus and then resolves a leaflet id or a deep link carried
 * by the launch intent. Drawer items, tabs, swipes, back presses and activity results move the
 * pager and show or hide the shopping-list button, and analytics records which route was used.
 */
package com.tallerio.application;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ShareCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.callback.BooleanCallback;
import com.tallerio.application.helpers.RatingDialogHelper;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Category;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.modules.messages.NotificationTopics;
import com.tallerio.application.modules.search.ProductSearch;
import com.tallerio.application.view.tallerio.LeafletClickListener;
import com.tallerio.application.ui.main.MainPagerAdapter;
import com.tallerio.application.view.common.MainActivityFragmentsListener;
import com.tallerio.application.view.hidden.HiddenStoresActivity;
import com.tallerio.application.view.tallerio.share.LeafletNotFoundActivity;
import com.tallerio.application.view.tallerio.share.LeafletShareHelper;
import com.tallerio.application.view.loyaltycard.CardListActivity;
import com.tallerio.application.view.offlines.OfflineTallerioActivity;
import com.tallerio.application.view.preferences.PreferencesActivity;
import com.tallerio.application.view.shoppinglist.dashboard.ShoppingListDashboardActivity;
import com.tallerio.application.view.shoppinglist.importer.ShoppingListImportActivity;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;
import com.tallerio.application.view.shoppinglist.share.LinkLoaderDelegate;
import com.tallerio.application.view.shoppinglist.share.link.LinkLoader;
import com.squareup.otto.Bus;
import com.squareup.otto.Produce;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public abstract class MainActivityBase extends app.ui.base.BaseActivity
		implements NavigationView.OnNavigationItemSelectedListener, MainActivityFragmentsListener,
		ViewPager.OnPageChangeListener {

	/**
	 * Startup placeholder and its progress bar; hideInitialView sets both to null, so code that
	 * runs after the first network callback cannot rely on them.
	 */
	View initialView;
	ProgressBar emptyProgressBar;
	NavigationView navigationView;
	SearchView searchView;
	Toolbar toolbar;
	DrawerLayout drawer;
	TabLayout tabLayout;
	ViewPager viewPager;
	View noInternetInfoView;
	View cardOfflineButton;

	String searchTerm;
	ProductSearch productSearch;
	Bus eventBus = TallerioApplication.getBus();
	/**
	 * Mirrors the last repository callback and is the value carried by each TallerioLoadedEvent
	 * posted here.
	 */
	boolean isOnline = false;
	/**
	 * Holds deep-link lookups so onDestroy can dispose any that are still running.
	 */
	io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
	protected MainPagerAdapter pagerAdapter = null;

	/**
	 * True from the drag-to-settle transition of a swipe until the pager goes idle; onPageSelected
	 * uses it to label analytics as a slide rather than a tab or drawer change.
	 */
	private boolean userSwiping;
	/**
	 * Armed by a first back press for 2000 ms; a second press inside that window leaves the
	 * activity.
	 */
	private boolean backPressedOnce = false;
	private ActionBarDrawerToggle drawerToggle;
	/**
	 * Scroll state from the previous onPageScrollStateChanged call, needed to detect transitions
	 * rather than single states.
	 */
	private int previousScrollState;

	/**
	 * Social and similar methods
	 */

	private void openFacebookPage() {
		AnalyticsTracker.trackLikeClick();

		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.fb_fanpage_link)));
		startActivity(intent);
	}

	private void openPlayStore() {
		AnalyticsTracker.trackRateClick();
		// The rating prompt is switched off once the user has chosen to rate from the drawer.
		RatingDialogHelper.disableRatingPrompt(this);

		Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
		Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

		// Checked first because startActivity with no matching handler throws
		// ActivityNotFoundException; without a store app the user gets a toast instead.
		if (getPackageManager().queryIntentActivities(goToMarket, 0)
				.size() > 0) {
			startActivity(goToMarket);
		} else {
			Toast.makeText(this, R.string.info_google_play, Toast.LENGTH_LONG).show();
		}
	}

	private void shareApp() {
		AnalyticsTracker.trackShareClick();

		ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(this);
		builder.setType("text/plain");
		builder.setText(getString(R.string.send_text));
		builder.setSubject(getString(R.string.send_subject));
		builder.startChooser();
	}

	private void sendFeedbackEmail() {
		AnalyticsTracker.trackWriteClick();

		Intent intent = new Intent(Intent.ACTION_SENDTO);
		// ACTION_SENDTO with a bare mailto: URI limits the chooser to apps that handle email,
		// while the address, subject and body travel as extras.
		intent.setData(Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.email_adress)});
		intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_subject));
		intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.mail_message));

		startActivity(Intent.createChooser(intent, getString(R.string.mail_description)));
	}

	/**
	 * Push and deep-linking handlers
	 */

	private boolean handleLeafletIntent(Intent intent) {
		if (intent.getStringExtra("leafletIdToShow") != null) {
			String leafletId = intent.getStringExtra("leafletIdToShow");
			// Removed before lookup so a later showOnlineState does not open the same leaflet
			// again, even when this lookup fails.
			intent.removeExtra("leafletIdToShow");

			Leaflet foundLeaflet = LeafletRepository.getInstance().findLeafletById(leafletId);
			if (foundLeaflet != null) {
				ImagesActivityBase.openLeaflet(foundLeaflet, this);
				return true;
			}
		}

		return false;
	}

	private void hideInitialView() {
		// Acts only while the placeholder is still on screen; after the first call the field is
		// null, so later network callbacks skip this block.
		if (initialView != null && initialView.isShown()) {
			initialView.setVisibility(View.GONE);
			initialView.destroyDrawingCache();
			emptyProgressBar = null;
			initialView = null;
		}
	}

	private void hideNoInternetInfo() {
		noInternetInfoView.setVisibility(View.GONE);
	}

	private void showOfflineState() {
		// Unlike showOnlineState this does not touch the launch intent, so a pending leaflet id or
		// link waits for the next online callback.
		showNoInternetInfo();
		disableDrawerItems();
		isOnline = false;
		eventBus.post(new TallerioLoadedEvent(isOnline));
	}

	private void openHiddenStores() {
		HiddenStoresActivity.start(this);
	}

	private void openPreferences() {
		PreferencesActivity.start(this);
	}

	/**
	 * Pager positions used across this class are 0 promotions, 1 stores, 2 favourites and 3
	 * categories, matching the analytics calls in onTabSelected and onPageSelected.
	 */
	private void showCategories() {
		pagerAdapter.resetCategoriesPage();
		viewPager.setCurrentItem(3, true);
	}

	private void showFavourites() {
		viewPager.setCurrentItem(2, true);
	}

	private void showPromotions() {
		viewPager.setCurrentItem(0, true);
	}

	private void openSavedTallerio() {
		OfflineTallerioActivity.start(this);
	}

	private void showNoInternetInfo() {
		noInternetInfoView.setVisibility(View.VISIBLE);
	}

	private void handleDeepLink(Intent intent) {
		// Resolves the intent's data URI into a shopping-list id off the main thread. On success
		// the user picks import or read-only. On failure the same intent is handed to
		// LeafletShareHelper, which may parse it as a leaflet link and call openLeaflet with an id
		// and a page, and the error is then logged.
		if (intent != null && intent.getDataString() != null) {
			final String link = intent.getDataString();
			final LinkLoaderDelegate linkDelegate = new LinkLoaderDelegate(
					LinkLoader.Factory.createCombined(this));

			// Added to disposables so onDestroy cancels a lookup that is still in flight.
			disposables.add(linkDelegate.getIdForName(link)
					.subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.doOnError(new Consumer<Throwable>() {
						@Override
						public void accept(Throwable throwable) throws Exception {
							// Builds a LeafletShareHelper with the dynamic-links flag and lets it
							// open a leaflet from the intent through openLeaflet.
							new LeafletShareHelper(getResources(), AppPreferences.getInstance().isSupported())
									.handleIntent(MainActivityBase.this, intent, new LeafletShareHelper.OnDeepLinkListener() {
										@Override
										public void onDeepLinkParsed(String id, int pageToShow) {
											MainActivityBase.this.openLeaflet(id, pageToShow);
										}
									});
						}
					})
					.subscribe(new Consumer<String>() {
								@Override
								public void accept(String id) {
									showShoppingListChoice(id, link);
								}
							},
							new Consumer<Throwable>() {
								@Override
								public void accept(Throwable throwable) {
									timber.log.Timber.e(throwable);
								}
							}));
		}
	}

	private void showShoppingListChoice(final String id, final String deepLink) {
		new MaterialAlertDialogBuilder(this, R.style.AlertDialogGreen)
				.setMessage(R.string.shopping_list_confirm_decision_message)
				.setPositiveButton(R.string.shopping_list_confirm_decision_import, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openShoppingListImport(id, deepLink);
					}
				})
				.setNegativeButton(R.string.shopping_list_confirm_decision_read_only, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openReadOnlyShoppingList(id, deepLink);
					}
				})
				.show();
	}

	private void openShoppingListImport(final String id, final String deepLink) {
		// 9405 is the request code that onActivityResult matches to open the imported list.
		ShoppingListImportActivity.start(this,
				id, deepLink,
				9405);
	}

	private void openReadOnlyShoppingList(final String id, final String deepLink) {
		ShoppingListActivity.startRemote(this, id);
		// true marks the read-only route; the import route reports false from onActivityResult,
		// and only for a list that did not exist before.
		AnalyticsTracker.trackShoppingListSharedOpened(true, deepLink);
	}

	/**
	 * Only ever hides the card button: when the AppPreferences flag is off, when nobody is signed
	 * in, or when the signed-in user's loyaltyCards node has no children. The database listener
	 * stays attached, so a later change that empties the node also hides the button, while a
	 * non-empty node leaves the current visibility unchanged.
	 */
	void refreshOfflineCardButton() {
		FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();

		if (!AppPreferences.getInstance().isEnabled()) {
			cardOfflineButton.setVisibility(View.GONE);
		} else if (user != null) {
			FirebaseDatabase.getInstance()
					.getReference(user.getUid())
					.child("loyaltyCards")
					.addValueEventListener(new ValueEventListener() {
						@Override
						public void onDataChange(DataSnapshot snapshot) {
							if (!snapshot.hasChildren()) {
								cardOfflineButton.setVisibility(View.GONE);
							}
						}

						@Override
						public void onCancelled(DatabaseError error) {

						}
					});
		} else {
			cardOfflineButton.setVisibility(View.GONE);
		}
	}

	/**
	 * Runs on every true callback from the repository, not just the first. A leaflet id in the
	 * extras takes priority; the data URI goes through handleDeepLink only when
	 * handleLeafletIntent opens nothing. Because that extra is removed on the first attempt, later
	 * calls skip it.
	 */
	void showOnlineState() {
		hideNoInternetInfo();
		enableDrawerItems();
		NotificationTopics.getInstance().clearNotifications(this);
		viewPager.destroyDrawingCache();
		isOnline = true;
		eventBus.post(new TallerioLoadedEvent(isOnline));

		if (getIntent() != null && !handleLeafletIntent(getIntent())) {
			handleDeepLink(getIntent());
		}

		afterInit();
	}

	private void afterInit() {
	}

	void showStores() {
		// Shows the stores tab at its top level with the shopping-list button; onStoreSelected
		// hides the button again when a store is opened right after.
		pagerAdapter.resetStoresPage();
		viewPager.setCurrentItem(1, true);
		findViewById(R.id.fab_shopping_list).setVisibility(View.VISIBLE);
	}

	void initServices() {
		LeafletRepository repository = LeafletRepository.getInstance();

		repository.setContext(this);
		// The listener is set before loadTallerio so the first result already has a receiver.
		repository.setListener(new NetworkStateListener());
		repository.loadTallerio();

		// Posted to this thread's looper with a 1 ms delay so the rating dialog is prepared after
		// onCreate returns rather than during it.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				RatingDialogHelper.initFromPreferences(MainActivityBase.this);
				RatingDialogHelper.maybeShowRatingDialog(MainActivityBase.this);
			}
		}, 1);

		// Extras set when the app was opened from a notification are reported once and then
		// removed from this Intent, so code reading it afterwards does not report the launch
		// again.
		if (getIntent().getStringExtra("notifMessageId") != null) {
			AnalyticsTracker.trackLaunchFromNotification(
					getIntent().getStringExtra("notifMessageId"),
					getIntent().getStringExtra("notifStoresString"));

			getIntent().removeExtra("notifMessageId");
			getIntent().removeExtra("notifStoresString");

        }

        MobileAds.initialize(getApplicationContext(), getString(R.string.adAccountId));
    }

	/**
	 * Menu state changers
	 */

	void enableDrawerItems() {
		// Nine items are toggled here and in disableDrawerItems; saved, preferences and info are
		// in neither list, so they stay usable while offline.
		Menu menu = navigationView.getMenu();
		menu.findItem(R.id.nav_promotions).setEnabled(true);
		menu.findItem(R.id.nav_favourites).setEnabled(true);
		menu.findItem(R.id.nav_stores).setEnabled(true);
		menu.findItem(R.id.nav_categories).setEnabled(true);
		menu.findItem(R.id.nav_manageHiddenStores).setEnabled(true);
		menu.findItem(R.id.nav_share).setEnabled(true);
		menu.findItem(R.id.nav_write).setEnabled(true);
		menu.findItem(R.id.nav_like).setEnabled(true);
		menu.findItem(R.id.nav_rate).setEnabled(true);
	}

	void disableDrawerItems() {
		Menu menu = navigationView.getMenu();
		menu.findItem(R.id.nav_promotions).setEnabled(false);
		menu.findItem(R.id.nav_favourites).setEnabled(false);
		menu.findItem(R.id.nav_stores).setEnabled(false);
		menu.findItem(R.id.nav_categories).setEnabled(false);
		menu.findItem(R.id.nav_manageHiddenStores).setEnabled(false);
		menu.findItem(R.id.nav_share).setEnabled(false);
		menu.findItem(R.id.nav_write).setEnabled(false);
		menu.findItem(R.id.nav_like).setEnabled(false);
		menu.findItem(R.id.nav_rate).setEnabled(false);
	}

	/**
	 * Action bar search
	 */

	protected void onSearchTermChanged(String newText) {
		// Runs on every submit and when the query is cleared, recording the term, storing it and
		// posting SearchTermChangedEvent on the bus.
		AnalyticsTracker.trackSearchTyped(newText);

		searchTerm = newText;
		eventBus.post(new SearchTermChangedEvent(searchTerm));
	}

	/**
	 * Otto calls this producer to hand the current term to SearchTermChangedEvent subscribers as
	 * they register. The activity registers in onResume and unregisters in onPause, so the
	 * producer serves only while the screen is resumed.
	 */
	@Produce
	public abstract SearchTermChangedEvent changedSearchTerm();

	/**
	 * onClick handlers
	 */

	void noInternetGoToCards() {
		// Started with request code 1239 so a store chosen there comes back through
		// onActivityResult.
		CardListActivity.start(this, 1239);
	}

	void noInternetGoToSaved() {
		openSavedTallerio();
	}

	void noInternetRefresh() {
		// Retries loading; the result arrives through the NetworkStateListener set in
		// initServices.
		LeafletRepository.getInstance().loadTallerio();
	}

	/**
	 * Activity events
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful 1234 result chains straight into the card list under request code 1239.
		if (requestCode == 1234 && resultCode == RESULT_OK) {
			CardListActivity.start(this, 1239);
		}

		if (requestCode == 1239 && resultCode == RESULT_OK) {
			// The returned store name is looked up in the repository's store map; if it is present
			// the stores tab opens on that store, otherwise nothing changes.
			String selectedStoreName = data.getStringExtra(CardListActivity.EXTRA_STORE_NAME);
			if (selectedStoreName != null) {
				Store found = LeafletRepository.getInstance().getStores().get(selectedStoreName);
				if (found != null) {
					showStores();
					onStoreSelected(found);
				}
			}
		}

		if (requestCode == 9405 && resultCode == RESULT_OK) {
			// -1 is the default when the extra is absent, and no list is opened in that case.
			final long createId = data.getLongExtra("RES_SHOPPING_LIST_ID", -1);
			final boolean existed = data.getBooleanExtra("RES_SHOPPING_LIST_EXISTED_BEFORE", false);
			final String deepLink = data.getStringExtra("RES_DEEP_LINK");
			if (createId != -1) {
				ShoppingListActivity.start(MainActivityBase.this,
						createId,
						existed);
				// Only a newly created list is tracked as a shared list opened through import; an
				// existing one opens without tracking.
				if (!existed) {
					AnalyticsTracker.trackShoppingListSharedOpened(false, deepLink);
				}
			}
		}
	}

	/**
	 * Back is consumed in this order: close an open drawer; leave if a press was armed in the last
	 * 2000 ms; let the stores or categories page step back when its reset returns true; otherwise
	 * arm the exit and show a toast. Example: on the promotions tab, one press shows the toast, a
	 * second press 1 s later exits, and a second press 3 s later shows the toast again.
	 */
	@Override
	public void onBackPressed() {
		if (drawer.isDrawerOpen(GravityCompat.START)) {
			drawer.closeDrawer(GravityCompat.START);
			// Closing the drawer disarms the exit, so the next press starts the sequence again.
			backPressedOnce = false;
		} else if (backPressedOnce) {
			super.onBackPressed();
		} else if (viewPager.getCurrentItem() == 1 && pagerAdapter.resetStoresPage()) {
			findViewById(R.id.fab_shopping_list).setVisibility(View.VISIBLE);
		} else if (viewPager.getCurrentItem() == 3 && pagerAdapter.resetCategoriesPage()) {
			// the categories page handled the back press
		} else {
			backPressedOnce = true;
			Toast.makeText(MainActivityBase.this, R.string.pressAgainToExit, Toast.LENGTH_SHORT).show();
			// After 2000 ms the flag is cleared, which ends the window for an exiting second
			// press.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					backPressedOnce = false;
				}
			}, 2000);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be bound before initServices, because repository callbacks touch the banner,
		// drawer and pager.
		initViews(savedInstanceState);
		initServices();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu, menu);

		MenuItem item = menu.findItem(R.id.toolbarSearch);
		// The search view lives in the options menu, so searchView and productSearch stay null
		// until this method runs.
		searchView = (SearchView) item.getActionView();
		// The product search's rows drop down under the toolbar; a store's row shows the store as the
		// stores tab does.
		productSearch = new ProductSearch(this, toolbar, store -> {
			showStores();
			onStoreSelected(store);
		});

		// Submitting posts the term and runs the product search; typing posts nothing, and only
		// clearing the text posts an empty term. Example: typing "milk" changes nothing,
		// submitting posts "milk" and searches for it, and erasing the field posts "".
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				onSearchTermChanged(query);
				productSearch.search(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				if (newText.isEmpty()) onSearchTermChanged(newText);
				return true;
			}
		});

		return true;
	}

	@Override
	protected void onDestroy() {
		// Disposed before super so a deep-link lookup that finishes later cannot open dialogs on a
		// destroyed activity.
		disposables.dispose();
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

        // A new intent gets the same leaflet-then-link handling as the launch intent, but at once
        // rather than on the next online callback. getIntent is not replaced, so showOnlineState
        // keeps reading the original intent.
        if (intent != null && !handleLeafletIntent(intent)) {
            handleDeepLink(intent);
        }
    }

	@Override
	protected void onPause() {
		// Paired with the register in onResume, so subscriber and producer methods here are active
		// only while the activity is resumed.
		eventBus.unregister(this);
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// The adapter is created in onCreate, which runs before this, so it can take the fragment
		// state saved under the same key in onSaveInstanceState.
		if (pagerAdapter != null && savedInstanceState != null
				&& savedInstanceState.containsKey("PARCELABLE_ADAPTER")) {
			pagerAdapter.restoreState(savedInstanceState.getParcelable("PARCELABLE_ADAPTER"), getClassLoader());
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		eventBus.register(this);

		LeafletRepository.getInstance().releaseWebView();
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		// pagerAdapter is already set here, because setupViewPager assigns it during onCreate.
		state.putParcelable("PARCELABLE_ADAPTER", pagerAdapter.saveState());
		super.onSaveInstanceState(state);
	}

	/**
	 * Activity intentions and setup methods
	 */

	void showShoppingList() {
		AnalyticsTracker.trackShoppingListInFabChosen();

		ShoppingListDashboardActivity.start(this);
	}

	void showInfoPopup() {
		AnalyticsTracker.trackAboutClick();

		new AlertDialog.Builder(this)
				.setView(R.layout.info_popup)
				.setPositiveButton(R.string.ok_Button, null)
				.create()
				.show();
	}

	void setupDrawer() {
		toolbar.setTitle("");
		// The empty title is set before the toolbar becomes the action bar. syncState runs after
		// the action bar is configured, so the toggle icon matches the drawer's current state.
		setSupportActionBar(toolbar);

		drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);

		drawer.addDrawerListener(drawerToggle);

		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}

		drawerToggle.syncState();

		// The drawer starts with its online-only items disabled until showOnlineState enables
		// them.
		disableDrawerItems();
	}

	void setupNavigation() {
		navigationView.setNavigationItemSelectedListener(this);
	}

	void initViews(Bundle savedInstanceState) {
		// setContentView must come before ButterKnife.bind, and binding must come before the setup
		// calls, because each of them uses bound fields.
		setContentView(R.layout.activity_main);
		ButterKnife.bind(this);
		CatalogueLists.getInstance().initRepository();
		setupDrawer();
		setupNavigation();
		setupViewPager(savedInstanceState);

		// emptyProgressBar is bound by ButterKnife, so it is null here only if hideInitialView has
		// already run.
		if (emptyProgressBar != null) {
			emptyProgressBar.setIndeterminate(true);
			emptyProgressBar.setVisibility(View.VISIBLE);
		}

		refreshOfflineCardButton();
	}

	void setupViewPager(Bundle savedInstanceState) {
		pagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), this);

		tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
				// Reselecting any tab shows the shopping-list button. For stores or categories, a
				// true reset also re-runs setupWithViewPager, which rebuilds the tab list from the
				// adapter.
				findViewById(R.id.fab_shopping_list).setVisibility(View.VISIBLE);
				if (tab.getPosition() == 1 && pagerAdapter.resetStoresPage()) { // stores
					tabLayout.setupWithViewPager(viewPager);
				} else if (tab.getPosition() == 3 && pagerAdapter.resetCategoriesPage()) { //categories
					tabLayout.setupWithViewPager(viewPager);
				}
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				// On the stores tab the button follows whether store details are shown; the other
				// tabs only record analytics, and onPageSelected sets the button for them.
				if (tab.getPosition() == 1) { //stores
					AnalyticsTracker.trackStoresNavigated("Tab_click");
					if (pagerAdapter.isStoreDetailsShown()) {
						findViewById(R.id.fab_shopping_list).setVisibility(View.GONE);
					} else {
						findViewById(R.id.fab_shopping_list).setVisibility(View.VISIBLE);
					}
				} else if (tab.getPosition() == 0) {
					AnalyticsTracker.trackTallerioNavigated("Tab_click");
				} else if (tab.getPosition() == 2) {
					AnalyticsTracker.trackFavouritesNavigated("Tab_click");
				} else if (tab.getPosition() == 3) {
					AnalyticsTracker.trackCategoriesNavigated("Tab_click");
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
			}
		});

		// The code uses pages 0 to 3, and a limit of 3 keeps all of them alive from any position,
		// so their fragments keep state across tab changes.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		// The start page comes from preferences. It is set before addOnPageChangeListener, so this
		// initial selection does not reach onPageSelected.
		viewPager.setCurrentItem(AppPreferences.getInstance().getStartScreenIndex());
		viewPager.addOnPageChangeListener(this);
	}

	/**
	 * Nav drawer item selection
	 */

	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Items that move the pager record analytics with "Drawer" as the source; the drawer
		// closes after any item, including ids that match no branch.
		int id = item.getItemId();

		if (id == R.id.nav_promotions) {
			AnalyticsTracker.trackTallerioNavigated("Drawer");
			showPromotions();
		} else if (id == R.id.nav_favourites) {
			AnalyticsTracker.trackFavouritesNavigated("Drawer");
			showFavourites();
		} else if (id == R.id.nav_stores) {
			AnalyticsTracker.trackStoresNavigated("Drawer");
			showStores();
		} else if (id == R.id.nav_categories) {
			AnalyticsTracker.trackCategoriesNavigated("Drawer");
			showCategories();
		} else if (id == R.id.nav_saved) {
			openSavedTallerio();
		} else if (id == R.id.nav_preferences) {
			openPreferences();
		} else if (id == R.id.nav_manageHiddenStores) {
			openHiddenStores();
		} else if (id == R.id.nav_like) {
			openFacebookPage();
		} else if (id == R.id.nav_write) {
			sendFeedbackEmail();
		} else if (id == R.id.nav_share) {
			shareApp();
		} else if (id == R.id.nav_rate) {
			openPlayStore();
		} else if (id == R.id.nav_info) {
			showInfoPopup();
		}

		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * View pager page changes
     *
     */

    @Override
    public void onPageSelected(int position) {
        final MainPagerAdapter adapter = (MainPagerAdapter) viewPager.getAdapter();
        // The fragment at the new position is told it was shown when it implements
        // LeafletClickListener.
        Fragment fragment = adapter.getFragment(position);

        if (fragment instanceof LeafletClickListener) {
            ((LeafletClickListener) fragment).onPageShown();
        }

        // For a swipe, userSwiping is already true here because the drag-to-settle change comes
        // before selection. Tab and drawer changes, which smooth-scroll from idle, record their
        // own analytics instead.
        if (isUserSwiping()) {
            if (position == 1) {
                AnalyticsTracker.trackStoresNavigated("Slide");
            } else if (position == 0) {
                AnalyticsTracker.trackTallerioNavigated("Slide");
            } else if (position == 2) {
                AnalyticsTracker.trackFavouritesNavigated("Slide");
            } else if (position == 3) {
                AnalyticsTracker.trackCategoriesNavigated("Slide");
            }
        }

        // Same button rule as onTabSelected: the button is hidden only on the stores page while
        // store details are shown.
        if (position == 1) {
            if (pagerAdapter.isStoreDetailsShown()) {
                findViewById(R.id.fab_shopping_list).setVisibility(View.GONE);
            } else {
                findViewById(R.id.fab_shopping_list).setVisibility(View.VISIBLE);
            }
        } else {
            findViewById(R.id.fab_shopping_list).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    private boolean isUserSwiping() {
        return userSwiping;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // A drag that ends in settling is a finger swipe; a smooth setCurrentItem goes from idle
        // straight to settling and never sets the flag. Example: the sequence DRAGGING, SETTLING,
        // IDLE sets the flag at the second step and clears it at the third.
        if (previousScrollState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_SETTLING) {
            userSwiping = true;
        } else if (previousScrollState == ViewPager.SCROLL_STATE_SETTLING && state == ViewPager.SCROLL_STATE_IDLE) {
            userSwiping = false;
        }
        previousScrollState = state;
    }

    private void openLeaflet(String id, int pageToShow) {
        // Reached from the deep-link fallback; an id the repository does not know opens the
        // not-found screen instead of the viewer.
        Leaflet loadedLeaflet = LeafletRepository.getInstance().findLeafletById(id);
        if (loadedLeaflet == null) {
            LeafletNotFoundActivity.start(this);
        } else {
            ImagesActivityBase.launchLeaflet(loadedLeaflet, pageToShow, this, false);
        }
    }

    @Override
    public void onCategorySelected(Category category) {
        pagerAdapter.showCategory(category);
    }

    @Override
    public void onStoreSelected(Store store) {
        pagerAdapter.showStore(store);
        findViewById(R.id.fab_shopping_list).setVisibility(View.GONE);
    }

    /**
     * Receives the repository's load result, where true switches to the online state and false to
     * the offline state. The fragment manager check skips the callback once the activity is
     * destroyed, because every branch touches views.
     */
    class NetworkStateListener implements BooleanCallback {
        @Override
        public void onValueChanged(boolean value) {
            if (!getSupportFragmentManager().isDestroyed()) {
                hideInitialView();
                if (value) {
                    showOnlineState();
                } else {
                    showOfflineState();
                }
            }
        }
    }
}
