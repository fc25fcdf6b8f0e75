/*
 * Serves as the view model for the pager of search-result pages. It holds the search results,
 * builds a MagazinePagerAdapter over their occurrences, and keeps the bound title, page label,
 * subtitle and details fields in step with a zero-based page index. setSearchResults must run
 * before setup, getItems and resume, since each of them reads searchResults. setup also reads
 * selectedItem, which TilePreviewActivity sets before opening the pager. ViewPager page changes
 * arrive through onPageSelected, which stores the index, rebuilds the fields and pushes a
 * PageSelection onto a subject that subscribers reach through getSelectionStream.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.databinding.ObservableField;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.modules.OfflineLeafletDownloader;
import com.tallerio.application.modules.search.SearchKeywords;
import com.tallerio.application.modules.search.models.SearchProduct;
import com.tallerio.application.api.Occurrence;
import com.tallerio.application.view.pagers.MyViewPager;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.leaflet.InteractionListener;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import timber.log.Timber;

public class LeafletPagerPresenter implements ViewPager.OnPageChangeListener {
    /**
     * The separator and the pattern are read from string resources once per instance. buildTitle
     * uses dateFormat as a pattern string, and refreshViews hands dateFormatter, built from the
     * same pattern, to Leaflet.formatDateRange.
     */
    private String dateRangeSeparator = TallerioApplication.appComponent.getApplication().getString(R.string.dataRangeSeparator);
    private String dateFormat = TallerioApplication.appComponent.getApplication().getString(R.string.dateFormat);
    private DateTimeFormatter dateFormatter = DateTimeFormat.forPattern(dateFormat);

    /**
     * Stays null until setSearchResults is called. setup, getItems, resume and publishSelection
     * all dereference it, so that call has to come first.
     */
    private SearchProduct searchResults = null;
    private MagazinePagerAdapter pagerAdapter;
    /**
     * These fields are bound to the activity's layout through setViewModel, and each set()
     * notifies the bound views.
     */
    public ObservableField<String> title = new ObservableField<>("");
    public ObservableField<String> subtitle = new ObservableField<>("");
    public ObservableField<String> pageLabel = new ObservableField<>("");
    public ObservableField<String> details = new ObservableField<>("");
    /**
     * Zero-based pager position; the label and PageSelection.pageNumber add one to it. It is
     * package-private, so MultiMagazineActivity reads it directly for analytics.
     */
    int pageIndex;
    /**
     * Holds the tile chosen in TilePreviewActivity. setup must find it non-null, and looks up its
     * occurrence to choose the first page shown.
     */
    PageItem selectedItem = null;

    /**
     * A PublishSubject delivers only to observers already subscribed at onNext, so selections
     * published before a subscription exist are not replayed.
     */
    private final PublishSubject<PageSelection> selectionSubject = PublishSubject.create();
    private final TallerioApplication app;

    /**
     * Records one page view for analytics: the searched word, the leaflet, the page inside that
     * leaflet, and the one-based pager position with the total page count.
     */
    public static class PageSelection {
        public String query;
        public Leaflet leaflet;
        public int leafletPage;
        public int pageNumber;
        public int pageCount;

        public PageSelection(String query, Leaflet leaflet, int leafletPage, int pageNumber, int pageCount) {
            this.query = query;
            this.leaflet = leaflet;
            this.leafletPage = leafletPage;
            this.pageNumber = pageNumber;
            this.pageCount = pageCount;
        }
    }

    public LeafletPagerPresenter(TallerioApplication app,
                                 SharedPreferences prefs) {
        this.app = app;

        // When the key has never been written, getString returns the null default and that null
        // goes to splitKeywords.
        List<String> keywords = SearchKeywords.splitKeywords(prefs.getString("searchHistoryKey", null));

        new SearchKeywords(3, keywords);
    }


    /**
     * setup and onPageSelected change the index through here, so the bound fields are rebuilt
     * right after each such change.
     */
    private void setCurrentPage(int position) {
        this.pageIndex = position;
        refreshViews();
    }

    /**
     * Builds the selection from the adapter item at pageIndex and emits it. With pageIndex 2 and
     * 10 pages it carries pageNumber 3 and pageCount 10. Both searchResults and pagerAdapter must
     * be set before this runs.
     */
    private PageSelection publishSelection() {
        PageSelection selection = new PageSelection(
                searchResults.getWord(),
                getCurrentItem().leaflet,
                getCurrentItem().occurrence.page,
                this.pageIndex + 1,
                this.pagerAdapter.getCount());
        selectionSubject.onNext(selection);
        return selection;
    }

    /**
     * Returns empty text while no leaflet is current. Otherwise it gives the store name, then the
     * additional info in parentheses when there is some, then the date range. For example, store
     * "A" with info "B" gives "A (B) " followed by the range, and with no info it gives "A "
     * followed by the range.
     */
    private String buildTitle() {
        Leaflet leaflet = getCurrentLeaflet();

        if (leaflet == null) {
            return "";
        }

        String storeName = leaflet.getStore().getName();
        String additionalInfo = leaflet.getAdditionalInfo1() == null ? "" : leaflet.getAdditionalInfo1();
        // When isToEndOfStaff is true, the toEndOfStaff resource text takes the place of the
        // formatted end date.
        String dateRange = leaflet.getDateDateFrom().toString(dateFormat) + dateRangeSeparator +
                (
                        leaflet.isToEndOfStaff() ? TallerioApplication.getAppResources().getString(R.string.toEndOfStaff) :
                                leaflet.getDateDateTo().toString(dateFormat)
                );

        return storeName +
                (TextUtils.isEmpty(additionalInfo) ? " " : " (" + additionalInfo + ") ") +
                dateRange;
    }

    /**
     * Returns the one-based position over the adapter count: pageIndex 0 with 12 pages gives
     * "1/12".
     */
    private String buildPageLabel() {
        if (pagerAdapter == null) {
            return "";
        }

        return (this.pageIndex + 1) + "/" + this.pagerAdapter.getCount();
    }

    /**
     * Rebuilds the label, title and details from pageIndex. The subtitle is not touched here,
     * because only setSearchResults and resume set it, from the search word.
     */
    private void refreshViews() {
        pageLabel.set(this.buildPageLabel());
        title.set(this.buildTitle());

        if (getCurrentLeaflet() != null) {
            details.set(getCurrentLeaflet().getStore().getName() + " " + getCurrentLeaflet().formatDateRange(dateFormatter));
        } else {
            details.set("");
        }
    }

    /**
     * Requires setSearchResults and selectedItem to be set first. It creates the adapter over the
     * occurrences and jumps to the selected one. The listener is registered only after the jump,
     * so the initial setCurrentItem does not reach onPageSelected and publishes nothing.
     */
    public void setup(MyViewPager imagePager, SelectionRepository repository, InteractionListener<LeafletSelection> callback) {
        // Keeps three pages on each side of the current one alive in the pager.
        imagePager.setOffscreenPageLimit(3);
        this.pagerAdapter = new MagazinePagerAdapter(app,
                                        searchResults.getOccurrences(),
                                        repository,
                                        callback);
        imagePager.setAdapter(this.pagerAdapter);

        // indexOf depends on Occurrence equality. A miss returns -1, which falls back to the first
        // page.
        int idx = searchResults.getOccurrences().indexOf(selectedItem.occurrence);
        idx = (idx == -1) ? 0 : idx;

        imagePager.setCurrentItem(idx);
        setCurrentPage(idx);

        imagePager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The index is stored and the fields are rebuilt before publishing, because
        // publishSelection reads the item at pageIndex.
        setCurrentPage(position);
        publishSelection();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public Occurrence getCurrentOccurrence() {
        return pagerAdapter.getPage(this.pageIndex);
    }

    public LeafletSelectionItem getCurrentItem() {
        return pagerAdapter.getItem(this.pageIndex);
    }

    /**
     * Builds one PageItem per occurrence, in the same order as the list that setup hands to the
     * adapter, so a tile's position matches a pager position. Each leaflet is resolved by id
     * through LeafletRepository, and the adapter is not needed, so this works before setup.
     */
    public List<PageItem> getItems() {
        List <PageItem> list = new ArrayList<>();
        for (Occurrence occurrence : searchResults.getOccurrences()) {
            Leaflet leaflet = LeafletRepository.getInstance().findLeafletById(occurrence.leafletId);
            list.add(new PageItem(occurrence, leaflet, occurrence.page));
        }
        return list;
    }

    /**
     * After this, getCurrentItem and getCurrentOccurrence throw NullPointerException, and
     * getCurrentLeaflet returns null and buildPageLabel returns "", as before setup.
     */
    public void clear() {
        pagerAdapter = null;
    }

    /**
     * MultiMagazineActivity calls this from onResume. Each return to the screen therefore re-sends
     * the current selection to analytics, even without a page change.
     */
    public void resume() {
        subtitle.set(searchResults.getWord());
        refreshViews();

        publishSelection();
    }

    /**
     * Sets only the index and the label; the title and details keep their old text until the next
     * refreshViews.
     */
    public void reset() {
        pageIndex = 0;
        pageLabel.set(buildPageLabel());
    }

    /**
     * Reads the occurrence before checking the leaflet, so the adapter must be set. When no
     * leaflet is found, it logs the occurrence and downloads nothing.
     */
    public void downloadCurrentLeaflet() {
        Occurrence occurrence = getCurrentOccurrence();
        Leaflet leaflet = getCurrentLeaflet();
        if (leaflet == null) {
            Timber.d("Leaflet do not exist for: " + occurrence.toString());
            return;
        }

        // occurrence.page is one-based, as the downloader takes it.
        OfflineLeafletDownloader.getInstance().downloadPage(leaflet, occurrence.page);
    }

    public Leaflet getCurrentLeaflet() {
        return pagerAdapter == null ? null : pagerAdapter.getLeaflet(pageIndex);
    }

    /**
     * Returns the page number inside the leaflet, taken from the occurrence, not the pager
     * position.
     */
    public int getCurrentPageNumber() {
        return getCurrentOccurrence().page;
    }

    /**
     * Hands over the searched word's results before TilePreviewActivity shows them; the subtitle
     * shows the word.
     */
    public void setSearchResults(SearchProduct searchResults) {
        this.searchResults = searchResults;
        subtitle.set(searchResults.getWord());
    }

    /**
     * Returned as an Observable, so callers can subscribe but cannot emit.
     */
    public Observable<PageSelection> getSelectionStream() {
        return selectionSubject;
    }
}
