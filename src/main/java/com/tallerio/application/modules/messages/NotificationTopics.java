/*
 * Keeps FCM topic subscriptions in step with the notification mode setting and clears posted
 * notifications. For each of the three recognised modes, exactly one mode topic is subscribed and
 * the other two unsubscribed. subscribeDefaultTopics also joins the common topic, leaves the debug
 * topic and applies the stored mode. clearNotifications cancels the app's posted notifications and
 * drops the saved store set, so the next new-offers notification starts from an empty list.
 */
package com.tallerio.application.modules.messages;

import android.app.NotificationManager;
import android.content.Context;

import by.lovesales.promotions.R;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.modules.AppPreferences;

public class NotificationTopics {

    private static NotificationTopics instance = new NotificationTopics();

    private NotificationTopics() {
    }

    public static NotificationTopics getInstance() {
        return instance;
    }

    public void subscribeDefaultTopics() {
        FirebaseMessaging.getInstance().subscribeToTopic("commontopic-by-all_users");
        // Each call leaves the debug topic, so any earlier subscription to it ends here.
        FirebaseMessaging.getInstance().unsubscribeFromTopic("debugtopic-by_team");

        updateTopicsForMode(AppPreferences.getInstance().getNotificationMode());

    }

    public void clearNotifications(Context context) {
        final NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes only this app's notifications, including the fixed-id new-offers one.
        notificationManager.cancelAll();
        AppPreferences.getInstance().clearNotificationStores();

    }

    public void updateTopicsForMode(String mode) {

        // A mode string matching none of the three entries leaves every subscription as it was.
        // Example: switching to all subscribes all_offers and unsubscribes only_favs and off.
        if (mode.equals(TallerioApplication.getAppResources().getString(R.string.pref_notifications_entry_all_key))) {
            FirebaseMessaging.getInstance().subscribeToTopic("commontopic-by-notif_all_offers");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("commontopic-by-notif_only_favs");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("commontopic-by-notif_off");


        } else if (mode.equals(TallerioApplication.getAppResources().getString(R.string.pref_notifications_entry_fav_key))) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("commontopic-by-notif_all_offers");
            FirebaseMessaging.getInstance().subscribeToTopic("commontopic-by-notif_only_favs");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("commontopic-by-notif_off");

        } else if (mode.equals(TallerioApplication.getAppResources().getString(R.string.pref_notifications_entry_none_key))) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic("commontopic-by-notif_all_offers");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("commontopic-by-notif_only_favs");
            FirebaseMessaging.getInstance().subscribeToTopic("commontopic-by-notif_off");
        }

    }

}
