/*
 * Hosts the page pager and the shopping-list marking panel. onCreate injects the presenter and the
 * database. initViews then binds the layout, subscribes analytics to the presenter's selection
 * stream, builds the LeafletSelectionPresenter and calls presenter.setup, which needs search
 * results and a selected item already on the presenter. The activity also acts as the selection
 * presenter's view: showTitle opens the panel, showItems fills the list picker, refresh closes the
 * panel, addItem confirms a save and confirmRemoval asks before a delete. The ad view follows the
 * activity's pause, resume and destroy.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import by.lovesales.promotions.R;

import com.google.android.gms.ads.AdRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.Iterables;
import com.tallerio.application.ImagesActivityBase;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.Dimensions;
import com.tallerio.application.helpers.ImageUrlBuilder;
import com.tallerio.application.helpers.KeyboardUtils;
import com.tallerio.application.common.viewRelated.SnackbarContainer;
import com.tallerio.application.common.viewRelated.SnackbarFactory;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.databinding.BaseImagesActivityBinding;
import com.tallerio.application.models.CompositeKey;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.view.common.ToolbarActivity;
import com.tallerio.application.view.tallerio.share.ShareLeafletFragment;
import com.tallerio.application.view.shoppinglist.data.LeafletSelectionPresenter;
import com.tallerio.application.view.shoppinglist.leaflet.LeafletListAdapter;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

/**
 * Pager over search-result pages from many tallerio. It adds a shopping-list panel for marking
 * items on the current page, plus open, download and share actions.
 */
