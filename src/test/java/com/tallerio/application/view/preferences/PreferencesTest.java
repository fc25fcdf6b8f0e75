/*
 * Tests the preferences screen: the notification mode list with its messaging topics and the sound
 * switch it enables, the privacy entry's dialog, and the start screen choice that the main screen
 * reads on its next start. choose opens a ListPreference dialog and clicks an entry, idling the
 * main looper before and after so the dialog exists and the change is applied before assertions.
 * modeTopics narrows the subscribed topics to the three mode topics, so other subscriptions don't
 * count. The start screen test also uses the rule's main activity, pausing it while a second one
 * starts.
 */
package com.tallerio.application.view.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.modules.AppPreferences;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    /**
     * Exactly one of these three should remain subscribed after any mode change.
     */
    private static final Set<String> MODE_TOPICS = new HashSet<>(Arrays.asList(
            "commontopic-by-notif_all_offers", "commontopic-by-notif_only_favs", "commontopic-by-notif_off"));

    static PreferencesFragment fragmentOf(PreferencesActivity activity) {
        return (PreferencesFragment) activity.getSupportFragmentManager().findFragmentById(R.id.preferences_fragment);
    }

    /** Opens a list preference's dialog and picks the entry at index, as a tap does. */
    static void choose(PreferencesFragment fragment, int keyRes, int index) {
        ListPreference preference = fragment.findPreference(fragment.getString(keyRes));
        // performClick only posts the dialog; idling shows it, so getLatestDialog returns it.
        preference.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // getView builds a row view to pass as the clicked view, and both the position and the id
        // are the index.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Set<String> modeTopics() {
        // Copied into a new set so that retainAll narrows the copy, not the subscribed set.
        Set<String> topics = new LinkedHashSet<>(FirebaseMessaging.getInstance().getSubscribedTopics());
        topics.retainAll(MODE_TOPICS);
        return topics;
    }

    @Test
    public void eachNotificationModeLeavesExactlyItsTopicAndTheSoundSwitchFollows() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        PreferencesFragment fragment = fragmentOf(activity);
        Preference sound = fragment.findPreference(activity.getString(R.string.pref_notificationsSound_key));
        // the app start subscribed the default mode, favourites only
        assertEquals(new HashSet<>(Arrays.asList("commontopic-by-notif_only_favs")), modeTopics());
        // The all-users topic is subscribed whatever the mode, which is why modeTopics filters it
        // out.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains("commontopic-by-all_users"));

        String[] topics = {"commontopic-by-notif_all_offers", "commontopic-by-notif_only_favs", "commontopic-by-notif_off"};
        int[] modes = {R.string.pref_notifications_entry_all_key, R.string.pref_notifications_entry_fav_key,
                R.string.pref_notifications_entry_none_key};
        // The order goes from favourites to off, then all, then favourites, then off again, so
        // every change must drop the previous mode's topic.
        for (int i : new int[]{2, 0, 1, 2}) {
            choose(fragment, R.string.pref_notifications_key, i);
            assertEquals(activity.getString(modes[i]), AppPreferences.getInstance().getNotificationMode());
            assertEquals(new HashSet<>(Arrays.asList(topics[i])), modeTopics());
            // Sound is enabled for every mode except index 2, notifications off.
            assertEquals(i != 2, sound.isEnabled());
        }

        // reopening the screen with notifications off keeps the sound switch off
        PreferencesActivity reopened = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertFalse(fragmentOf(reopened).findPreference(activity.getString(R.string.pref_notificationsSound_key)).isEnabled());
    }

    @Test
    public void thePrivacyEntryShowsThePrivacySettings() {
        PreferencesActivity activity = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        fragmentOf(activity).findPreference(activity.getString(R.string.pref_privacy_key)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // The neutral button opens the privacy policy, so the started intent's data must be that
        // url.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.appPrivacyPolicyUrl), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void theStartScreenChosenInThePreferencesIsTheMainScreensFirstTab() {
        MainActivity activity = main.launch();
        // nothing chosen yet: the stores tab
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.mainFragmentViewPager)).getCurrentItem());

        NavigationView drawer = activity.findViewById(R.id.nav_view);
        // performIdentifierAction runs the drawer entry as a tap would; the intent is checked to
        // target PreferencesActivity before the test builds it.
        drawer.getMenu().performIdentifierAction(R.id.nav_preferences, 0);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), opened.getComponent().getClassName());
        PreferencesActivity preferences = Robolectric.buildActivity(PreferencesActivity.class, opened).setup().get();
        // Index 2 is expected to become the next main screen's first tab.
        choose(fragmentOf(preferences), R.string.pref_startScreen_key, 2);

        // the next start of the main screen (the first one leaves the bus for it meanwhile)
        main.controller().pause();
        // A second main activity is set up while the first is paused, then fully torn down before
        // the first is resumed.
        ActivityController<MainActivity> next = Robolectric.buildActivity(MainActivity.class).setup();
        int tab = ((ViewPager) next.get().findViewById(R.id.mainFragmentViewPager)).getCurrentItem();
        next.pause().stop().destroy();
        main.controller().resume();
        // The assertion comes after the resume, so a failure does not leave the rule's activity
        // paused.
        assertEquals(2, tab);
    }
}
