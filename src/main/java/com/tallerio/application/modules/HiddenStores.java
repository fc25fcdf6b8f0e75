/*
 * Keeps hidden marks as booleans in the SharedPreferences handed in through setPreferences; a key
 * never set reads as false, so every store is shown until setHiddenKey marks it.
 */
package com.tallerio.application.modules;

import android.content.SharedPreferences;

/**
 * Process-wide hidden flags, one boolean per store key (the store name as the feed spells it).
 * setPreferences must be called before the flags are read or written.
 */
public class HiddenStores {
    private final static HiddenStores instance = new HiddenStores();
    private SharedPreferences preferences;

    private HiddenStores() {
    }

    public static HiddenStores getInstance() {
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean isHiddenKey(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setHiddenKey(String key, boolean hidden) {
        preferences.edit().putBoolean(key, hidden).apply();
    }

    /**
     * Shows every store again.
     */
    public void clearHidden() {
        // This clears the whole preferences file, not only the keys set to true, so it relies on
        // that file holding nothing but hidden flags; any other key kept there would be wiped as
        // well.
        preferences.edit().clear().apply();
    }
}
