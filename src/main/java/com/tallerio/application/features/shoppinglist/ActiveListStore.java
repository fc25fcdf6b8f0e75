/*
 * Reads and writes a single long under one key in the SharedPreferences it is given. Each instance
 * keeps no state of its own, so instances sharing the same preferences always agree.
 */
package com.tallerio.application.features.shoppinglist;

import android.content.SharedPreferences;

/**
 * Keeps the id of the active shopping list, the one new selections go into, in the given
 * preferences. Until one is set, the default list (id 0) is active.
 */
public class ActiveListStore {
    private static final String KEY_ACTIVE_LIST_ID = "activeShoppingListId";

    private final SharedPreferences preferences;

    public ActiveListStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public long getActiveListId() {
        return preferences.getLong(KEY_ACTIVE_LIST_ID, 0);
    }

    public void setActiveListId(long id) {
        // apply writes to disk in the background; a later getActiveListId on the same preferences
        // already sees the new value.
        preferences.edit().putLong(KEY_ACTIVE_LIST_ID, id).apply();
    }
}