public class MultiMagazineActivity extends ToolbarActivity
        implements LeafletSelectionPresenter.SelectionView, SnackbarContainer {

    /**
     * Set through MultiMagazineActivityInjector during appComponent.inject, which onCreate calls
     * before initViews uses it.
     */
    LeafletPagerPresenter presenter;
    LeafletDatabase database;
    /**
     * Created in initViews, with getLeaflet overridden so that every index maps to the pager's
     * current leaflet.
     */
    LeafletSelectionPresenter shoppingListPresenter;

    private LeafletListAdapter suggestionAdapter;
    BaseImagesActivityBinding binding;
    private Disposable disposable;
    /**
     * Main-thread handler, used only to delay focusing the item-name field in showTitle.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper());

    /**
     * Makes the ad view visible and loads a default AdRequest into it.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        binding.adView.setVisibility(View.VISIBLE);
        binding.adView.loadAd(adRequest);
    }

    /**
     * Each picker entry is a CompositeKey, which showItems adds. Choosing one passes that key to
     * the selection presenter as the target shopping list.
     */
    private void setupSuggestions() {
        suggestionAdapter = new LeafletListAdapter(this);
        suggestionAdapter.setDropDownViewResource(R.layout.dropdown_menu_popup_item);
        AutoCompleteTextView autoCompleteTextView = binding.contentLayout.findViewById(R.id.shoppingListItemInput);
        autoCompleteTextView.setAdapter(suggestionAdapter);
        autoCompleteTextView.setOnItemClickListener((parent, view, position, id) -> {
            shoppingListPresenter.selectShoppingList((CompositeKey) parent.getAdapter().getItem(position));
        });
    }

    private void initViews() {
        // The content view is set before setViewModel and before any binding field below is read.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_multi_magazine);
        binding.setViewModel(presenter);

        // Sends every PageSelection to analytics. Subscribing here, before onResume calls
        // presenter.resume, catches the first published selection, which the PublishSubject would
        // not replay later. The subscription is disposed in onDestroy.
        disposable = presenter.getSelectionStream().subscribe(new Consumer<LeafletPagerPresenter.PageSelection>() {
            @Override
            public void accept(LeafletPagerPresenter.PageSelection selection) throws Exception {
                MultiMagazineActivity.this.trackPageSelection(selection);
            }
        });

        setupSuggestions();

        // Because getLeaflet ignores its index, any leaflet the selection presenter asks for is
        // the one on the current pager page.
        shoppingListPresenter = new LeafletSelectionPresenter(database, this, getString(R.string.shopping_list_dashboard_default_list_name)) {
            @Override
            public Leaflet getLeaflet(int index) {
                return MultiMagazineActivity.this.presenter.getCurrentLeaflet();
            }
        };

        // The selection presenter supplies the adapter's selection repository and also serves as
        // its interaction callback.
        presenter.setup(binding.imagePager,
                shoppingListPresenter.repository,
                shoppingListPresenter);

        binding.firstTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the full leaflet only when the current position resolves to a leaflet;
                // otherwise the tap does nothing.
                Leaflet leaflet = MultiMagazineActivity.this.presenter.getCurrentLeaflet();
                if (leaflet != null) {
                    ImagesActivityBase.openLeaflet(leaflet, MultiMagazineActivity.this);
                }
            }
        });

        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.downloadCurrentLeaflet();
            }
        });

        binding.shoppingListFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiMagazineActivity.this.onFabClick();
            }
        });

        binding.contentLayout.findViewById(R.id.addButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiMagazineActivity.this.onLeafletItemSaveClick();
            }
        });

        binding.contentLayout.findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiMagazineActivity.this.onLeafletItemCancelClick();
            }
        });

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiMagazineActivity.this.shareLeaflet();
            }
        });
    }

    @Override
    public void confirmRemoval(final LeafletSelection selection) {
        // No dialog is shown once the activity is finishing.
        if (this.isFinishing()) {
            return;
        }

        new AlertDialog.Builder(this).
                setTitle(R.string.shopping_list_selection__dialog_remove_title).
                setPositiveButton(R.string.shopping_list_selection__dialog_remove_confirm,
                        new DialogInterface.OnClickListener() {
                            @Override public void onClick(DialogInterface dialog, int which) {
                                // The delete runs asynchronously, and the analytics event is
                                // recorded right after the request, not after the delete
                                // completes.
                                shoppingListPresenter.deleteSelectionAsync(selection);
                                AnalyticsTracker.trackProductDeletedFromLeaflet(selection);
                            }
                        }).
                setNegativeButton(R.string.shopping_list_selection__dialog_remove_cancel, null).
                show();
    }

    /**
     * Undoes what showTitle did: it hides the keyboard and the panel, sets the ad's elevation back
     * to 0 and shows the FAB again.
     */
    @Override
    public void refresh() {
        KeyboardUtils.hideKeyboard(this);
        binding.contentLayout.setVisibility(View.GONE);

        // View.setElevation exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.adView.setElevation(ViewUtils.dpToPx(0));
        }

        binding.shoppingListFab.setVisibility(View.VISIBLE);
    }

    @Override
    public View getSnackbarContainer() {
        return binding.contentLayout;
    }

    @Override
    public void onBackPressed() {
        // While the marking panel is open, Back cancels the pending selection instead of leaving
        // the activity.
        if (binding.contentLayout.getVisibility() == View.VISIBLE) {
            onLeafletItemCancelClick();
            return;
        }

        super.onBackPressed();
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before content is set, so this runs before
        // initViews calls setContentView.
        if (AppPreferences.getInstance().isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // Injection must come before initViews, which uses both the presenter and the database.
        TallerioApplication.appComponent.inject(this);

        initViews();
        loadAd();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // After reset and clear, the presenter is left at index 0 with no adapter, so
        // getCurrentLeaflet returns null.
        presenter.reset();
        presenter.clear();
        if (binding.adView != null) {
            binding.adView.destroy();
        }
        // Releases the selection presenter and then the analytics subscription, which is null only
        // if initViews never got to subscribe.
        shoppingListPresenter.dispose();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    /**
     * Needs the pager adapter, because the occurrence is read before any check is made.
     */
    public void onFabClick() {
        Leaflet leaflet = presenter.getCurrentLeaflet();
        int leafletPage = presenter.getCurrentOccurrence().page;
        // Keyed by the URL the page shows (MagazinePagerAdapter), so the marker appears on it.
        String imageUrl = ImageUrlBuilder.buildImageUrl(presenter.getCurrentOccurrence());
        // Finds the on-screen page by the tag "currentView" plus the pager position. A null
        // result, like a missing leaflet or drawable, stops the selection.
        final SelectableTouchImageView imageView = binding.imagePager.findViewWithTag("currentView" + binding.imagePager.getCurrentItem());

        if (leaflet == null || imageView == null || imageView.getDrawable() == null) {
            // we don't want to start a selection if the leaflet hasn't loaded yet
            return;
        }

        Dimensions size = imageView.getOriginalSize();
        int assetWidth = size.width;
        int assetHeight = size.height;
        // Places a square marker of width/2.3 at the centre of the original image. For 1000x1400:
        // the centre is (500, 700) and overlaySize is (int)434.78 = 434, so the top-left passed on
        // is (283, 483).
        float centerX = assetWidth / 2.0f;
        float centerY = assetHeight / 2.0f;
        int overlaySize = (int)(assetWidth / 2.3f);

        shoppingListPresenter.onItemAdd(centerX - overlaySize / 2.0f, centerY - overlaySize / 2.0f, imageUrl, leafletPage, false, assetWidth, assetHeight);
    }

    void onLeafletItemCancelClick() {
        shoppingListPresenter.finishPendingSelection();
    }

    void onLeafletItemSaveClick() {
        EditText editText = binding.contentLayout.findViewById(R.id.itemName);
        String selectionName = editText.getText().toString();
        // An empty name falls back to the hint, which showTitle set to the suggested title. The
        // text is captured before the field is cleared.
        if (selectionName.isEmpty()) {
            selectionName = editText.getHint().toString();
        }

        editText.getText().clear();

        LeafletSelection selection = shoppingListPresenter.commitNewSelection(selectionName);

        // presenter.pageIndex is the zero-based pager position, not the page number inside the
        // leaflet.
        AnalyticsTracker.trackProductAddedFromLeaflet(
                presenter.getCurrentLeaflet(),
                presenter.pageIndex,
                selectionName, selection);
    }

    @Override public void onPause() {
        super.onPause();
        if (binding.adView != null) {
            binding.adView.pause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        // Re-publishes the current page selection to analytics and reloads the shopping-list
        // selections each time the activity resumes.
        presenter.resume();

        if (binding.adView != null) {
            binding.adView.resume();
        }

        shoppingListPresenter.refreshSelections();
    }

    /**
     * Uses the page number inside the leaflet, taken from the occurrence, for both the share sheet
     * and the analytics event.
     */
    void shareLeaflet() {
        Leaflet leaflet = presenter.getCurrentLeaflet();
        ShareLeafletFragment share = new ShareLeafletFragment();
        share.showLeafletWithOptions(getSupportFragmentManager(), share.getTag(),
                leaflet, presenter.getCurrentPageNumber(), true);

        AnalyticsTracker
                .trackShareButtonClicked(leaflet, presenter.getCurrentPageNumber(), true);
    }

    private void trackPageSelection(LeafletPagerPresenter.PageSelection selection) {
        AnalyticsTracker.trackSearchedLeafletPage(
                        selection.query,
                        selection.leaflet,
                        selection.leafletPage,
                        selection.pageNumber,
                        selection.pageCount,
                        this);
    }

    @Override
    public void addItem(LeafletSelection selection) {
        // Confirms a saved item. The action reads the active list id from preferences at tap time,
        // then opens that shopping list.
        Snackbar snackbar = SnackbarFactory.createSnackbarWithResId(
                binding.imagePager,
                R.string.shopping_list_item_saved_confirm);
        snackbar.setAction(R.string.shopping_list_item_saved_confirm_see_more, new View.OnClickListener() {
            @Override public void onClick(View v) {
                AnalyticsTracker.trackShoppingListInAddedToastChosen();
                ActiveListStore activeListStore = new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
                ShoppingListActivity.start(MultiMagazineActivity.this, activeListStore.getActiveListId(), false);
            }
        });
        snackbar.show();
    }

    @Override public void showItems(List<CompositeKey> items, long activeListId) {
        // Shows the list whose numeric id equals activeListId. Guava's Iterables.find throws
        // NoSuchElementException when nothing matches, so activeListId must be among the items.
        suggestionAdapter.addAll(items);

        CompositeKey active = Iterables.find(items, (c) -> c.getNumericId() == activeListId);

        AutoCompleteTextView autoCompleteTextView = binding.contentLayout.findViewById(R.id.shoppingListItemInput);

        // The setText overload with filter false, available from API 17, sets the label without
        // starting the dropdown filtering; older versions use plain setText.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            autoCompleteTextView.setText(active.getLabel(),false);
        } else {
            autoCompleteTextView.setText(active.getLabel());
        }

    }

    /**
     * Opens the marking panel with the suggested title as the hint, raises the ad to 8dp elevation
     * and hides the FAB. refresh reverses each of these steps.
     */
    @Override public void showTitle(String title) {
        final EditText itemNameEditText = binding.contentLayout.findViewById(R.id.itemName);

        binding.contentLayout.setVisibility(View.VISIBLE);


        // Focus is requested 200 ms after the panel becomes visible, not immediately.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                itemNameEditText.requestFocus();
            }
        }, 200);

        itemNameEditText.setHint(title);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            binding.adView.setElevation(ViewUtils.dpToPx(8));
        }

        binding.shoppingListFab.setVisibility(View.GONE);
    }
}
