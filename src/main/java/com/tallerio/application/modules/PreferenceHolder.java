/*
 * isAllowed reads the saved list on every call, so a change to KEY_ZIP_CODES takes effect on the
 * next check. Both lists are split on commas, and the entries are compared after trimming, exactly
 * and case-sensitively.
 */
package com.tallerio.application.modules;

import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * Process-wide holder of the location filter: the ZIP codes the user's area allows, kept under
 * KEY_ZIP_CODES as a comma-separated list. With no list saved every leaflet is allowed.
 * setPreferences must be called before isAllowed.
 */
public class PreferenceHolder {
    public static final String KEY_ZIP_CODES = "zipCodes";

    private final static PreferenceHolder instance = new PreferenceHolder();
    private SharedPreferences preferences;

    private PreferenceHolder() {
    }

    public static PreferenceHolder getInstance() {
        return instance;
    }

    public void setPreferences(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    /**
     * A leaflet's ZIP codes (comma-separated) pass when no allowed list is saved, or when one of
     * them is in that list.
     */
    public boolean isAllowed(String zipCodes) {
        // A key that is missing and a key that is empty both mean no filter.
        String allowed = preferences.getString(KEY_ZIP_CODES, null);
        if (TextUtils.isEmpty(allowed)) {
            return true;
        }
        // For example, a leaflet with "11, 12" against an allowed list of "12,13" passes: its
        // second entry trims to "12", which equals the first allowed entry.
        for (String zip : zipCodes.split(",")) {
            for (String allowedZip : allowed.split(",")) {
                if (zip.trim().equals(allowedZip.trim())) {
                    return true;
                }
            }
        }
        return false;
    }
}
