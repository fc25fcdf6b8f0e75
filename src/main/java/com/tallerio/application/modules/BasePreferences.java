/*
 * Reads and writes app settings through two SharedPreferences held in fields: a session store for
 * the accumulated set of notified store keys and for loose booleans, and a settings store whose
 * keys come from string resources. initPreferences must run first, because both fields start as
 * null and every stored-value accessor dereferences one of them. Three flags, for trial expiry,
 * premium and support, return fixed values and touch no store.
 */
package com.tallerio.application.modules;

import android.content.SharedPreferences;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;

import java.util.Set;

public abstract class BasePreferences {
    SharedPreferences sessionPrefs = null;
    SharedPreferences settingsPrefs = null;

    /**
     * Must be called before any other method here that reads or writes a store.
     */
    public synchronized void initPreferences(SharedPreferences sessionPrefs, SharedPreferences settingsPrefs) {
        this.sessionPrefs = sessionPrefs;
        this.settingsPrefs = settingsPrefs;
    }

    public Set<String> getNotificationStores() {
        // Returns null, not an empty set, when nothing has been saved, so callers must test for
        // null.
        return sessionPrefs.getStringSet("current_notifications_stores", null);
    }

    public void setNotificationStores(Set<String> set) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after this already sees the new set.
        sessionPrefs.edit().putStringSet("current_notifications_stores", set).apply();
    }

    public void clearNotificationStores() {
        sessionPrefs.edit().remove("current_notifications_stores").apply();
    }

    public boolean isTrialExpired() {
        return false;
    }

    public boolean isPremium() {
        return false;
    }

    public boolean isSupported() {
        return true;
    }

    public String getRateDialogMessage() {
        return TallerioApplication.getAppResources().getString(R.string.rate_dialog_message1);
    }


    /**
     * Defaults to false when the user never changed the setting, so notifications stay silent
     * unless sound is turned on.
     */
    public boolean isNotificationSound() {
        return settingsPrefs.getBoolean(TallerioApplication.getAppResources()
                .getString(R.string.pref_notificationsSound_key), false);
    }

    public boolean isFullscreen() {
        return settingsPrefs.getBoolean(TallerioApplication.getAppResources()
                .getString(R.string.pref_fullscreen_key), true);
    }

    public void setBoolean(String key, boolean value) {
        sessionPrefs.edit().putBoolean(key, value).apply();
    }

    boolean isAutoDelete() {
        return settingsPrefs.getBoolean(TallerioApplication.getAppResources()
                .getString(R.string.pref_autodelete_key), true);
    }

    public boolean isInAdvance() {
        return settingsPrefs.getBoolean(TallerioApplication.getAppResources()
                .getString(R.string.pref_inAdvance_key), true);
    }

    /**
     * With nothing stored, the favourites entry is returned, so new-offers notifications are
     * filtered to favourite stores by default.
     */
    public String getNotificationMode() {
        return settingsPrefs.getString(TallerioApplication.getAppResources()
                .getString(R.string.pref_notifications_key),
                TallerioApplication.getAppResources().getString(R.string.pref_notifications_entry_fav_key));
    }

    public String getStartScreen() {
        return settingsPrefs.getString(TallerioApplication.getAppResources()
                .getString(R.string.pref_startScreen_key),
                TallerioApplication.getAppResources().getString(R.string.pref_startScreen_entry_stores_key));
    }

    /**
     * Maps the start screen to an index: all gives 0, stores 1, favourites 2, and any other string
     * 0. With nothing stored, getStartScreen returns the stores entry, so the result is 1.
     */
    public int getStartScreenIndex() {
        String startScreenString = getStartScreen();
        if (startScreenString.equals(TallerioApplication.getAppResources()
                .getString(R.string.pref_startScreen_entry_all_key))) {

            return 0;

        } else if (startScreenString.equals(TallerioApplication.getAppResources()
                .getString(R.string.pref_startScreen_entry_fav_key))) {

            return 2;

        } else if (startScreenString.equals(TallerioApplication.getAppResources()
                .getString(R.string.pref_startScreen_entry_stores_key))) {

            return 1;

        } else {
            return 0;
        }
    }
}
