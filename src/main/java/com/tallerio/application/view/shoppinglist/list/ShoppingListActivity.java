/*
 * Hosts one shopping list in two tabs, items still to buy and items already bought, and supplies
 * the SelectionRepository that its tab fragments fetch through ShoppingListProvider. A local list
 * arrives by id and gets its repository and pager at once. A remote list arrives by remote id: its
 * repository is built on a background thread over the import database, and the pager appears only
 * after the import fragment reports success. Once a list id is known, the activity wires the
 * pager, the toolbar title and the analytics counts to it. Back presses go to fragments first, and
 * every Rx subscription lives in one disposable set that is cleared on destroy.
 */
package com.tallerio.application.view.shoppinglist.list;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.google.android.material.tabs.TabLayout;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.BackPressListener;
import com.tallerio.application.helpers.InMemoryPreferences;
import com.tallerio.application.helpers.KeyboardUtils;
import com.tallerio.application.common.viewRelated.SnackbarContainer;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.features.shoppinglist.ShoppingListProvider;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;
import com.tallerio.application.view.shoppinglist.importer.ShoppingListImportFragment;
import com.tallerio.application.view.shoppinglist.share.ShareShoppingListFragment;

import java.util.HashMap;
import java.util.Map;

public class ShoppingListActivity extends AppCompatActivity
        implements SnackbarContainer, ShoppingListImportFragment.ImportListener, ShoppingListProvider,
        ShareShoppingListFragment.ShareFragmentHost {
    /**
     * Intent extra keys. The id and existed flag belong to local opens and the remote id to remote
     * opens; the presence of the remote id alone decides the mode in onCreate.
     */
    private static final String ARG_SHOPPING_LIST_ID = "ARG_SHOPPING_LIST_ID";
    private static final String ARG_SHOPPING_LIST_EXISTED_BEFORE = "ARG_SHOPPING_LIST_EXISTED_BEFORE";
    private static final String ARG_SHOPPING_LIST_REMOTE_ID = "ARG_SHOPPING_LIST_REMOTE_ID";

    /**
     * These four views are assigned by ShoppingListActivity_ViewBinding when ButterKnife.bind runs
     * in onCreate, so they are null before that call.
     */
    Toolbar toolbar;
    ViewPager viewPager;
    TabLayout tabLayout;
    FrameLayout importContainer;

    /**
     * Shared with the tab fragments through getRepository. In remote mode it stays null until the
     * background action in loadData assigns it.
     */
    SelectionRepository repository;
    /**
     * -1 means no list yet. It is the default when the extra is absent, and a remote open keeps it
     * until onImportSucceeded sets the imported id.
     */
    private long shoppingListId;
    /**
     * Holds every subscription started here, so onDestroy can drop them all at once.
     */
    io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Set in onCreate when a remote id is present. It is also passed to the pager as the
     * fragments' read-only flag.
     */
    private boolean isRemote = false;

    /**
     * Opens a list already in the local database; existedBefore makes onCreate show the
     * already-exists dialog.
     */
    public static void start(Context context, long id, boolean existedBefore) {
        Intent intent = new Intent(context, ShoppingListActivity.class);
        intent.putExtra(ARG_SHOPPING_LIST_ID, id);
        intent.putExtra(ARG_SHOPPING_LIST_EXISTED_BEFORE, existedBefore);
        context.startActivity(intent);
    }

    /**
     * Opens a list by remote id. No local id is sent, which works only because onCreate skips the
     * id check in remote mode.
     */
    public static void startRemote(Context context, String remoteId) {
        Intent intent = new Intent(context, ShoppingListActivity.class);
        intent.putExtra(ARG_SHOPPING_LIST_REMOTE_ID, remoteId);
        context.startActivity(intent);
    }


    /**
     * Picks the data source by mode. Local: the repository, pager, statistics and title are all
     * set up right away with the known id. Remote: only the repository is made here, off the main
     * thread, and the rest waits for onImportSucceeded.
     */
    private void loadData(Bundle savedInstanceState, String remoteId) {
        if (!isRemote) {
            LeafletDatabase db =
                    LeafletDatabase.getInstance(getApplicationContext());
            ActiveListStore activeStore =
                    new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
            repository = new ShoppingListSyncRepositoryImpl(db, activeStore, shoppingListId);
            // isRemote is false on this branch, so the tabs open editable.
            viewPager.setAdapter(new ShoppingListPagerAdapter(this, getSupportFragmentManager(), shoppingListId, isRemote));
            updateStatistics();
            subscribeToolbarTitle();
        } else {
            // Remote lists use the separate import database instance rather than the main one.
            LeafletDatabase db =
                    LeafletDatabase.getImportInstance(getApplicationContext());

            // Migrations and repository creation run together on the io scheduler; the subscriber
            // then runs on the main thread, where views can be touched.
            disposables.add(io.reactivex.Completable.fromAction(() -> {
                db.runMigrations();
                ActiveListStore activeStore =
                        new ActiveListStore(new InMemoryPreferences());
                // No list id exists yet; the imported id is handed to listenToRemoteItems later.
                repository = new ShoppingListSyncRepositoryImpl(db, activeStore, null);
            })
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        // On recreation the FragmentManager restores the import fragment itself,
                        // so a new one is added only on first creation.
                        if (savedInstanceState == null) {
                            showImportFragment(remoteId);
                        }
                        // Sharing is hidden for remote lists.
                        findViewById(R.id.share_button).setVisibility(View.GONE);
                    }));
        }

    }

    /**
     * Streams the list's name into the toolbar. It reads shoppingListId at call time, so it must
     * run after the id is final.
     */
    private void subscribeToolbarTitle() {

        disposables.add(repository.getShoppingListName(shoppingListId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(title -> {
                    toolbar.setTitle(title);
                }));

    }

    /**
     * Makes the container visible and places the import fragment for remoteId in it; the fragment
     * answers through ImportListener.
     */
    private void showImportFragment(String remoteId) {
        importContainer.setVisibility(View.VISIBLE);
        ShoppingListImportFragment fragment = ShoppingListImportFragment.newInstance(remoteId);
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.import_container, fragment);
        transaction.commit();
    }

    /**
     * The Up and home options are enabled only when a support action bar exists.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setDisplayShowHomeEnabled(true);
        }
    }

    /**
     * Offers the back press to every attached fragment that is a BackPressListener and reports
     * whether any of them took it. Because res is computed before the OR, each listener is called
     * even after an earlier one returned true. With the add form open in one tab and closed in the
     * other, the result is true and the activity stays.
     */
    private boolean dismissFragmentsOnBack() {
        boolean handled = false;
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof BackPressListener) {
                boolean res = ((BackPressListener) f).onBackPressed();
                handled = handled || res;
            }
        }

        return handled;
    }

    @Override
    public void onBackPressed() {
        // The activity goes back only when no fragment consumed the press.
        if (!dismissFragmentsOnBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_list);
        ButterKnife.bind(this);
        // A remote id in the intent is what switches the activity into remote mode.
        String remoteId = getIntent().getStringExtra(ARG_SHOPPING_LIST_REMOTE_ID);
        if (remoteId != null) {
            isRemote = true;
        }

        shoppingListId = getIntent().getLongExtra(ARG_SHOPPING_LIST_ID, -1);
        // Local mode cannot work without an id, so a missing extra fails fast; remote mode
        // tolerates -1 until the import finishes.
        if (!isRemote && shoppingListId == -1) {
            throw new IllegalArgumentException("ARG_SHOPPING_LIST_ID is required!");
        }

        // The notice is shown over the list as soon as the activity is created.
        boolean existedBefore = getIntent().getBooleanExtra(ARG_SHOPPING_LIST_EXISTED_BEFORE, false);
        if (existedBefore) {
            showAlreadyExistDialog();
        }

        setupToolbar();

        // Linked before any adapter exists. TabLayout follows adapter changes on the pager, so the
        // tab titles appear once loadData or onImportSucceeded sets one.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                KeyboardUtils.hideKeyboard(ShoppingListActivity.this);
                // Position 0 is the to-buy tab and 1 the bought tab, matching the pager adapter.
                if (position == 0) {
                    AnalyticsTracker.trackShoppingListToBuyCardChosen();
                    AnalyticsTracker.trackShoppingListToBuyOpened(ShoppingListActivity.this);
                } else if (position == 1) {
                    AnalyticsTracker.trackShoppingListCardBoughtChosen();
                    AnalyticsTracker.trackShoppingListBoughtOpened(ShoppingListActivity.this);
                }
            }
        });

        // Runs last, because its local branch drives the views and listeners set up above.
        loadData(savedInstanceState, remoteId);
    }

    @Override
    protected void onDestroy() {
        disposables.dispose();
        // The remote repository is created in the background and may not exist yet
        if (repository != null) {
            repository.dispose();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Counts a to-buy open on every resume, whichever tab is shown.
        AnalyticsTracker.trackShoppingListToBuyOpened(this);
    }

    @Override
    public void onSharingFinished() {
        // Once the list has been shared, the repository starts following its remote items.
        repository.listenToRemoteItems(shoppingListId);
    }

    @Override
    public void onImportFailed() {
        // A failed import leaves nothing to show, so the activity closes.
        finish();
    }

    /**
     * Finishes the remote setup that loadData deferred. The id is stored first because listening,
     * the pager, statistics and title all read it. The adapter gets isRemote, which is true here,
     * so both tabs open read-only; the import container is hidden last.
     */
    @Override
    public void onImportSucceeded(long id, boolean existedBefore) {
        shoppingListId = id;
        repository.listenToRemoteItems(shoppingListId);
        viewPager.setAdapter(new ShoppingListPagerAdapter(this, getSupportFragmentManager(), shoppingListId, isRemote));
        updateStatistics();
        subscribeToolbarTitle();
        importContainer.setVisibility(View.GONE);
    }

    @Override
    public View getSnackbarContainer() {
        // Snackbars attach to the window's content root.
        return findViewById(android.R.id.content);
    }

    public void onShareClick() {
        // The shared state is fetched first because the share sheet takes it as an argument.
        disposables.add(repository.isListShared(shoppingListId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(isShared -> {

                    shareList(shoppingListId, isShared);
                }));

    }

    /**
     * Opens the share sheet for the list, using the shared flag fetched in onShareClick.
     */
    private void shareList(long shoppingListId, boolean isShared) {

        ShareShoppingListFragment shareShoppingListFragment = new ShareShoppingListFragment();
        shareShoppingListFragment.showForShoppingList(getSupportFragmentManager(), shareShoppingListFragment.getTag(), shoppingListId, isShared);

    }

    /**
     * Counts items and bought items per store and in total, and sends them to analytics. No
     * observeOn is applied, so the counting and tracking run on the io thread. Example: selections
     * (X, done), (X, not done) and (Y, done) give counts X=2, Y=1, total 3, and done counts X=1,
     * Y=1, total 2.
     */
    private void updateStatistics() {
        disposables.add(repository.getSelectionsByList(shoppingListId).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(allSelections -> {
                    Map<String, Integer> storeCount = new HashMap<>();
                    Map<String, Integer> storeDoneCount = new HashMap<>();

                    for (LeafletSelection selection : allSelections) {
                        // Each store seen gets a zero in both maps, so a store with no bought
                        // items is still reported with 0 in the bought figures.
                        if (!storeCount.containsKey(selection.storeName)) {
                            storeCount.put(selection.storeName, 0);
                        }
                        if (!storeDoneCount.containsKey(selection.storeName)) {
                            storeDoneCount.put(selection.storeName, 0);
                        }
                        storeCount.put(selection.storeName, storeCount.get(selection.storeName) + 1);
                        if (selection.isDone) {
                            storeDoneCount.put(selection.storeName, storeDoneCount.get(selection.storeName) + 1);

                        }
                    }
                    int totalItems = 0;
                    for (Map.Entry<String, Integer> entry : storeCount.entrySet()) {
                        AnalyticsTracker.trackShoppingListSizeForStore(entry.getKey(), entry.getValue());
                        totalItems += entry.getValue();
                    }
                    AnalyticsTracker.trackShoppingListSize(totalItems);

                    // Reused as the running total for bought items.
                    totalItems = 0;
                    for (Map.Entry<String, Integer> entry : storeDoneCount.entrySet()) {
                        AnalyticsTracker.trackBoughtListSizeForStore(entry.getKey(), entry.getValue());
                        totalItems += entry.getValue();
                    }
                    AnalyticsTracker.trackBoughtListSize(totalItems);
                }));
    }

    /**
     * A single OK button with no action; the dialog only informs.
     */
    private void showAlreadyExistDialog() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.shopping_list_import_already_exist_msg)
                .setNeutralButton(R.string.shopping_list_button_ok, null)
                .show();
    }

    @Override
    public SelectionRepository getRepository() {
        return repository;
    }

    /**
     * Two fixed pages over the same list: 0 shows items to buy and 1 shows done items. readOnly is
     * handed to each fragment unchanged.
     */
    public static class ShoppingListPagerAdapter extends FragmentPagerAdapter {

        private final Context context;
        private final long shoppingListId;
        private final boolean readOnly;

        public ShoppingListPagerAdapter(Context context, FragmentManager fm, long shoppingListId, boolean readOnly) {
            // With this behavior only the visible page reaches the resumed state, so a tab's
            // onResume work runs when that tab is shown.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.context = context;
            this.shoppingListId = shoppingListId;
            this.readOnly = readOnly;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return context.getString(R.string.shopping_list_fragment_title_todo);
                case 1:
                    return context.getString(R.string.shopping_list_fragment_title_done);
                default:
                    // Positions beyond 1 cannot occur while getCount returns 2.
                    throw new IllegalStateException();
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return ShoppingListFragment.newInstance(false, shoppingListId, readOnly);
                case 1:
                    return ShoppingListFragment.newInstance(true, shoppingListId, readOnly);
                default:
                    throw new IllegalStateException();
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
