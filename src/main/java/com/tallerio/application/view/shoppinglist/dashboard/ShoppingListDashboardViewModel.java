/*
 * Keeps the shopping-list dashboard state: it loads stored lists through a SelectionRepository on
 * an IO thread, maps each CacheEntry to a ShoppingListEntry row and publishes the rows through
 * items on the main thread. Row actions arrive through ItemActionListener and either post a
 * NavEvent to navEvents or start an add, delete or rename; after success each of these calls
 * refresh(false). All subscriptions go into one CompositeDisposable, which onCleared disposes
 * together with the repository. defaultListName stays null until setDefaultListName runs, and
 * every refresh passes it to renameDefaultList.
 */
package com.tallerio.application.view.shoppinglist.dashboard;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.google.common.collect.ImmutableList;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.Event;
import com.tallerio.application.common.viewRelated.ItemActionListener;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.view.shoppinglist.dashboard.adapter.ShoppingListEntry;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class ShoppingListDashboardViewModel extends ViewModel implements ItemActionListener<ShoppingListEntry> {

    /**
     * Collects every subscription so onCleared can end them all and no callback writes to the
     * LiveData afterwards.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    private SelectionRepository repository;

    /**
     * Holds the latest mapped rows; it stays null until the first refresh succeeds, and
     * onDeleteClick then refuses deletion.
     */
    private MutableLiveData<List<ShoppingListEntry>> items = new MutableLiveData<>();

    private MutableLiveData<Event<NavEvent>> navEvents = new MutableLiveData<>();

    /**
     * Maps a stored entry to a row. The count text is selectedItems (the done ones) then allItems,
     * e.g. 3 and 5 give "3/5".
     */
    private com.google.common.base.Converter<CacheEntry, ShoppingListEntry> itemMapper = new com.google.common.base.Converter<CacheEntry, ShoppingListEntry>() {
        @Override
        protected ShoppingListEntry doForward(CacheEntry input) {
            return new ShoppingListEntry(input.id, input.name, input.selectedItems + "/" + input.allItems, input.isShared);
        }

        // Only the forward direction is used, by refresh.
        @Override
        protected CacheEntry doBackward(ShoppingListEntry entry) {
            throw new UnsupportedOperationException();
        }
    };

    /**
     * Name handed to renameDefaultList on each load.
     */
    private String defaultListName;

    /**
     * Builds its own repository from application singletons, so TallerioApplication.appComponent
     * and the application instance must exist before this ViewModel is created.
     */
    public ShoppingListDashboardViewModel() {
        ActiveListStore listStore = new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
        this.repository = new ShoppingListSyncRepositoryImpl(LeafletDatabase.getInstance(TallerioApplication.getInstance()), listStore, null);
    }

    /**
     * Loading runs on the IO scheduler and the result is delivered on the main thread because
     * LiveData.setValue must be called there. On error the failure is logged and items keeps its
     * previous rows.
     */
    public void refresh(boolean forceSync) {
        disposables.add(loadEntries(forceSync)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<List<CacheEntry>>) result -> {
                    // Maps rows in order, so two stored entries give a two-row immutable list in
                    // the same order.
                    ImmutableList<ShoppingListEntry> data = com.google.common.collect.FluentIterable.from(result)
                            .transform(itemMapper).toList();
                    items.setValue(data);
                }, throwable -> timber.log.Timber.e(throwable, "ShoppingListDashboard refresh failed with")));
    }

    public void setDefaultListName(String defaultListName) {
        this.defaultListName = defaultListName;
    }

    public LiveData<List<ShoppingListEntry>> getItems() {
        return items;
    }

    public LiveData<Event<NavEvent>> getNavEvents() {
        return navEvents;
    }

    /**
     * ignoreElements keeps only the completion of the sync, so its results are dropped. A failure
     * at any step ends the whole Single and reaches the error consumer in refresh.
     */
    private io.reactivex.Single<List<CacheEntry>> loadEntries(boolean forceSync) {
        // With forceSync, syncOwnedLists runs ahead of the same chain used without it.
        if (forceSync) {
            return repository.syncOwnedLists()
                    .ignoreElements()
                    .andThen(repository.renameDefaultList(defaultListName))
                    .andThen(repository.getListCounts());
        } else {
            return repository.renameDefaultList(defaultListName)
                    .andThen(repository.getListCounts());
        }
    }

    /**
     * Only posts the rename event; returning true marks the menu click as handled.
     */
    @Override
    public boolean onRenameClick(ShoppingListEntry item, int position) {
        navEvents.setValue(NavEvent.renameEvent(item));
        return true;
    }

    /**
     * Returns true at once, before the shared-state lookup has finished.
     */
    @Override
    public boolean onShareClick(ShoppingListEntry item, int position) {
        // The shared state is looked up first so the sharing form event can carry it.
        disposables.add(repository.isListShared(item.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(isShared -> navEvents.setValue(NavEvent.sharingFormEvent(item.id, isShared))));
        return true;
    }

    /**
     * With one row this returns false and posts nothing; with two or more it posts
     * deleteConfirmEvent, and the actual removal happens later in deleteItem.
     */
    @Override
    public boolean onDeleteClick(ShoppingListEntry item, int position) {
        // if this is not the only item in the list
        List<ShoppingListEntry> currentItems = items.getValue();
        if (currentItems != null && currentItems.size() > 1) {
            navEvents.setValue(NavEvent.deleteConfirmEvent(item));
            return true;
        }
        return false;
    }

    /**
     * Returns false for blank input and starts nothing; otherwise it returns true as soon as the
     * add is queued, before it completes.
     */
    public boolean addItem(String value) {
        if (com.google.android.gms.common.util.Strings.isEmptyOrWhitespace(value)) {
            return false;
        }
        disposables.add(repository.addShoppingList(value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    refresh(false);
                    AnalyticsTracker.trackShoppingListCreated(value);
                }));
        return true;
    }

    /**
     * Once the delete completes, the rows are reloaded without a sync and the removal is tracked
     * with the row's name and shared flag.
     */
    public void deleteItem(ShoppingListEntry item) {
        disposables.add(repository.deleteShoppingList(item.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    refresh(false);
                    AnalyticsTracker.trackShoppingListRemoved(item.name, item.shared);
                }));
    }

    /**
     * Subscriptions are disposed first, then the repository.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        disposables.dispose();
        repository.dispose();
    }

    /**
     * Names that trim to empty, such as "  ", give false and start nothing; value itself must be
     * non-null because trim is called on it. True comes back before the rename finishes.
     */
    public boolean renameItem(ShoppingListEntry item, String value) {
        boolean validName = !value.trim().isEmpty();
        if (validName) {
            disposables.add(repository.renameShoppingList(item.id, value)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(() -> {
                        refresh(false);
                        AnalyticsTracker.trackShoppingListRenamed(value, item.shared);
                    }));
        }
        return validName;
    }

    /**
     * Posts the details event for the tapped row.
     */
    @Override
    public void onItemClick(ShoppingListEntry item, int position) {
        navEvents.setValue(NavEvent.detailsEvent(item));
    }
}
