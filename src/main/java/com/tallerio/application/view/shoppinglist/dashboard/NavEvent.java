/*
 * Models the one-off navigation requests the shopping-list dashboard receives from its view model.
 * Each subclass carries the payload for one kind of navigation and passes its matching NavType up,
 * so the activity can switch on type and cast to the right subclass. The static factories wrap
 * each event in an Event, which the activity observes through Event.EventObserver.
 */
package com.tallerio.application.view.shoppinglist.dashboard;

import com.tallerio.application.analytics.Event;
import com.tallerio.application.view.shoppinglist.dashboard.adapter.ShoppingListEntry;

abstract class NavEvent {
    /**
     * Always set by the subclass constructor; handleNavEvent casts on this tag, so a subclass
     * paired with the wrong type would fail with a ClassCastException.
     */
    public final NavType type;

    enum NavType {
        SHOW_DETAILS,
        SHOW_RENAME,
        SHOW_SHARING_FORM,
        SHOW_DELETE_CONFIRM
    }

    NavEvent(NavType type) {
        this.type = type;
    }

    static class DetailsEvent extends NavEvent {
        public final ShoppingListEntry item;

        public DetailsEvent(ShoppingListEntry item) {
            super(NavType.SHOW_DETAILS);
            this.item = item;
        }
    }

    static class DeleteConfirmEvent extends NavEvent {
        public final ShoppingListEntry item;

        public DeleteConfirmEvent(ShoppingListEntry item) {
            super(NavType.SHOW_DELETE_CONFIRM);
            this.item = item;
        }
    }

    /**
     * Carries only the list id and the shared flag rather than the whole entry, since that is all
     * the sharing form takes.
     */
    static class SharingFormEvent extends NavEvent {
        public final long listId;
        public final boolean shared;

        public SharingFormEvent(long listId, boolean shared) {
            super(NavType.SHOW_SHARING_FORM);
            this.listId = listId;
            this.shared = shared;
        }
    }

    static class RenameEvent extends NavEvent {
        public final ShoppingListEntry item;

        public RenameEvent(ShoppingListEntry item) {
            super(NavType.SHOW_RENAME);
            this.item = item;
        }
    }

    /**
     * Factory methods are the only entry points in this file that wrap events for observers; each
     * one pairs a subclass with its own NavType.
     */
    static Event<NavEvent> detailsEvent(ShoppingListEntry item) {
        return new Event<>(new DetailsEvent(item));
    }

    static Event<NavEvent> deleteConfirmEvent(ShoppingListEntry entry) {
        return new Event<>(new DeleteConfirmEvent(entry));
    }

    static Event<NavEvent> renameEvent(ShoppingListEntry entry) {
        return new Event<>(new RenameEvent(entry));
    }

    static Event<NavEvent> sharingFormEvent(long listId, boolean shared) {
        return new Event<>(new SharingFormEvent(listId, shared));
    }
}
