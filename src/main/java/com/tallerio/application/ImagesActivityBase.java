/*
 * Shows one leaflet's pages in a swipeable pager, with a page counter, a description line, an ad
 * banner, save and share actions, and a form for turning part of a page into a shopping-list item.
 * onCreate builds text spans, applies optional fullscreen, binds views through ButterKnife in
 * initViews, creates the LeafletSelectionPresenter, observes download state and then calls
 * setupPager; this order matters because setupPager reads the presenter's repository. After that,
 * the binding's page listener calls pageSelected, which stores the zero-based pager index in
 * currentPosition and re-renders and logs the page. Pager indices are converted through
 * PagerIndexMapper: nextPosition gives the page number shown to the user, previousPosition maps
 * such a number back to a pager item, and realPosition is what the selection popup receives. The
 * static launchLeaflet entry point either starts ImagesActivity with intent extras or opens the
 * leaflet's redirect URL.
 */
package com.tallerio.application;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.common.collect.Iterables;
import com.tallerio.application.common.viewRelated.ProgressView;
import com.tallerio.application.common.viewRelated.SnackbarContainer;
import com.tallerio.application.common.viewRelated.SnackbarFactory;
import com.tallerio.application.common.viewRelated.TouchImageView;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.models.CompositeKey;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.modules.OfflineLeafletDownloader;
import com.tallerio.application.modules.download.LeafletDownloadViewModel;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.helpers.KeyboardUtils;
import com.tallerio.application.helpers.MiscUtils;
import com.tallerio.application.utils.helpers.PageSize;
import com.tallerio.application.view.tallerio.save.SaveLeafletFragment;
import com.tallerio.application.view.tallerio.share.ShareLeafletFragment;
import com.tallerio.application.view.pagers.LeafletImagePagerAdapter;
import com.tallerio.application.view.pagers.MyViewPager;
import com.tallerio.application.view.pagers.PagerIndexMapper;
import com.tallerio.application.view.shoppinglist.data.LeafletSelectionPresenter;
import com.tallerio.application.view.shoppinglist.leaflet.LeafletListAdapter;
import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;

