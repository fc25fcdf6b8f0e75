/*
 * Drives the selection overlay on leaflet pages. A tap on a page builds a pending
 * LeafletSelection, saves it through the repository as a non-remote insert, and keeps the returned
 * copy in one field until it is committed, finished or replaced. Committing names the selection,
 * deletes it and inserts it again as remote; marking done, moving and removing act on saved
 * selections. Database work runs on the io scheduler and view updates come back on the Android
 * main thread, with every subscription held in one CompositeDisposable that dispose releases. The
 * active shopping list id lives in an ActiveListStore backed by the app preferences and is stamped
 * onto each new selection.
 */
package com.tallerio.application.view.shoppinglist.data;

import by.lovesales.promotions.R;

import com.google.common.base.Predicate;
import com.google.common.collect.FluentIterable;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.models.CompositeKey;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.models.Store;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.view.pagers.PagerIndexMapper;
import com.tallerio.application.view.shoppinglist.leaflet.InteractionListener;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public abstract class LeafletSelectionPresenter implements InteractionListener<LeafletSelection>, Disposable {
    private CompositeDisposable disposables = new CompositeDisposable();
    private final SelectionView view;
    public final SelectionRepository repository;
    /**
     * Pending selection from the last add, or null when nothing is pending. onItemAdd sets it, and
     * commitNewSelection, finishPendingSelection and discardPendingSelection clear it.
     */
    private LeafletSelection selection = null;
    private ActiveListStore shoppingListIdHolder;
    /**
     * Optional. When it is set, createSelection maps the view page through the leaflet's own page
     * numbering.
     */
    private PagerIndexMapper pager;

    /**
     * The constructor calls this with position 0, before any subclass constructor body or field
     * initializer has run.
     */
    abstract public Leaflet getLeaflet(int position);

    public LeafletSelectionPresenter(LeafletDatabase database, SelectionView view, String defaultListName) {
        this.view = view;
        this.shoppingListIdHolder = new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
        repository = new ShoppingListSyncRepositoryImpl(database, shoppingListIdHolder, null);
        Long id = null;
        // If page 0 belongs to a shopping list leaflet that has a list id, that list becomes
        // active and only its entry is loaded. Otherwise id stays null and every list is loaded.
        Leaflet leaflet = getLeaflet(0);
        if (leaflet instanceof ShoppingListLeaflet) {
            ShoppingListLeaflet shoppingLeaflet = (ShoppingListLeaflet) leaflet;
            id = shoppingLeaflet.getShoppingListId();
            if (id != null) {
                shoppingListIdHolder.setActiveListId(id.longValue());
            }
        }
        loadSelections(defaultListName, id);
    }

    /**
     * Deletes the previous pending selection before a new one replaces it, so an unconfirmed add
     * is dropped.
     */
    private void discardPendingSelection() {
        if (selection != null) {
            disposables.add(repository.deleteSelection(selection)
                    .subscribeOn(Schedulers.io())
                    .subscribe());
            // The field is cleared before the delete runs on io, so a pending selection assigned
            // right after this is not affected.
            selection = null;
        }
    }

    /**
     * Requires a pending selection; with none, the first line throws NullPointerException. The
     * view is refreshed and given the item at once, before the delete-then-remote-insert chain has
     * finished on io.
     */
    public LeafletSelection commitNewSelection(String name) {
        selection.name = name;
        selection.shoppingListId = shoppingListIdHolder.getActiveListId();

        disposables.add(repository.deleteSelection(selection)
                .andThen(repository.insertSelection(selection, true))
                .subscribeOn(Schedulers.io())
                .subscribe());
        view.refresh();
        view.addItem(selection);
        // Returns the committed object and empties the field, so a later discard cannot delete it.
        LeafletSelection result = selection;
        selection = null;
        return result;
    }

    /**
     * The argument shadows the pending field, which stays untouched. The view refreshes on the
     * main thread once the delete completes.
     */
    public void deleteSelectionAsync(LeafletSelection selection) {
        disposables.add(repository.deleteSelection(selection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::refresh));
    }

    @Override
    public boolean onItemClicked(LeafletSelection item) {
        // Toggles the done flag and stamps the purchase time only when marking done; unmarking
        // clears the time. The method always reports the click as handled.
        item.isDone = !item.isDone;
        item.dateOfPurchase = item.isDone ? new Date() : null;
        repository.updateSelection(item);
        if(item.isDone)
            AnalyticsTracker.trackProductMarkedBoughtFromLeaflet(item);
        else
            AnalyticsTracker.trackProductUnmarkedFromLeafletPage(item);
        return true;
    }

    @Override
    public void onItemTapped(LeafletSelection item) {
        view.confirmRemoval(item);
    }

    public void refreshSelections() {
        // Moves notifyChanged off the caller's thread onto io. The returned true only satisfies
        // fromCallable.
        disposables.add(Completable.fromCallable(() -> {
                    repository.notifyChanged();
                    return true;
                })
                .subscribeOn(Schedulers.io())
                .subscribe());
    }

    /**
     * With a null id every cache entry is shown; otherwise only entries whose id equals it. The
     * default list (id 0) is given this name before entries are read.
     */
    private void loadSelections(String defaultListName, Long id) {
        // Entries become CompositeKey values of id and name. They are delivered on the main thread
        // together with the active list id.
        disposables.add(repository
                .renameDefaultList(defaultListName)
                .andThen(repository.getListCounts())
                .map((List<CacheEntry> allEntries) -> FluentIterable.from(allEntries)
                        .filter((Predicate<CacheEntry>) entry -> id == null || entry.id.equals(id))
                        .transform(new ListEntryConverter(LeafletSelectionPresenter.this))
                        .toList())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(allEntries -> {
                    this.view.showItems(allEntries, shoppingListIdHolder.getActiveListId());
                }));
    }

    public String getPageName() {
        // Reads the pending selection's page, so a pending selection must exist.
        return getDefaultName(selection.page);
    }


    @Override
    public void dispose() {
        disposables.dispose();
        repository.dispose();
    }

    @Override
    public void onItemAdd(float x, float y, String url, int page, boolean fromGesture, int width, int height) {
        // Tallerio that disallow shopping lists ignore the add and leave any pending selection
        // untouched.
        Leaflet leaflet = getLeaflet(page);
        if (leaflet.isNotAllowShoppingList())
            return;
        // Each new add first deletes the previous unconfirmed selection, so only one selection is
        // pending at a time.
        discardPendingSelection();
        if (leaflet instanceof ShoppingListLeaflet) {
            selection = createShoppingListSelection((ShoppingListLeaflet) leaflet, x, y, width, height, url, page);
        } else {
            selection = createSelection(leaflet, x, y, width, height, url, page);
        }
        // The insert is not remote. When it returns, the stored copy replaces the pending object
        // and the title shows its default name.
        disposables.add(repository.insertSelection(selection, false)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    selection = result;
                    view.showTitle(getPageName());
                }));
        // fromGesture chooses which of the two add events is tracked.
        if (fromGesture) {
            AnalyticsTracker.trackProductAddingGesture(leaflet, selection.page);
        } else {
            AnalyticsTracker.trackProductAddingFab(leaflet, selection.page);
        }
    }

    public String getDefaultName(int page) {
        // Fills the shopping_list_default_name resource with the page number.
        return view.getString(R.string.shopping_list_default_name, page);
    }

    /**
     * No-op without a pending selection. The slot is cleared at once, so an add made before the
     * delete completes keeps its own pending selection.
     */
    public void finishPendingSelection() {
        if (selection == null) {
            return;
        }
        disposables.add(repository.deleteSelection(selection)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(() -> {
                    view.refresh();
                }));
        selection = null;
    }

    private LeafletSelection createSelection(Leaflet leaflet, float x, float y, int width, int height, String url, int page) {
        Store store = leaflet.getStore();
        String storeName = store.getDisplayName();
        String storeThumbnail = store.getIconUrl();
        String leafletName = formatDateRange(leaflet);
        // The name is the additional info (or an empty string), a space, then the date range. With
        // neither, the name is a single space; info A1 with a range gives "A1 (d.MM - d.MM)".
        String id = leaflet.getAdditionalInfo1() != null ? leaflet.getAdditionalInfo1() : "";
        leafletName = id + " " + leafletName;
        String leafletId = leaflet.getId();
        String storeId = leaflet.getStoreId();
        // The stored page and the default name both use the resolved page.
        page = resolvePage(leaflet, page);
        Date now = new Date();
        return new LeafletSelection(null, (int) x, (int) y, width, height, url, leafletName, page, getDefaultName(page), storeName, storeThumbnail, false, leafletId, storeId, shoppingListIdHolder.getActiveListId(), null, now, null);
    }

    private LeafletSelection createShoppingListSelection(ShoppingListLeaflet leaflet, float x, float y, int width, int height, String url, int page) {
        // Store and leaflet details are copied from the item already on that page. The default
        // name uses that item's page plus one, so an item on page 2 gets a name built with 3 while
        // its stored page stays 2.
        LeafletSelection selection = leaflet.getPageItem(page);
        String storeName = selection.storeName;
        String storeThumbnail = selection.storeThumbnail;
        String leafletName = selection.leafletName;
        String leafletId = selection.leafletId;
        String storeId = selection.storeId;
        String name = getDefaultName(selection.page + 1);
        Date now = new Date();
        return new LeafletSelection(null, (int) x, (int) y, width, height, url, leafletName, selection.page, name, storeName, storeThumbnail, false, leafletId, storeId, shoppingListIdHolder.getActiveListId(), null, now, null);
    }

    private String formatDateRange(Leaflet leaflet) {
        // Pattern d.MM prints the day unpadded and the month as two digits. The range is built
        // only when getDateFrom is set, and a missing end date prints the toEndOfStaff string in
        // its place.
        DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("d.MM");
        String leafletName;
        if (leaflet.getDateFrom() != null) {
            leafletName = "(" + leaflet.getDateDateFrom().toString(dateFormatter) + " - "
                    + (leaflet.getDateDateTo() != null ? leaflet.getDateDateTo().toString(dateFormatter) : TallerioApplication.getAppResources().getString(R.string.toEndOfStaff))
                    + ")";
        } else {
            leafletName = "";
        }
        return leafletName;
    }

    private int resolvePage(Leaflet leaflet, int page) {
        // Without a pager the raw view page is kept.
        if (pager != null) {
            return leaflet.getPageNumber(page);
        }
        return page;
    }

    @Override
    public boolean onItemMove(LeafletSelection source, int width, int height) {
        // Returns false unless a pending selection with an id exists and the source has the same
        // id; a null source is compared as null and fails. On a match, the pending copy takes the
        // new x and y and the source is written.
        if (selection == null || selection.id == null || !selection.id.equals(source != null ? source.id : null))
            return false;
        LeafletSelection bind = selection;
        bind.x = source.x;
        bind.y = source.y;
        repository.updateSelection(source);
        return true;
    }

    @Override
    public boolean isDisposed() {
        // Reports only on the subscriptions, not on the repository.
        return disposables.isDisposed();
    }

    public void setPager(PagerIndexMapper pager) {
        this.pager = pager;
    }

    public void selectShoppingList(CompositeKey key) {
        shoppingListIdHolder.setActiveListId(key.getNumericId());
        // Logged at error level through Timber.
        timber.log.Timber.e("Selected Item: %s", key);
    }

    /**
     * Callbacks the presenter invokes. showItems receives the list keys and the active list id,
     * and getString supplies formatted resources.
     */
    public interface SelectionView {
        void refresh();
        void addItem(LeafletSelection selection);

        void showTitle(String title);
        void showItems(List<CompositeKey> key, long shoppingListId);
        void confirmRemoval(LeafletSelection item);

        String getString(int id, Object... params);
    }
}
