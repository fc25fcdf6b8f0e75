package com.tallerio.application.view.shoppinglist.list;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.o;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.analytics.Event;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;
import com.tallerio.application.view.shoppinglist.list.adapter.ActionListener;

import io.reactivex.a0.f_2;
import io.reactivex.a0.i_2;
import io.reactivex.disposables.a;
import io.reactivex.disposables.b_2;
import io.reactivex.n;

import java.util.Date;
import java.util.List;

public class ShoppingListViewModel implements ActionListener, b_2 {
	private final SelectionRepository repository;
	private final boolean includeOthers;
	private final long shoppingListId;
	private a disposables = new a();
	private o<Event<ShoppingListEvent>> eventSource = new o<>();
	public LiveData<Event<ShoppingListEvent>> events = eventSource;
	private o<List<LeafletSelection>> selectionSource = new o<>();
	public LiveData<List<LeafletSelection>> selections = selectionSource;

	/**
	 * shoppingListId scopes every query and every new item to one list.
	 */
	public ShoppingListViewModel(boolean includeOthers, SelectionRepository repository, long shoppingListId) {
		this.repository = repository;
		this.includeOthers = includeOthers;
		this.shoppingListId = shoppingListId;
	}

	// Collects the leaflet urls of the list's store items (not "OTHERS") and shows them together with the chosen selection.
	private void loadTallerio(LeafletSelection leafletSelection) {
		disposables.b(
				repository
						.getSelectionsByList(leafletSelection.shoppingListId)
						.c(ListIdentityFunction.INSTANCE)
						.b((i_2<LeafletSelection>) od -> !od.storeName.equals("OTHERS"))
						.b((LeafletSelection od) -> od.url).f()
						.b(io.reactivex.e0.b_2.b())
						.a(io.reactivex.y.b.a.a())
						.c(selectedTallerio -> {
							// The urls are queried by the selection's own shoppingListId, but the
							// leaflet is built with this view model's shoppingListId.
							ShoppingListLeaflet leaflet = new ShoppingListLeaflet(selectedTallerio, leafletSelection, shoppingListId);
							eventSource.b(
									ShoppingListEvent.ShowShoppingListLeafletEvent.wrap(leaflet)
							);
						})
		);
	}

	@Override
	public void deleteItem(Long id) {
		// Only the id is known here, so the confirm event carries a LeafletSelection built from
		// that id, not the stored row.
		eventSource.b(
				ShoppingListEvent.ShowItemRemoveConfirmEvent.wrap(new LeafletSelection(id))
		);
	}

	@Override
	public void clearList() {
		eventSource.b(ShoppingListEvent.ShowDismissEvent.wrap());
	}

	public void addOtherItem(String item) {
		// A typed item is stored under the store name "OTHERS", which openItem and loadTallerio
		// use to tell it from leaflet items. It takes this list's id and the current time.
		disposables.b(
				repository.upsertSelection(new LeafletSelection(null, -1, -1, 0, 0, null, null, -1, item, "OTHERS", null, false, null, null, shoppingListId, null, new Date(), null), true)
						.b(io.reactivex.e0.b_2.b())
						.e()
		);
	}

	public void loadItemCount() {
		disposables.b(repository.countByShoppingList(shoppingListId)
				.b(io.reactivex.e0.b_2.b())
				.c((f_2<Integer>) AnalyticsTracker::trackBoughtProductsDeleted)
		);
	}

	public void clearCompleted() {
		disposables.b(
				io.reactivex.a.a(() -> {
					repository.clearAll();
					// The lambda must return something, so it returns true; nothing reads that
					// value.
					return true;
				})
						.b(io.reactivex.e0.b_2.b())
						.d()
		);
	}

	public void loadList() {
		n<List<LeafletSelection>> flow;
		// includeOthers picks the source: false observes the list's selections, true observes its
		// list items.
		if (!includeOthers) {
			flow = repository.observeSelectionsForList(shoppingListId);
		} else {
			flow = repository.observeListItems(shoppingListId);
		}
		disposables.b(
				flow
					.b(io.reactivex.e0.b_2.b())
					.a(io.reactivex.y.b.a.a())
					.b(list -> {
						selectionSource.b(list);
					})
		);
	}

	/**
	 * Only chooses which analytics call records the removal. A source outside these two records
	 * nothing.
	 */
	private void handleRemoveAction(RemoveActionSource action, LeafletSelection leafletSelection) {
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
		clearCompleted();
	}

	@Override
	public void openItem(Long id) {
		disposables.b(
				repository
						.findFirstSelection(id)
						.b(io.reactivex.e0.b_2.b())
						.a(io.reactivex.y.b.a.a())
						.c(selection -> {
							// Store items open their tallerio, while "OTHERS" items open the name
							// editor instead. The choice is tracked in both cases.
							if (!selection.storeName.equals("OTHERS")) {
								loadTallerio(selection);
							} else {
								eventSource.b(ShoppingListEvent.ShowOthersEditNameEvent.wrap(selection));
							}
							AnalyticsTracker.trackProductChosen(selection);
						}));
	}

	@Override
	public void setItemDone(boolean value, long id) {
		disposables.b(
				repository
						.setSelectionDone(id, value)
						.b(io.reactivex.e0.b_2.b())
						.c(selection -> {
							// The tracked event follows isDone on the selection the repository
							// returns, not the value passed in.
							if (selection.isDone) {
								AnalyticsTracker.trackProductMarkedBoughtFromList(selection);
							} else {
								AnalyticsTracker.trackProductUnmarkedFromList(selection);
							}
						})
		);
	}

	@Override public void b() {
		disposables.b();

	}

	public void trackStoreSelected(String storeName) {
		disposables.b(
				repository
						.countLeafletSelections(storeName, shoppingListId)
						.b(io.reactivex.e0.b_2.b())
						.c(count -> AnalyticsTracker.trackStoreProductsDeleted(storeName, count))
		);
	}

	@Override public boolean a() {
		return disposables.a();
	}

	public void duplicateSelection(LeafletSelection selection) {
		LeafletSelection copy = new LeafletSelection(null, selection);
		disposables.b(
				repository.upsertSelection(copy, true)
						.b(io.reactivex.e0.b_2.b())
						.e()
		);
	}

	public void deleteSelection(LeafletSelection selection) {
		repository.insertSelection(selection)
				.b(io.reactivex.e0.b_2.b())
				.e();
	}

	@Override
	public void openStore(String store) {
		eventSource.b(ShoppingListEvent.ShowClearAllInStoreConfirmEvent.wrap(store));
	}

	// Shows the undo snack bar on the main thread, then tracks the removal and saves the selection in the background.
	public void removeItem(LeafletSelection selection, RemoveActionSource action) {
		disposables.b(
				repository
						.findFirstSelection(selection.id)
								.a(io.reactivex.y.b.a.a())
								.d(cancel -> {
									eventSource.b(
											ShoppingListEvent.ShowRemoveCancelSnackBarEvent.wrap(cancel)
									);
									// Returned unchanged so the next step tracks and saves the
									// same selection the snack bar was given.
									return cancel;
								})
								.a(io.reactivex.e0.b_2.b())
								.b(item -> {
									handleRemoveAction(action, item);

									// The removal is tracked for its action source before the save
									// is requested.
									return repository.saveSelection(item);
								})
								.b(io.reactivex.e0.b_2.b())
								.d()
		);
	}

	/**
	 * Says how the user removed an item. Its only use is to pick the analytics call in
	 * handleRemoveAction.
	 */
	public enum RemoveActionSource {
		SWIPE,
		LONG_PRESS,
	}
}
