/*
 * Backs a shopping list screen by reading and changing the list's selections through the
 * repository. It reports to the view through two LiveData streams: selections for the current
 * items and events for one-off actions such as dialogs and snack bars. Repository work is
 * subscribed on the io scheduler. Subscriptions that set a LiveData value first observe on the
 * Android main thread. Item actions arrive through the ActionListener methods, which either post
 * an event directly or start a repository call and send analytics.
 */
package com.tallerio.application.view.shoppinglist.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.Event;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.list.adapter.ActionListener;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.Date;
import java.util.List;

public class ShoppingListViewModel implements ActionListener, Disposable {
	private final SelectionRepository repository;
	private final boolean doneOnly;
	private final long shoppingListId;
	/**
	 * Collects the subscriptions that the methods add to it, so dispose() ends them together. Once
	 * it is disposed, RxJava disposes any later added subscription at once.
	 */
	private CompositeDisposable disposables = new CompositeDisposable();
	/**
	 * Written only inside this class; the view reads it through the read-only events field, which
	 * is the same object.
	 */
	private MutableLiveData<Event<ShoppingListEvent>> eventSource = new MutableLiveData<>();
	public LiveData<Event<ShoppingListEvent>> events = eventSource;
	/**
	 * Filled by loadList with each list that the chosen repository stream emits, and exposed as
	 * selections.
	 */
	private MutableLiveData<List<LeafletSelection>> selectionSource = new MutableLiveData<>();
	public LiveData<List<LeafletSelection>> selections = selectionSource;

	public ShoppingListViewModel(boolean doneOnly, SelectionRepository repository, long shoppingListId) {
		this.repository = repository;
		this.doneOnly = doneOnly;
		this.shoppingListId = shoppingListId;
	}

	// Collects the leaflet urls of the list's store items (not "OTHERS") and shows them together with the chosen selection.
	private void loadTallerio(LeafletSelection leafletSelection) {
		// The identity flatten turns the single list into a stream of items so filter and distinct
		// work per item, and toList gathers them back into one list. Example: items with urls u1
		// (store A), u1 (store B) and u2 (OTHERS) give a one-item list holding the store A item.
		// The OTHERS item is filtered out, and distinct keeps only the first item for each url.
		disposables.add(
				repository
						.getSelectionsByList(leafletSelection.shoppingListId)
						.flattenAsObservable((io.reactivex.functions.Function<List<LeafletSelection>, List<LeafletSelection>>) ListIdentityFunction.INSTANCE)
						.filter((Predicate<LeafletSelection>) selection -> !selection.storeName.equals("OTHERS"))
						.distinct((LeafletSelection selection) -> selection.url).toList()
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(selectedTallerio -> {
							ShoppingListLeaflet leaflet = new ShoppingListLeaflet(selectedTallerio, leafletSelection, shoppingListId);
							eventSource.setValue(
									ShoppingListEvent.ShowShoppingListLeafletEvent.wrap(leaflet)
							);
						})
		);
	}

	@Override
	public void deleteItem(Long id) {
		// Only the id is set on the new selection; nothing is deleted here, the view just receives
		// a removal confirmation event.
		eventSource.setValue(
				ShoppingListEvent.ShowItemRemoveConfirmEvent.wrap(new LeafletSelection(id))
		);
	}

	@Override
	public void clearList() {
		// Posts a dismiss event only; no repository data is changed.
		eventSource.setValue(ShoppingListEvent.ShowDismissEvent.wrap());
	}

	public void addOtherItem(String item) {
		// A typed item is stored under the store name "OTHERS", which openItem and loadTallerio
		// use to tell it from leaflet items. It takes this list's id and the current time.
		disposables.add(
				repository.insertSelection(new LeafletSelection(null, -1, -1, 0, 0, null, null, -1, item, "OTHERS", null, false, null, null, shoppingListId, null, new Date(), null), true)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe()
		);
	}

	public void clearDoneSelections() {
		// The deleted count from the repository is passed to analytics on the io thread.
		disposables.add(repository.deleteDoneSelections(shoppingListId)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe((Consumer<Integer>) AnalyticsTracker::trackBoughtProductsDeleted)
		);
	}

	public void refresh() {
		disposables.add(
				io.reactivex.Completable.fromCallable(() -> {
					repository.notifyChanged();
					return true;
				})
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe()
		);
	}

