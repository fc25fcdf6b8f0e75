/*
 * Receives FCM data messages and turns them into system notifications. onMessageReceived flattens
 * the data map to JSON, parses it once to read title and ownId, then parses it again as the
 * subtype the title names and hands it to one of three display methods; messages with no data, no
 * parse result, a missing field or an unknown title are only reported to analytics. New-offers
 * messages are filtered by the user's notification mode, favourite and hidden stores, merged with
 * stores saved in AppPreferences by earlier messages, and shown under one fixed id. Custom
 * messages use their own notifId on a separate high-importance channel.
 */
package com.tallerio.application.modules.messages;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import by.lovesales.promotions.R;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.tallerio.application.MainActivity;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.helpers.MiscUtils;
import com.tallerio.application.common.viewRelated.CategoryLabels;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.modules.FavouriteStores;
import com.tallerio.application.modules.HiddenStores;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

public class MessagingService extends FirebaseMessagingService {


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Messages with an empty data map are only logged by message id and never shown.
        if (remoteMessage.getData().size() > 0) {

            String dataString = FcmResponse.toJson(remoteMessage.getData());
            Gson gson = new Gson();
            FcmResponse responseType = null;

            // Any parse failure is reported to Crashlytics and leaves responseType null, which is
            // then tracked as an invalid title.
            try {
                responseType = gson.fromJson(dataString, FcmResponse.class);
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }

            if (responseType == null) {
                AnalyticsTracker.trackFcmInvalidTitle("null");
                return;
            } else if (responseType.getTitle() == null || responseType.getOwnId() == null) {
                if (responseType.getOwnId() != null) {
                    AnalyticsTracker.trackFcmInvalidTitle(responseType.getOwnId());
                } else {
                    AnalyticsTracker.trackFcmInvalidTitle("noId");
                }

                return;
            }

            AnalyticsTracker.trackFcmReceived(responseType.getTitle(), responseType.getOwnId(), this);

            if (responseType.getTitle().equals("NEW_OFFERS_NOTIFICATION")) {
                // The same JSON string is parsed again as the subclass, since the first parse only
                // kept title and ownId.
                FcmResponse.NewOffersNotificationRespone notification = gson.fromJson(dataString, FcmResponse.NewOffersNotificationRespone.class);
                showNewOffersNotification(notification, responseType.getOwnId());

            } else if (responseType.getTitle().equals("NEW_OFFERS_NOTIFICATION_WITH_CUSTOM_TEXT")) {
                FcmResponse.NewOffersNotificationWithCustomTextResponse notification = gson.fromJson(dataString, FcmResponse.NewOffersNotificationWithCustomTextResponse.class);
                showNewOffersNotification(notification, responseType.getOwnId());

            } else if (responseType.getTitle().equals("CUSTOM_TEXT_NOTIFICATION")) {
                FcmResponse.CustomTextNotificationResponse notification = gson.fromJson(dataString, FcmResponse.CustomTextNotificationResponse.class);
                showCustomTextNotification(notification, responseType.getOwnId());

            } else if (responseType.getTitle().equals("CUSTOM_LINKANDICON_NOTIFICATION")) {

                FcmResponse.CustomLinkAndIcon notification = gson.fromJson(dataString, FcmResponse.CustomLinkAndIcon.class);
                showCustomLinkNotification(notification, responseType.getOwnId());
            } else {
                // Unknown titles are reported under the message's ownId and nothing is shown.
                AnalyticsTracker.trackFcmInvalidTitle(responseType.getOwnId());
            }

        } else {
            AnalyticsTracker.trackFcmNoData(remoteMessage.getMessageId());
        }
    }

    /**
     * Channels exist only from Android O on. This runs before every post; recreating an existing
     * channel leaves the user's importance and vibration choices as they are, so edits to these
     * values here only affect devices where the channel does not yet exist.
     */
    private void createNewTallerioChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String name = getString(R.string.channel_new_name);
            String description = getString(R.string.channel_new_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel("new-tallerio-notif-channel", name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * High importance, unlike the default importance of the new-offers channel, lets custom
     * messages pop up as heads-up notifications on O and later.
     */
    private void createCustomChannel() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            String name = getString(R.string.channel_custom_name);
            String description = getString(R.string.channel_custom_description);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel("custom-notif-channel", name, importance);
            mChannel.setDescription(description);
            mChannel.enableVibration(true);
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * Builds the store set to show, starting from stores saved by earlier notifications;
     * LinkedHashSet keeps insertion order and drops duplicates. Favourites mode adds new keys that
     * are favourite and not hidden, all mode adds any key not hidden, and any other mode, such as
     * none, returns null so nothing is shown. Example: saved {a}, newOffers [b, a, c], favourites
     * mode, b favourite and c not: result {a, b}.
     */
    private Set<String> collectNewOffers(FcmResponse.NewOffersNotificationRespone response) {

        Set<String> out = new LinkedHashSet<>();
        Set<String> sessionStores = AppPreferences.getInstance().getNotificationStores();

        if (sessionStores != null) {
            out.addAll(sessionStores);
        }

        String notificationMode = AppPreferences.getInstance().getNotificationMode();


        if (notificationMode.equals(getString(R.string.pref_notifications_entry_fav_key))) {

            final FavouriteStores favouriteStores = FavouriteStores.getInstance();
            final HiddenStores hiddenStores = HiddenStores.getInstance();

            for (String storeKey : response.getNewOffers()) {
                if (favouriteStores.isFavouriteKey(storeKey) && !hiddenStores.isHiddenKey(storeKey)) {
                    out.add(storeKey);
                }
            }
        } else if (notificationMode.equals(getString(R.string.pref_notifications_entry_all_key))) {

            final HiddenStores hiddenStores = HiddenStores.getInstance();

            for (String storeKey : response.getNewOffers()) {
                if (!hiddenStores.isHiddenKey(storeKey)) {
                    out.add(storeKey);
                }
            }

        } else {
            return null;
        }

        return out;
    }


    private void showNewOffersNotification(FcmResponse.NewOffersNotificationRespone response, String ownId) {


        final Set<String> stores = collectNewOffers(response);

        // A null or empty set ends here without posting or saving, so the saved stores stay as
        // they were.
        if (stores != null && stores.size() > 0) {
            // The accumulated set is saved so the next new-offers message lists these stores plus
            // its own; NotificationTopics.clearNotifications empties it.
            AppPreferences.getInstance().setNotificationStores(stores);

            StringBuilder notificationContent = new StringBuilder();

            // Joins the keys with ", " and no trailing separator: {a, b} gives "a, b".
            for (Iterator<String> iterator = stores.iterator(); iterator.hasNext(); ) {
                String store = iterator.next();
                CategoryLabels.passThrough(store);
                notificationContent.append(store);
                if (iterator.hasNext()) {
                    notificationContent.append(", ");
                }
            }
            createNewTallerioChannel();
            final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "new-tallerio-notif-channel");
            String storesString;

            // The custom-text variant shows its own title and text with an expandable text style,
            // and its title, not the store list, goes into the extra and into analytics.
            if (response instanceof FcmResponse.NewOffersNotificationWithCustomTextResponse) {
                FcmResponse.NewOffersNotificationWithCustomTextResponse customTextResponse = (FcmResponse.NewOffersNotificationWithCustomTextResponse) response;

                builder.setContentTitle(customTextResponse.getCustomTexts().getNotificationTitle());
                builder.setContentText(customTextResponse.getCustomTexts().getNotificationText());
                builder.setStyle(new NotificationCompat.BigTextStyle());
                storesString = customTextResponse.getCustomTexts().getNotificationTitle();

            } else {
                builder.setContentTitle(getString(R.string.notification_newTallerio));
                builder.setContentText(notificationContent.toString());
                storesString = notificationContent.toString();
            }

            builder.setSmallIcon(R.drawable.white_badge);
            builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

            builder.setAutoCancel(true);

            builder.setColor(MiscUtils.getColorCompat(this, R.color.primary_dark));
            // Sound and vibration follow the user's setting; otherwise the notification is marked
            // silent.
            if (AppPreferences.getInstance().isNotificationSound()) {
                builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
            } else {
                builder.setDefaults(32);
                builder.setSilent(true);
            }
            Intent resultIntent = new Intent(this, MainActivity.class);
            resultIntent.putExtra("notifMessageId", ownId);
            resultIntent.putExtra("notifStoresString", storesString);

            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addNextIntent(resultIntent);
            // Each display path uses its notification id as the request code, so every notification
            // on screen keeps its own extras; FLAG_UPDATE_CURRENT renews them when that id is
            // posted again.
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                    43217, PendingIntent.FLAG_UPDATE_CURRENT);

            builder.setContentIntent(resultPendingIntent);
            NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Fixed id, equal to the request code above, so each new-offers message replaces the
            // previous notification instead of adding another; because the saved set accumulates,
            // the replacement still lists the earlier stores.
            int notificationId = 43217;
            mNotifyMgr.notify(notificationId, builder.build());

            AnalyticsTracker.trackNotificationShown(ownId, storesString);

        }
    }

    /**
     * Posts at once on the custom channel; notifId keeps distinct messages apart and lets a resend
     * with the same notifId replace the earlier one.
     */
    private void showCustomTextNotification(final FcmResponse.CustomTextNotificationResponse notification, final String ownId) {

        createCustomChannel();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "custom-notif-channel");

        builder.setContentTitle(notification.getNotificationTitle());
        builder.setSmallIcon(R.drawable.white_badge);
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));
        builder.setContentText(notification.getNotificationText());


        builder.setAutoCancel(true);

        builder.setColor(MiscUtils.getColorCompat(this, R.color.primary_dark));
        if (AppPreferences.getInstance().isNotificationSound()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(32);
            builder.setSilent(true);
        }
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("notifMessageId", ownId);
        resultIntent.putExtra("notifStoresString", notification.getNotificationTitle());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                notification.getNotifId(), PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        mNotifyMgr.notify(notification.getNotifId(), builder.build());

        AnalyticsTracker.trackNotificationDisplayed(ownId, notification.getNotificationTitle());

    }

    /**
     * Same as the custom-text path, plus a downloaded large icon and a leaflet id extra; the
     * notification is built here but posted only in onPostExecute.
     */
    private void showCustomLinkNotification(final FcmResponse.CustomLinkAndIcon notification, final String ownId) {

        createCustomChannel();

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "custom-notif-channel");

        builder.setContentTitle(notification.getNotificationTitle());
        builder.setSmallIcon(R.drawable.white_badge);
        builder.setContentText(notification.getNotificationText());

        builder.setAutoCancel(true);

        builder.setColor(MiscUtils.getColorCompat(this, R.color.primary_dark));
        if (AppPreferences.getInstance().isNotificationSound()) {
            builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);
        } else {
            builder.setDefaults(32);
            builder.setSilent(true);
        }
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra("notifMessageId", ownId);
        resultIntent.putExtra("notifStoresString", notification.getNotificationTitle());
        resultIntent.putExtra("leafletIdToShow", notification.getLandingLeafletId());

        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
        stackBuilder.addNextIntent(resultIntent);
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                notification.getNotifId(), PendingIntent.FLAG_UPDATE_CURRENT);

        builder.setContentIntent(resultPendingIntent);


        // The notification is only shown once its icon has been downloaded
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(final Void... params) {
                Bitmap result = null;
                try {
                    URL url = new URL(notification.getIconUrl());
                    // try-with-resources closes the stream once decoding ends, also when it
                    // throws.
                    try (InputStream in = url.openConnection().getInputStream()) {
                        result = BitmapFactory.decodeStream(in);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (result != null) {
                    // The builder is shared with onPostExecute: the icon is set here on the
                    // background thread, and the post happens afterwards on the main thread.
                    builder.setLargeIcon(result);
                } else {
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(final Boolean status) {
                if (!status) {
                    return;
                } else {
                    NotificationManager mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

                    mNotifyMgr.notify(notification.getNotifId(), builder.build());

                    AnalyticsTracker.trackNotificationDisplayed(ownId, notification.getNotificationTitle());

                }
            }
        }.execute();

    }
}