import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class ImagesActivityBase extends AppCompatActivity implements LeafletSelectionPresenter.SelectionView, SnackbarContainer, SaveLeafletFragment.SaveActionListener {

    /**
     * Created in onCreate after initViews and released in onDestroy; the pager adapter also gets
     * its repository, and it calls back into the SelectionView methods at the end of this class.
     */
    LeafletSelectionPresenter shoppingListRepository;
    /**
     * The four spans are created once in initSpans, which onCreate runs before the first
     * updatePageCounter call, and are reused on every counter update.
     */
    private CharacterStyle primaryColorSpan;
    private CharacterStyle sizeSpan;
    private CharacterStyle textColorSpan;
    private CharacterStyle boldSpan;
    /**
     * Used by formatDateRange in updateDescription; for example, the 5th of March prints as
     * "5.03".
     */
    protected DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("d.MM");
    /**
     * The view fields below are assigned by the ButterKnife binding during initViews and stay null
     * until then.
     */
    TextView descriptionTextView;
    MyViewPager pager;
    TextView currentPageText;
    View fab;
    AdView adView;
    LinearLayout adLayout;
    Button saveButton;
    Button shareButton;
    ConstraintLayout addShoppingListForm;
    EditText shoppingListItemNameText;
    AutoCompleteTextView shoppingListPicker;
    ViewGroup container;
    ProgressView progressView;
    private LeafletListAdapter shoppingListAdapter;

    private LeafletDownloadViewModel downloadController;

    /**
     * Zero-based pager item index; per-page leaflet queries (descriptions, inserts) use
     * currentPosition + 1.
     */
    int currentPosition;
    Leaflet leaflet;
    PagerAdapter pagerAdapter;
    /**
     * -1 means no page was requested; it is filled from the "leaflet_page" extra, used once in
     * onCreate, then reset to -1.
     */
    Integer initialPage = -1;
    /**
     * Main-thread handler, used only for the delayed focus request in showTitle.
     */
    Handler handler = new Handler(Looper.getMainLooper());


    private void initSpans() {
        primaryColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.primary_dark));
        // The second argument makes 14 a dp value rather than pixels.
        sizeSpan = new AbsoluteSizeSpan(14, true);
        textColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_black));
        boldSpan = new StyleSpan(Typeface.BOLD);
    }

    /**
     * Tries three view tags in turn: the pager's current item, then currentPosition - 1, then the
     * real position with "1" appended (real position 3 gives "currentView31"). It returns the
     * found image's original bitmap size, or the pager's on-screen size when no image or size is
     * available.
     */
    private PageSize getCurrentPageSize() {
        SelectableTouchImageView imageView;
        int actualPosition = ((PagerIndexMapper) pagerAdapter).realPosition(currentPosition);
        imageView = (SelectableTouchImageView) pager.findViewWithTag("currentView" + pager.getCurrentItem());
        if (imageView == null)
            imageView = (SelectableTouchImageView) pager.findViewWithTag("currentView" + (currentPosition - 1));
        if (imageView == null)
            imageView = (SelectableTouchImageView) pager.findViewWithTag("currentView" + actualPosition + "1");
        PageSize pageSize;
        if (imageView != null && imageView.getOriginalSize() != null) {
            pageSize = new PageSize(imageView.getOriginalSize().width, imageView.getOriginalSize().height);
        } else pageSize = new PageSize(pager.getWidth(), pager.getHeight());
        return pageSize;
    }


    /**
     * Picking a list in the drop-down passes that row's CompositeKey to the presenter as the
     * target list for new items.
     */
    private void setupShoppingListPicker() {
        shoppingListAdapter = new LeafletListAdapter(this);
        shoppingListAdapter.setDropDownViewResource(R.layout.dropdown_menu_popup_item);
        shoppingListPicker.setAdapter(shoppingListAdapter);
        shoppingListPicker.setOnItemClickListener((parent, view, position, id) -> shoppingListRepository.selectShoppingList((CompositeKey) parent.getAdapter().getItem(position)));
    }

    /**
     * Opens without a starting page, so initialPage stays -1, and uses the database instance
     * created without migrations.
     */
    public static void openLeafletReadOnly(Leaflet leaflet, Activity activity) {

        launchLeaflet(leaflet, null, activity, true);
    }

    /**
     * Needs the "leaflet" extra: leaflet is dereferenced a few lines later, so launching without
     * it fails here.
     */
    void initViews() {
        setContentView(R.layout.activity_images);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        leaflet = (Leaflet) intent.getSerializableExtra("leaflet");
        initialPage = intent.getIntExtra("leaflet_page", -1);

        // Keeps two pages on each side of the current one alive, so their tagged image views can
        // still be found by findViewWithTag.
        pager.setOffscreenPageLimit(2);

        fab.setVisibility(leaflet.isNotAllowShoppingList() ? View.GONE : View.VISIBLE);
        // The progress overlay's cancel button cancels the running download.
        progressView.setCancelListener(() -> {
            downloadController.cancelDownload();
        });

        // This must run after ButterKnife.bind, because shoppingListPicker is assigned by the
        // binding.
        setupShoppingListPicker();
    }

    /**
     * Prefers the page's own description for the 1-based page number; otherwise it shows the
     * leaflet's date range formatted with dateFormatter.
     */
    void updateDescription() {
        if (leaflet.hasPageDescription(currentPosition + 1)) {
            descriptionTextView.setText(leaflet.getPageDescription(currentPosition + 1));
        } else {
            String period = leaflet.formatDateRange(dateFormatter);
            descriptionTextView.setText(period);
        }
    }

    /**
     * Shows two-digit numbers, so page 3 of 12 gives "03/12". The "change page" hint follows,
     * except for shopping-list tallerio. The number part is coloured, 14dp and bold; the hint gets
     * the plain text colour.
     */
    void updatePageCounter() {
        int currentSelectablePage = ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition);
        String currentSelectablePageString = String.format("%02d", currentSelectablePage);
        String currentTotalPagesString = String.format("%02d", leaflet.getNumberOfPages());
        String pageString = currentSelectablePageString + "/" + currentTotalPagesString;
        String showMore = getString(R.string.leaflet_page_count_change);
        boolean showAdditionalText = !(leaflet instanceof ShoppingListLeaflet);
        String text = pageString + (showAdditionalText ? "  " + showMore : "");
        SpannableString spannableString = new SpannableString(text);
        // The spans split at pageString.length(): in "03/12  hint" the first five characters get
        // colour, size and bold, and the rest gets the text colour. Without the hint, the last
        // range is empty.
        spannableString.setSpan(primaryColorSpan, 0, pageString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(sizeSpan, 0, pageString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        spannableString.setSpan(textColorSpan, pageString.length(), spannableString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(boldSpan, 0, pageString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        currentPageText.setText(spannableString);
    }

    /**
     * Insert pages hide every control and skip the counter, but the description is still
     * refreshed. Normal pages bring the controls back before redrawing the counter.
     */
    void updatePageState() {
        if (leaflet.hasInsert(currentPosition + 1)) {
            hideControls();
            updateDescription();
        } else {
            showControls();
            updatePageCounter();
            updateDescription();
        }
    }

    /**
     * The save button stays hidden for shopping-list tallerio, matching onCreate.
     */
    void showControls() {
        adLayout.setVisibility(View.VISIBLE);
        currentPageText.setVisibility(View.VISIBLE);
        descriptionTextView.setVisibility(View.VISIBLE);
        if (!(leaflet instanceof ShoppingListLeaflet)) {
            saveButton.setVisibility(View.VISIBLE);
            saveButton.setEnabled(true);
        }
        // The FAB is re-evaluated from the leaflet flag because hideControls and showTitle force
        // it to GONE.
        fab.setVisibility(leaflet.isNotAllowShoppingList() ? View.GONE : View.VISIBLE);
        shareButton.setVisibility(View.VISIBLE);
        shareButton.setEnabled(true);
    }

    /**
     * Reserves the smart-banner height (a pixel value, which setMinimumHeight expects) before the
     * ad loads, so the layout does not jump when the banner arrives.
     */
    void loadAd() {
        if (adView != null) {
            final int adMinHeightDp = AdSize.SMART_BANNER.getHeightInPixels(this);
            adLayout.setMinimumHeight(adMinHeightDp);

            AdRequest adRequest = new AdRequest.Builder().build();
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(adRequest);
        }
    }

    /**
     * Always starts from the first item and needs shoppingListRepository to exist already. The
     * presenter receives the adapter, and the first page is logged here because pageSelected fires
     * only on later changes.
     */
    void setupPager() {
        currentPosition = 0;
        updateDescription();
        pagerAdapter = new LeafletImagePagerAdapter(leaflet, this, shoppingListRepository.repository, shoppingListRepository);
        shoppingListRepository.setPager((LeafletImagePagerAdapter) pagerAdapter);
        pager.setAdapter(pagerAdapter);
        updatePageCounter();
        trackPageView();
    }

    /**
     * Insert pages log an impression. Shopping-list tallerio log the 1-based index and the
     * description, or null when there is none. Other tallerio log the displayed page number.
     */
    void trackPageView() {
        if (!leaflet.hasInsert(currentPosition + 1)) {
            if (leaflet instanceof ShoppingListLeaflet) {
                if (leaflet.hasPageDescription(currentPosition + 1)) {
                    AnalyticsTracker.trackShoppingListLeafletPageChosen(leaflet.toString(), leaflet.getPageDescription(currentPosition + 1), currentPosition + 1, leaflet.getNumberOfPages(), this);
                } else {
                    AnalyticsTracker.trackShoppingListLeafletPageChosen(leaflet.toString(), null, currentPosition + 1, leaflet.getNumberOfPages(), this);
                }
            } else {
                AnalyticsTracker.trackChoosePage(leaflet, ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition), this);
            }
        } else {
            AnalyticsTracker.trackInsertImpression(leaflet, currentPosition + 1, this);
        }
    }

    /**
     * Presenter callback that closes the add-item form: it hides the keyboard and the form, drops
     * the ad elevation raised in showTitle back to 0, and redraws the page state.
     */
    @Override
    public void refresh() {
        KeyboardUtils.hideKeyboard(this);

        addShoppingListForm.setVisibility(View.GONE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adLayout.setElevation(ViewUtils.dpToPx(0));
        }
        updatePageState();
    }

    /**
     * The picker runs from 1 to the page count and starts at the displayed page number. OK logs
     * the jump from the old page to the new one and moves the pager through previousPosition,
     * which reaches pageSelected through the binding's listener.
     */
    void jumpToPageButtonClicked() {
        final AlertDialog.Builder jumpPageBuilder = new AlertDialog.Builder(this);

        final NumberPicker picker = new NumberPicker(this);

        MiscUtils.setDividerColor(picker, androidx.core.content.ContextCompat.getColor(this, R.color.primary_dark));

        picker.setMinValue(1);
        picker.setMaxValue(leaflet.getNumberOfPages());
        picker.setValue(((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition));
        jumpPageBuilder.setView(picker);
        jumpPageBuilder.setTitle(R.string.jump_title);
        jumpPageBuilder.setPositiveButton(R.string.jump_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                AnalyticsTracker.trackPageJump(leaflet, ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition), picker.getValue());
                pager.setCurrentItem(((PagerIndexMapper) pagerAdapter).previousPosition(picker.getValue()));
                dialog.dismiss();
            }
        });
        jumpPageBuilder.setNegativeButton(R.string.jump_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        jumpPageBuilder.create().show();
    }

    @Override
    public View getSnackbarContainer() {
        // Snackbars raised through SnackbarContainer anchor to the add-item form.
        return addShoppingListForm;
    }

    /**
     * Back is handled in three stages: an open add-item form is cancelled first, then a zoomed
     * current image is reset, and only then does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (addShoppingListForm.getVisibility() == View.VISIBLE) {
            onLeafletItemCancelClick();

        } else {
            TouchImageView imageView = (TouchImageView) pager.findViewWithTag("currentView" + pager.getCurrentItem());
            if (imageView != null && imageView.isZoomed()) {
                imageView.resetZoom();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * requestWindowFeature has to run before setContentView, which is why fullscreen is applied
     * before initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSpans();
        AppPreferences settings = AppPreferences.getInstance();
        if (settings.isFullscreen()) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        initViews();

        // Read-only launches use the database instance created without migrations.
        LeafletDatabase instance = getIntent().getBooleanExtra("ARG_READ_ONLY", false) ?
                LeafletDatabase.getInstanceWithoutMigrations(getApplicationContext()) : LeafletDatabase.getInstance(getApplicationContext());
        // The anonymous presenter returns this activity's single leaflet for every index.
        shoppingListRepository = new LeafletSelectionPresenter(instance, this, getString(R.string.shopping_list_dashboard_default_list_name)) {
            @Override
            public Leaflet getLeaflet(int index) {
                return ImagesActivityBase.this.leaflet;
            }
        };
        downloadController = new LeafletDownloadViewModel(OfflineLeafletDownloader.getInstance());
        downloadController.getState().observe(this, s -> {
            updateDownloadProgress(s);
        });

        setupPager();
        loadAd();
        // Runs after setupPager because previousPosition needs pagerAdapter; the requested page
        // number becomes a pager item.
        if (initialPage >= 0) {
            int selPos = ((PagerIndexMapper) pagerAdapter).previousPosition(initialPage);
            pager.setCurrentItem(selPos);
            initialPage = -1;
        }

        // Shopping-list leaflets then jump to their own initial page, which overrides any
        // requested page. The save button is removed and share is aligned to the right edge.
        if (leaflet instanceof ShoppingListLeaflet) {
            pager.setCurrentItem(((ShoppingListLeaflet) leaflet).getInitialPage());

            saveButton.setVisibility(View.GONE);
            saveButton.setEnabled(false);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) shareButton.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            shareButton.setLayoutParams(params);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the presenter and the download observer before the activity is torn down.
        shoppingListRepository.dispose();
        downloadController.dispose();
        super.onDestroy();

        if (adView != null)
            adView.destroy();
    }

    /**
     * The page file URL uses the displayed page number, while the popup gets the real position and
     * the current page's size.
     */
    public void onFabClick() {
        int actualPosition = ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition);
        int realPosition = ((PagerIndexMapper) pagerAdapter).realPosition(currentPosition);
        String pageUrl = leaflet.getPageFileUrl(actualPosition);
        PageSize currentSize = getCurrentPageSize();
        showShoppingListPopup(currentSize.getWidth(), currentSize.getHeight(), pageUrl, realPosition);
    }

    void onLeafletItemCancelClick() {
        shoppingListRepository.finishPendingSelection();
    }

    /**
     * An empty name falls back to the hint set in showTitle. The field is cleared before the
     * commit, and the returned selection is logged with the displayed page number.
     */
    void onLeafletItemSaveClick() {
        String text = shoppingListItemNameText.getText().toString();
        if (text.isEmpty())
            text = shoppingListItemNameText.getHint().toString();
        shoppingListItemNameText.getText().clear();
        LeafletSelection selection = shoppingListRepository.commitNewSelection(text);
        AnalyticsTracker.trackProductAddedFromLeaflet(leaflet, ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition), text, selection);
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null)
            adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null)
            adView.resume();
        // The page markers are queried again on every resume.
        shoppingListRepository.refreshSelections();
    }

    /**
     * Called by the binding's page listener with the zero-based item index.
     */
    void pageSelected(int i) {
        currentPosition = i;
        updatePageState();
        trackPageView();
    }

    /**
     * The dialog gets the displayed page number. This activity implements SaveActionListener,
     * whose onSaveSinglePage and onSaveLeaflet below start the downloads.
     */
    void savePageButtonClicked() {
        AnalyticsTracker.trackSaveDialogOpened(leaflet);

        SaveLeafletFragment.newInstance(leaflet, ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition))
            .show(getSupportFragmentManager(), "SAVE_LEAFLET_FRAGMENT_TAG");
    }

    public void shareClick() {
        ShareLeafletFragment fragment = new ShareLeafletFragment();
        fragment.showLeaflet(getSupportFragmentManager(), fragment.getTag(), leaflet, ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition));
        AnalyticsTracker.trackShareButtonClicked(leaflet, ((PagerIndexMapper) pagerAdapter).nextPosition(currentPosition), false);
    }


    /**
     * A pending selection is finished first so the add-item form does not stay open over an
     * insert. INVISIBLE keeps the layout space, while the counter and FAB use GONE.
     */
    void hideControls() {
        shoppingListRepository.finishPendingSelection();

        adLayout.setVisibility(View.INVISIBLE);
        descriptionTextView.setVisibility(View.INVISIBLE);
        currentPageText.setVisibility(View.GONE);
        saveButton.setVisibility(View.INVISIBLE);
        saveButton.setEnabled(false);
        shareButton.setVisibility(View.INVISIBLE);
        shareButton.setEnabled(false);
        fab.setVisibility(View.GONE);
    }

    public static void openLeaflet(Leaflet leaflet, Activity activity) {
        launchLeaflet(leaflet, null, activity, false);
    }

    /**
     * No dialog is shown once the activity is finishing. Deletion and its analytics event happen
     * only on confirm.
     */
    @Override
    public void confirmRemoval(LeafletSelection leafletSelection) {
        if (isFinishing()) return;
        new AlertDialog.Builder(this)
                .setMessage(R.string.shopping_list_selection__dialog_remove_title)
                .setPositiveButton(R.string.shopping_list_selection__dialog_remove_confirm, (dialog, which) -> {
                    shoppingListRepository.deleteSelectionAsync(leafletSelection);
                    AnalyticsTracker.trackProductDeletedFromLeaflet(leafletSelection);
                })
                .setNegativeButton(R.string.shopping_list_selection__dialog_remove_cancel, null)
                .show();
    }

    /**
     * The leaflet is registered with LeafletRepository in both branches. A null or empty redirect
     * starts ImagesActivity with the read-only flag, and a page extra only when pageNumber is
     * non-null. Otherwise the URL opens through ACTION_VIEW, and a failure such as no app to
     * handle it is logged to Crashlytics instead of crashing the caller.
     */
    public static void launchLeaflet(Leaflet leaflet, Integer pageNumber, Activity activity, boolean readOnly) {
        LeafletRepository.getInstance().openLeaflet(leaflet);

        String redirectUrl = leaflet.getRedirectUrl();
        if (redirectUrl == null || redirectUrl.equals("")) {
            Intent intent = new Intent(activity, ImagesActivity.class);
            intent.putExtra("ARG_READ_ONLY", readOnly);
            intent.putExtra("leaflet", leaflet);
            if (pageNumber != null)
                intent.putExtra("leaflet_page", pageNumber);
            activity.startActivity(intent);
        } else {
            redirectUrl = leaflet.getRedirectUrl();
            if (redirectUrl == null || redirectUrl.equals("")) return;

            Intent i = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(leaflet.getRedirectUrl()));
            try {
                activity.startActivity(i);
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Logs the save, then hands the page to the download view model, whose state updates reach
     * updateDownloadProgress.
     */
    @Override
    public void onSaveSinglePage(Leaflet leaflet, int pageNo) {
        AnalyticsTracker.trackPageSaved(leaflet, pageNo);

        downloadController.downloadPage(leaflet, pageNo);
    }

    @Override
    public void onSaveLeaflet(Leaflet leaflet) {
        AnalyticsTracker.trackLeafletSaved(leaflet);

        downloadController.downloadLeaflet(leaflet);
    }

    /**
     * Only InProgressState shows the overlay with its progress. Any other state resets the
     * progress to 0 and hides it.
     */
    private void updateDownloadProgress(LeafletDownloadViewModel.DownloadState state) {
        if (state instanceof LeafletDownloadViewModel.InProgressState) {
            progressView.setProgress(((LeafletDownloadViewModel.InProgressState) state).getProgress());
            progressView.setVisibility(View.VISIBLE);
        } else {
            progressView.setProgress(0);
            progressView.setVisibility(View.GONE);
        }
    }

    /**
     * Centres a square one 2.3th of the width wide; for 1080x1920 the item is 469 px, x = 540 -
     * 234.5 = 305.5, y = 960 - 234.5 = 725.5.
     */
    private void showShoppingListPopup(int screenWidth, int screenHeight, String fileName, int adapterPosition) {
        float popupOffset = 2.3f;

        int itemSize = (int) ((float) screenWidth / popupOffset);
        float x = ((float) screenWidth / 2.f - ((float) itemSize / 2));
        float y = (float) screenHeight / 2.f - ((float) itemSize / 2);
        shoppingListRepository.onItemAdd(x, y, fileName, adapterPosition, false, screenWidth, screenHeight);
    }

    /**
     * The suggested name goes into the hint so onLeafletItemSaveClick can fall back to it. Focus
     * is requested 200 ms later, the ad is raised to 8 dp, and the FAB is hidden while the form is
     * open.
     */
    @Override
    public void showTitle(String name) {
        addShoppingListForm.setVisibility(View.VISIBLE);
        handler.postDelayed(() -> shoppingListItemNameText.requestFocus(), 200);
        shoppingListItemNameText.setHint(name);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            adLayout.setElevation(ViewUtils.dpToPx(8));
        }
        fab.setVisibility(View.GONE);
    }

    @Override
    public void addItem(LeafletSelection leafletSelection) {
        // The snackbar's action opens the shopping list whose id ActiveListStore currently holds
        // as active.
        Snackbar snackbar = SnackbarFactory.createSnackbarWithResId(pager, R.string.shopping_list_item_saved_confirm);
        snackbar.setAction(R.string.shopping_list_item_saved_confirm_see_more, view -> {
            AnalyticsTracker.trackShoppingListInAddedToastChosen();
            ShoppingListActivity.start(this, new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs()).getActiveListId(), false);
        });
        snackbar.show();
    }

    @Override
    public void showItems(List<CompositeKey> items, long activeList) {
        shoppingListAdapter.addAll(items);
        // activeList must match one of the items, because Guava's Iterables.find throws
        // NoSuchElementException when nothing matches.
        CompositeKey activeItem = Iterables.find(items, item -> item.getNumericId() == activeList);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            shoppingListPicker.setText(activeItem.getLabel(), false);
        } else shoppingListPicker.setText(activeItem.getLabel());
    }
}
