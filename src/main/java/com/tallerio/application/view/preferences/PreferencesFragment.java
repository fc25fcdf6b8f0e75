/*
 * Builds the settings screen from the preferences XML and reports changes to tracked keys to
 * analytics. It keeps the notification-sound preference enabled or disabled to match the
 * notification mode, and opens the privacy settings from a preference. The change listener is live
 * only between onResume and onPause. The view setup and the listener apply the same sound rule,
 * one at creation and one on later changes.
 */
package com.tallerio.application.view.preferences;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.modules.messages.NotificationTopics;

public class PreferencesFragment extends PreferenceFragmentCompat {

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the privacy manager after the superclass onDestroyView() has run.
        TallerioApplication.appComponent.privacyManager().release();
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Every preference that the listener and onCreateView look up comes from this resource.
        addPreferencesFromResource(R.xml.preferences);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the same listener instance that onResume() registers. Keep the two calls paired so
        // no listener is left registered.
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister call in onPause().
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(preferenceChangeListener);
    }

    /**
     * Keys are matched ignoring case, and each key's value is read with its own default. The
     * fullscreen, auto-delete and in-advance toggles default to true, the sound toggle to false,
     * and the start-screen and notification modes to "?".
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceChangeListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
        public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            if(key.equalsIgnoreCase(getString(R.string.pref_fullscreen_key))) {
                AnalyticsTracker.trackFullscreenSet(sharedPreferences.getBoolean(key, true));
            }
            else if(key.equalsIgnoreCase(getString(R.string.pref_autodelete_key))) {
                AnalyticsTracker.trackAutoDeleteSet(sharedPreferences.getBoolean(key, true));
            }
            else if(key.equalsIgnoreCase(getString(R.string.pref_inAdvance_key))) {
                AnalyticsTracker.trackInAdvanceSet(sharedPreferences.getBoolean(key, true));
            }
            else if(key.equalsIgnoreCase(getString(R.string.pref_startScreen_key))) {
                // Sends "?" to analytics when the start screen has no stored value.
                AnalyticsTracker.trackStartScreenSet(sharedPreferences.getString(key, "?"));
            }
            else if(key.equalsIgnoreCase(getString(R.string.pref_notifications_key))) {
                String notificationsPrefValue = sharedPreferences.getString(key, "?");
                AnalyticsTracker.trackNotificationsSet(notificationsPrefValue);
                // Notification topics are updated from the raw mode value before the sound
                // preference is toggled; an unset mode arrives here as "?".
                NotificationTopics.getInstance().updateTopicsForMode(notificationsPrefValue);
                // The sound preference follows the mode: setEnabled(false) for the none entry, and
                // setEnabled(true) for any other value, including "?" when unset. This must match the
                // same rule in onCreateView.
                if(notificationsPrefValue.equals(getString(R.string.pref_notifications_entry_none_key))) {
                    getPreferenceScreen().findPreference(getString(R.string.pref_notificationsSound_key)).setEnabled(false);
                } else {
                    getPreferenceScreen().findPreference(getString(R.string.pref_notificationsSound_key)).setEnabled(true);
                }
            }
            else if(key.equalsIgnoreCase(getString(R.string.pref_notificationsSound_key))) {
                AnalyticsTracker.trackNotificationsSoundSet(sharedPreferences.getBoolean(key, false));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // Reads the stored mode straight from the default SharedPreferences, because the change
        // listener only reacts to later changes.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String preferenceValue = sharedPreferences.getString(getString(R.string.pref_notifications_key), "?");
        if(preferenceValue.equals(getString(R.string.pref_notifications_entry_none_key))) {
            getPreferenceScreen().findPreference(getString(R.string.pref_notificationsSound_key)).setEnabled(false);
        }
        else {
            getPreferenceScreen().findPreference(getString(R.string.pref_notificationsSound_key)).setEnabled(true);
        }

        // The privacy preference is optional on the screen; the click handler is attached only
        // when it is found.
        Preference resetPrivacySettingsPref = getPreferenceScreen().findPreference(getString(R.string.pref_privacy_key));
        if(resetPrivacySettingsPref != null) {
            resetPrivacySettingsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    TallerioApplication.appComponent.privacyManager().showSettings(getActivity(), true);
                    // Returning true marks the click as handled by this listener.
                    return true;
                }
            });
        }
        return v;
    }
}