	public void loadList() {
		Observable<List<LeafletSelection>> flow;
		// doneOnly picks the source: false observes the list's selections, true observes its
		// done selections.
		if (!doneOnly) {
			flow = repository.observeSelectionsForList(shoppingListId);
		} else {
			flow = repository.observeDoneSelections(shoppingListId);
		}
		// The main-thread hop is needed because LiveData.setValue must be called on the main
		// thread.
		disposables.add(
				flow
					.subscribeOn(io.reactivex.schedulers.Schedulers.io())
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(list -> {
						selectionSource.setValue(list);
					})
		);
	}

	private void handleRemoveAction(RemoveActionSource action, LeafletSelection leafletSelection) {
		// Each source maps to its own analytics call; a constant without a case would be tracked
		// by neither call.
		switch (action) {
			case LONG_PRESS:
				AnalyticsTracker.trackProductDeletedWithLongClick(leafletSelection);
				break;
			case SWIPE:
				AnalyticsTracker.trackProductDeletedWithSwipe(leafletSelection);
				break;
		}
	}

	@Override
	public void setStoreExpanded(boolean expanded, String storeName) {
		// Only triggers a repository refresh; neither argument is read here.
		refresh();
	}

	@Override
	public void openItem(Long id) {
		disposables.add(
				repository
						.getSelection(id)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
						.subscribe(selection -> {
							// Store items open their tallerio, while "OTHERS" items open the name
							// editor instead. The choice is tracked in both cases.
							if (!selection.storeName.equals("OTHERS")) {
								loadTallerio(selection);
							} else {
								eventSource.setValue(ShoppingListEvent.ShowOthersEditNameEvent.wrap(selection));
							}
							AnalyticsTracker.trackProductChosen(selection);
						}));
	}

	@Override
	public void setItemDone(boolean value, long id) {
		// Tracks the selection that the repository returns, so the choice of analytics call
		// follows its stored isDone rather than the value argument.
		disposables.add(
				repository
						.setSelectionDone(id, value)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe(selection -> {
							if (selection.isDone) {
								AnalyticsTracker.trackProductMarkedBoughtFromList(selection);
							} else {
								AnalyticsTracker.trackProductUnmarkedFromList(selection);
							}
						})
		);
	}

	@Override public void dispose() {
		// Ends every subscription held in disposables; values already set on the LiveData fields
		// stay in place.
		disposables.dispose();

	}

	public void clearStore(String storeName) {
		// The count of deleted selections is tracked together with the store name.
		disposables.add(
				repository
						.deleteStoreSelections(storeName, shoppingListId)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe(count -> AnalyticsTracker.trackStoreProductsDeleted(storeName, count))
		);
	}

	@Override public boolean isDisposed() {
		return disposables.isDisposed();
	}

	public void duplicateSelection(LeafletSelection selection) {
		// Copies the given selection, passing null as the first constructor argument as
		// addOtherItem does, then inserts the copy with the same flag.
		LeafletSelection copy = new LeafletSelection(null, selection);
		disposables.add(
				repository.insertSelection(copy, true)
						.subscribeOn(io.reactivex.schedulers.Schedulers.io())
						.subscribe()
		);
	}

	public void saveSelection(LeafletSelection selection) {
		// Saving runs on the io scheduler and its result is not observed.
		repository.saveSelection(selection)
				.subscribeOn(io.reactivex.schedulers.Schedulers.io())
				.subscribe();
	}

	@Override
	public void confirmClearStore(String store) {
		// Only posts the confirmation event; clearStore performs the deletion.
		eventSource.setValue(ShoppingListEvent.ShowClearAllInStoreConfirmEvent.wrap(store));
	}

	// Shows the undo snack bar on the main thread, then tracks the removal and deletes the selection in the background.
	public void removeItem(LeafletSelection selection, RemoveActionSource action) {
		// The selection is reloaded by id, so the snack bar, the analytics call and the delete all
		// use the stored copy rather than the argument. The first observeOn puts setValue on the
		// main thread, and the second moves tracking and deletion back to io.
		disposables.add(
				repository
						.getSelection(selection.id)
								.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
								.map(cancel -> {
									eventSource.setValue(
											ShoppingListEvent.ShowRemoveCancelSnackBarEvent.wrap(cancel)
									);
									// Returned unchanged so the next step tracks and deletes the
									// same selection the snack bar was given.
									return cancel;
								})
								.observeOn(io.reactivex.schedulers.Schedulers.io())
								.flatMapCompletable(item -> {
									handleRemoveAction(action, item);

									// The removal is tracked for its action source before the delete
									// is requested.
									return repository.deleteSelection(item);
								})
								.subscribeOn(io.reactivex.schedulers.Schedulers.io())
								.subscribe()
		);
	}

	/**
	 * Tells handleRemoveAction which analytics call to make for a removal.
	 */
	public enum RemoveActionSource {
		SWIPE,
		LONG_PRESS,
	}
}
