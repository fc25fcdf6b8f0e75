/*
 * Keeps favourite marks as booleans in the SharedPreferences handed in through setPreferences; a
 * key never set reads as false, so a store is not a favourite until setFavouriteKey marks it.
 */
package com.tallerio.application.modules;

import android.content.SharedPreferences;

/**
 * Process-wide favourite flags, one boolean per store key (the store name as the feed spells it).
 * setPreferences must be called before the flags are read or written.
 */
public class FavouriteStores {
    private final static FavouriteStores instance = new FavouriteStores();
    private SharedPreferences preferences;

    private FavouriteStores() {
    }

    public static FavouriteStores getInstance() {
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isFavouriteKey(String key) {
        return preferences.getBoolean(key, false);
    }

    /**
     * apply updates the in-memory preferences at once, so the next isFavouriteKey sees the new
     * value while the disk write finishes later.
     */
    public void setFavouriteKey(String key, boolean favourite) {
        preferences.edit().putBoolean(key, favourite).apply();
    }
}
