/*
 * Singleton wrapper over one SharedPreferences for one-way boolean flags: setFlag can only store
 * true, and getFlag reads false for any key never set. setPreferences must be called before either
 * method.
 */
package com.tallerio.application.modules;

import android.content.SharedPreferences;

public class PreferenceStore {
    private final static PreferenceStore instance = new PreferenceStore();
    private SharedPreferences preferences;

    private PreferenceStore() {
    }

    public static PreferenceStore getInstance() {
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public boolean getFlag(String key) {
        return preferences.getBoolean(key, false);
    }

    public void setFlag(String key) {
        preferences.edit().putBoolean(key, true).apply();
    }
}
