/*
 * Defines the one-off events that the shopping list view model posts for the view. There are six
 * kinds, and each is an abstract nested class implementing the ShoppingListEvent marker. Each kind
 * has a static create that builds its package-private concrete class. All kinds except
 * ShowDismissEvent carry one value, read through an abstract getter. The static wrap methods put
 * the created event into an Event, which is the type the view model sets on its LiveData.
 */
package com.tallerio.application.view.shoppinglist.list;

import com.tallerio.application.analytics.Event;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;

/**
 * Marker type with no methods, so a receiver must check the concrete kind before it can read any
 * value.
 */
interface ShoppingListEvent {
	abstract class ShowShoppingListLeafletEvent implements ShoppingListEvent {
		static ShowShoppingListLeafletEvent create(Leaflet leaflet) {
			return new ShowShoppingListLeaflet(leaflet);
		}

		/**
		 * Used by loadTallerio; a null leaflet makes the ShowShoppingListLeaflet constructor throw
		 * NullPointerException before any Event is built.
		 */
		static Event<ShoppingListEvent> wrap(Leaflet leaflet) {
			return new Event<>(ShowShoppingListLeafletEvent.create(leaflet));
		}

		abstract Leaflet getLeaflet();
	}

	/**
	 * Carries a store name and is sent from confirmClearStore. A null name throws NullPointerException in
	 * the concrete class.
	 */
	abstract class ShowClearAllInStoreConfirmEvent implements ShoppingListEvent {
		static ShowClearAllInStoreConfirmEvent create(String name) {
			return new ShowClearAllInStoreConfirm(name);
		}

		static Event<ShoppingListEvent> wrap(String name) {
			return new Event<>(ShowClearAllInStoreConfirmEvent.create(name));
		}

		abstract String getName();
	}

	abstract class ShowItemRemoveConfirmEvent implements ShoppingListEvent {
		static ShowItemRemoveConfirmEvent create(LeafletSelection leafletSelection) {
			return new ShowItemRemoveConfirm(leafletSelection);
		}

		static Event<ShoppingListEvent> wrap(LeafletSelection selection) {
			return new Event<>(ShowItemRemoveConfirmEvent.create(selection));
		}

		abstract LeafletSelection getLeafletSelection();
	}

	abstract class ShowOthersEditNameEvent implements ShoppingListEvent {
		static ShowOthersEditNameEvent create(LeafletSelection item) {
			return new ShowOthersEditName(item);
		}

		static Event<ShoppingListEvent> wrap(LeafletSelection selection) {
			return new Event<>(ShowOthersEditNameEvent.create(selection));
		}

		abstract LeafletSelection getLeafletSelection();
	}

	abstract class ShowRemoveCancelSnackBarEvent implements ShoppingListEvent {
		static ShowRemoveCancelSnackBarEvent create(LeafletSelection item) {
			return new ShowRemoveCancelSnackBar(item);
		}

		static Event<ShoppingListEvent> wrap(LeafletSelection selection) {
			return new Event<>(ShowRemoveCancelSnackBarEvent.create(selection));
		}

		abstract LeafletSelection getLeafletSelection();
	}

	/**
	 * Sent by clearList, and the only kind that carries no value.
	 */
	abstract class ShowDismissEvent implements ShoppingListEvent {
		static ShowDismissEvent create() {
			return new ShowDismiss();
		}

		static Event<ShoppingListEvent> wrap() {
			return new Event<>(ShowDismissEvent.create());
		}
	}
}
