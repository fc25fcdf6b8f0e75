/*
 * Passes data maps to FirebaseMessagingService.deliver and checks that the manifest resolves the
 * started service intent to MessagingService. It then runs that service and inspects what the
 * notification manager's shadow received. New-offer messages produce one notification with id
 * 43217. Its store list depends on favourites, hidden stores and the notification-mode preference.
 * Custom messages post under their own notifId. Each tap intent carries the message id and text to
 * MainActivity. The sample-catalogue rule backs the leaflet lookup after a tap.
 */
package com.tallerio.application.modules.messages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.preference.PreferenceManager;

import by.lovesales.promotions.R;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.tallerio.application.ImagesActivity;
import com.tallerio.application.MainActivity;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.modules.FavouriteStores;
import com.tallerio.application.modules.HiddenStores;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.LinkedHashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MessagingServiceTest {
    @Rule
    public MainScreenRule main = MainScreenRule.sampleCatalogue();

    private Application app;
    /**
     * The shadow records every posted notification by id, so tests can read back text, channel,
     * flags and tap intents.
     */
    private ShadowNotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Hands the data map to the app as the messaging stand-in does, and runs the service on it. */
    private void deliver(Map<String, String> data) {
        FirebaseMessagingService.deliver(app, data);
        // Takes the service intent that deliver started, so it cannot be read again by a later
        // call.
        Intent started = shadowOf(app).getNextStartedService();
        // the manifest routes the messaging event to the app's service
        assertEquals(MessagingService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
        // startCommand(0, 1) passes no flags and start id 1, as for a first start.
        Robolectric.buildService(MessagingService.class, started).create().startCommand(0, 1);
        // Runs work the service posted to the main looper, so notifications are posted before the
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> newOffers(String id, String storesJson) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "NEW_OFFERS_NOTIFICATION");
        data.put("ownId", id);
        data.put("newOffers", storesJson);
        return data;
    }

    private static Map<String, String> customText(String id, String notifId, String title) {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "CUSTOM_TEXT_NOTIFICATION");
        data.put("ownId", id);
        data.put("notifId", notifId);
        data.put("notificationTitle", title);
        data.put("notificationText", "Fresh bread, fruit and more");
        return data;
    }

    private static Intent tapIntent(Notification notification) {
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        // The last saved intent is the one a tap brings to the front when the pending intent holds
        // a stack of activities.
        return intents[intents.length - 1];
    }

    @Test
    public void newOffersForAFavouriteStorePostsANotificationThatOpensTheMainScreen() {
        // Only Alfa Market is a favourite, so in the default mode the expected text lists it alone
        // and drops Beta Store.
        FavouriteStores.getInstance().setFavouriteKey("Alfa Market", true);

        deliver(newOffers("msg-1", "[\"Alfa Market\", \"Beta Store\"]"));

        // New-offer notifications always use this fixed id, whatever the message's ownId.
        Notification notification = notifications.getNotification(43217);
        assertNotNull(notification);
        assertEquals("new-tallerio-notif-channel", notification.getChannelId());
        assertEquals("Alfa Market", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent intent = tapIntent(notification);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("msg-1", intent.getStringExtra("notifMessageId"));
        assertEquals("Alfa Market", intent.getStringExtra("notifStoresString"));
    }

    @Test
    public void newOffersFollowTheNotificationMode() {
        FavouriteStores.getInstance().setFavouriteKey("Alfa Market", true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_notifications_key), app.getString(R.string.pref_notifications_entry_none_key))
                .commit();
        // With the mode set to none, a message about a favourite store still posts nothing.
        deliver(newOffers("msg-off", "[\"Alfa Market\"]"));
        assertTrue(notifications.getAllNotifications().isEmpty());

        // All stores except hidden ones; stores of earlier messages stay listed until cleared.
        HiddenStores.getInstance().setHiddenKey("Gamma Shop", true);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.pref_notifications_key), app.getString(R.string.pref_notifications_entry_all_key))
                .commit();
        deliver(newOffers("msg-all", "[\"Beta Store\", \"Gamma Shop\"]"));
        deliver(newOffers("msg-all-2", "[\"Alfa Market\"]"));
        Notification notification = notifications.getNotification(43217);
        // Traces both deliveries: Beta Store is kept, Gamma Shop is dropped as hidden, then the
        // second message adds Alfa Market. The names are joined with a comma and a space in
        // arrival order.
        assertEquals("Beta Store, Alfa Market", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void withSoundOffANewOffersNotificationDoesNotAlertThroughItsChannel() {
        FavouriteStores.getInstance().setFavouriteKey("Alfa Market", true);

        deliver(newOffers("msg-quiet", "[\"Alfa Market\"]"));

        // Sound is off by default. From Android 8 the channel, which has a sound, decides, unless
        // the notification itself is silenced: a group child whose group alerts only through a
        // summary makes no sound and no vibration.
        Notification notification = notifications.getNotification(43217);
        // The channel itself has a sound, so silence has to come from the notification's group
        // settings checked below.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(notification.getChannelId()).getSound());
        assertNotNull(notification.getGroup());
        assertFalse((notification.flags & Notification.FLAG_GROUP_SUMMARY) != 0);
        // A group child whose group alerts only through its summary makes no sound and no
        // vibration, whatever its channel says.
        assertEquals(Notification.GROUP_ALERT_SUMMARY, notification.getGroupAlertBehavior());
    }

    @Test
    public void eachCustomNotificationOpensWithItsOwnMessage() {
        deliver(customText("msg-a", "7", "First sale"));
        deliver(customText("msg-b", "8", "Second sale"));

        // The ids 7 and 8 come from notifId, so both notifications coexist. Checking the older one
        // makes sure the second message did not overwrite its extras.
        Intent older = tapIntent(notifications.getNotification(7));
        assertEquals("msg-a", older.getStringExtra("notifMessageId"));
        // For custom messages the notification title travels in the stores-string extra.
        assertEquals("First sale", older.getStringExtra("notifStoresString"));
        assertEquals("msg-b", tapIntent(notifications.getNotification(8)).getStringExtra("notifMessageId"));
    }

    @Test
    public void aLinkAndIconMessageShowsItsIconAndOpensItsLeaflet() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("title", "CUSTOM_LINKANDICON_NOTIFICATION");
        data.put("ownId", "msg-link");
        data.put("notifId", "7");
        data.put("notificationTitle", "Big sale: 50% off, today only");
        data.put("notificationText", "Fresh bread, fruit and more");
        // The icon is fetched from the host named in the static_images_host string resource.
        data.put("iconUrl", app.getString(R.string.static_images_host) + "by_icons_andr/Food.png");
        data.put("landingLeafletId", "ALFA01_202612_1_1");
        deliver(data);

        // The notification waits for its icon, downloaded from the image host in the background.
        MainScreenRule.idleUntil(() -> notifications.getNotification(7) != null);
        Notification notification = notifications.getNotification(7);
        assertEquals("custom-notif-channel", notification.getChannelId());
        assertEquals("Big sale: 50% off, today only", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertNotNull(notification.getLargeIcon());

        // A tap opens the main screen, which opens the leaflet once the catalogue is loaded.
        ActivityController<MainActivity> tapped = Robolectric.buildActivity(MainActivity.class, tapIntent(notification)).setup();
        MainScreenRule.idleUntil(() -> shadowOf(tapped.get()).peekNextStartedActivity() != null);
        Intent viewer = shadowOf(tapped.get()).getNextStartedActivity();
        // The tapped activity is torn down so it does not outlive the test.
        tapped.pause().stop().destroy();
        assertEquals(ImagesActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives a serialized Leaflet whose id matches landingLeafletId.
        assertEquals("ALFA01_202612_1_1", ((Leaflet) viewer.getSerializableExtra("leaflet")).getId());
    }

    @Test
    public void aMessageWithoutTitleOrIdPostsNothing() {
        Map<String, String> data = new LinkedHashMap<>();
        data.put("ownId", "msg-x");
        data.put("notificationTitle", "No title field");
        deliver(data);
        assertTrue(notifications.getAllNotifications().isEmpty());
        // Also confirms that a message with no title does not fall back to the new-offers
        // notification.
        assertNull(notifications.getNotification(43217));
    }
}
