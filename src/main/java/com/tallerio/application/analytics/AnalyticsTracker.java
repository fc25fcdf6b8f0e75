/*
 * Reports user actions and screen views to two analytics backends side by side: a Google Analytics
 * Tracker and Firebase Analytics, both kept in static fields that init creates once per process. A
 * typical track method builds a Firebase Bundle tagged with an event_category and fills it through
 * the shared helpers for leaflets, offline leaflets, shopping-list selections or loyalty cards. It
 * then either sends a Google Analytics hit itself or hands category, action, label and bundle to
 * logEvent, logEventWithCount or logScreenView, which send to both backends. A few methods write
 * only to Firebase, and some also set Firebase user properties. init must run before any track
 * method, because every one of them dereferences a static backend field.
 */
package com.tallerio.application.analytics;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import by.lovesales.promotions.R;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.HitBuilders;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.api.LoyaltyCard;
import com.tallerio.application.models.Category;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.models.Store;
import com.tallerio.application.view.loyaltycard.AccountInvitationActivity;
import com.tallerio.application.view.loyaltycard.BarcodeScannerActivity;
import com.tallerio.application.view.loyaltycard.CardListActivity;
import com.tallerio.application.view.loyaltycard.CardSelectActivity;

/**
 * All members are static, so the class is used without instances. Its only state is the two
 * backend handles below, which every caller in the process shares.
 */
public class AnalyticsTracker {
    /**
     * Google Analytics tracker configured from the global_tracker XML resource. Screen names and
     * titles set on it persist on the tracker, so an event hit sent after a screen-view method
     * still carries the last screen name and title left there by whichever method ran before.
     */
    private static Tracker globalTracker;
    /**
     * Firebase Analytics handle that receives the bundles and user properties. It stays null until
     * init runs, so a track call made before that throws NullPointerException.
     */
    private static FirebaseAnalytics firebaseAnalytics;

    /**
     * Synchronized so that two threads calling init at once cannot both see null and create two
     * trackers. Each field is checked on its own, so repeated calls are harmless and a later call
     * fills in whichever field is still null.
     */
    public synchronized static void init(Context context) {
        if (globalTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(context);
            // newTracker reads the tracking settings from the XML resource rather than from code,
            // so changing the property or sampling settings means editing that resource.
            globalTracker = analytics.newTracker(R.xml.global_tracker);
            // Advertising-id collection is enabled for every hit this tracker sends, including the
            // screen views and events from all methods below.
            globalTracker.enableAdvertisingIdCollection(true);
        }

        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(context);
            // Collection is switched on explicitly here, and no method in this class switches it
            // off again.
            firebaseAnalytics.setAnalyticsCollectionEnabled(true);
        }
    }

    // Caps event parameter values at 99 characters; null becomes "null"
    private static String truncateParam(String string) {
        if (string == null) {
            string = "null";
        } else if (string.length() > 99) {
            // Keeps the first 99 characters, so a 150-character URL loses its last 51. Null is
            // replaced before the length check, which is why callers can pass nullable getters
            // straight in without guarding them.
            string = string.substring(0, 99);
        }

        return string;
    }

    // Caps screen names at 36 characters; null becomes "null"
    private static String truncateScreenName(String string) {
        if (string == null) {
            string = "null";
        } else if (string.length() > 36) {
            // Example: "sto_" plus a 40-character store name is 44 characters and is cut to its
            // first 36, dropping the last 8 characters of the name. Keys built from long names can
            // therefore become equal when the names differ only past that point.
            string = string.substring(0, 36);
        }

        return string;
    }

    private static String cardKey(LoyaltyCard card) {
        // Short form used inside Firebase screen keys. A card with isOther set and an empty name
        // gives "other:(not set)". With a 10-character prefix such as "cardsscan:" and the
        // 36-character screen cap, 26 characters remain for this key, and only 20 of those for the
        // name of an other card.
        return (card.isOther ? "other:" : "") + (TextUtils.isEmpty(card.name) ? "(not set)" : card.name);
    }

    private static String cardDisplayName(LoyaltyCard card) {
        // Long form used in Google Analytics labels and screen names, which are not capped here;
        // an other card named "Foo" reads "Other card - Foo". Like cardKey, it treats null and
        // empty names alike through TextUtils.isEmpty.
        return (card.isOther ? "Other card - " : "") + (TextUtils.isEmpty(card.name) ? "(not set)" : card.name);
    }

    public static void trackIabPrivacyPolicyClick(String vendorName) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "iabConsent");
        // The bundle gets the capped vendor name, while the Google Analytics label passed below
        // keeps the whole string. A null vendor becomes the text "null" in the bundle.
        bundle.putString("privacyPolicy", truncateParam(vendorName));

        logEvent("IAB - consent", "IAB - privacy policy cliked", vendorName,
                bundle, "iabPrivacyPolicy");
    }

    public static void trackGdprDisagree() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "gdprConsent");

        // An empty label is passed because the action alone identifies the choice.
        logEvent("GDPR - consent", "GDPR - disagree", "", bundle, "gdprDisagree");
        // The user property is set after the event, so later Firebase events from this user carry
        // "disagree" until trackGdprAgree overwrites it with "agree".
        firebaseAnalytics.setUserProperty("gdprConsent", "disagree");
    }

    public static void trackGdprAgree() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "gdprConsent");

        logEvent("GDPR - consent", "GDPR - agree", "", bundle, "gdprAgree");
        // This writes the same property as trackGdprDisagree, so whichever of the two ran last
        // decides the stored value.
        firebaseAnalytics.setUserProperty("gdprConsent", "agree");
    }

    public static void trackGdprPrivacySettingsChosen() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "gdprConsent");

        // No user property is written here, so choosing privacy settings leaves gdprConsent as it
        // was.
        logEvent("GDPR - consent", "GDPR - privacy settings chosen", "", bundle,
                "gdprPrivacySetChosen");
    }

    public static void trackGdprLearnMore() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "gdprConsent");

        logEvent("GDPR - consent", "GDPR - learn more clicked", "", bundle, "gdprLearnMore");
    }

    public static void trackGdprPrivacyPolicyClick(String adsProvider) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "gdprConsent");
        bundle.putString("privacyPolicy", truncateParam(adsProvider));

        // As in the IAB variant, only the Firebase parameter is capped; the label keeps the full
        // provider string.
        logEvent("GDPR - consent", "GDPR - privacy policy cliked", adsProvider, bundle,
                "gdprPrivacyPolicy");
    }

    public static void trackGdprPopupShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "gdprConsent");

        // Nothing in this class limits how often this runs, so each display of the popup produces
        // its own gdprShow event.
        logEvent("GDPR - consent", "GDPR - popup shown", "", bundle, "gdprShow");
    }

    public static void trackRatePopupShown() {
        // This hit has no label, so it is built directly rather than through logEvent, which
        // always sets the label it is given.
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Popup - rate")
                .setAction("Rate - popup shown")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "rate");

        firebaseAnalytics.logEvent("rate_popup_shown", bundle);
    }

    public static void trackRateYes() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Popup - rate")
                .setAction("Rate - yes")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "rate");
        // String.valueOf(true) stores the text "true", so Firebase receives a string parameter
        // rather than a boolean.
        bundle.putString("hasRated", String.valueOf(true));

        firebaseAnalytics.logEvent("rate_popup_yes", bundle);
        // user_hasRated is also written by trackRateNo and trackRateClick, so it holds the result
        // of the last of those three calls, not the first answer.
        firebaseAnalytics.setUserProperty("user_hasRated", String.valueOf(true));
    }

    public static void trackRateNo() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Popup - rate")
                .setAction("Rate - no")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "rate");
        bundle.putString("hasRated", String.valueOf(false));

        firebaseAnalytics.logEvent("rate_popup_no", bundle);
        firebaseAnalytics.setUserProperty("user_hasRated", String.valueOf(false));
    }

    /**
     * Uses the shared navigation category that the About, Like, Share, Write and app-launch
     * methods also use, so reports group these actions together.
     */
    public static void trackRateClick() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Rate")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("click_rate", bundle);

        // Clicking rate sets the same property value that trackRateYes sets, so it also counts as
        // rated.
        firebaseAnalytics.setUserProperty("user_hasRated", String.valueOf(true));
    }

    /**
     * The About, Like, Share and Write clicks follow one pattern: a Google Analytics event without
     * a label, then a Firebase event that carries only event_category.
     */
    public static void trackAboutClick() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("About")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("click_about", bundle);
    }

    public static void trackLikeClick() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Like")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("click_like", bundle);
    }

    public static void trackShareClick() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Share")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("click_share", bundle);
    }

    public static void trackWriteClick() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Write")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("click_write", bundle);
    }

    /**
     * The raw value goes to the Google Analytics label and to the user property, while the event
     * parameter is capped at 99 characters.
     */
    public static void trackStartScreenSet(String value) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Settings")
                .setAction("pref_startScreen_value")
                .setLabel(value)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "preferences");
        bundle.putString("setTo", truncateParam(value));

        firebaseAnalytics.logEvent("set_start_screen", bundle);
        // The user property keeps the current setting, so Firebase can segment users by start
        // screen even for events that carry no preference parameter.
        firebaseAnalytics.setUserProperty("pref_startScreen", value);
    }

    public static void trackNotificationsSet(String value) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Settings")
                .setAction("pref_notifications_value")
                .setLabel(value)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "preferences");
        // Unlike trackStartScreenSet, this parameter is not capped, and a null value stays null in
        // the bundle. The user property below receives "null" through String.valueOf.
        bundle.putString("setTo", value);

        firebaseAnalytics.logEvent("set_notifications", bundle);
        firebaseAnalytics.setUserProperty("pref_notifications", String.valueOf(value));
    }

    /**
     * This method and the three boolean preference methods after it turn the flag into "true" or
     * "false" for the label, the parameter and the user property alike.
     */
    public static void trackNotificationsSoundSet(boolean value) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Settings")
                .setAction("pref_notificationsSound_value")
                .setLabel(String.valueOf(value))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "preferences");
        bundle.putString("setTo", String.valueOf(value));

        firebaseAnalytics.logEvent("set_notifications_sound", bundle);
        firebaseAnalytics.setUserProperty("pref_notifSound", String.valueOf(value));
    }

    public static void trackFullscreenSet(boolean isEnabled) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Settings")
                .setAction("pref_fullscreen_value")
                .setLabel(String.valueOf(isEnabled))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "preferences");
        bundle.putString("setTo", String.valueOf(isEnabled));

        firebaseAnalytics.logEvent("set_fullscreen", bundle);
        firebaseAnalytics.setUserProperty("pref_fulscreen", String.valueOf(isEnabled));
    }

    public static void trackInAdvanceSet(boolean value) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Settings")
                .setAction("pref_inAdvance_value")
                .setLabel(String.valueOf(value))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "preferences");
        bundle.putString("setTo", String.valueOf(value));

        firebaseAnalytics.logEvent("set_inAdvance", bundle);
        firebaseAnalytics.setUserProperty("pref_inAdvance", String.valueOf(value));
    }

    public static void trackAutoDeleteSet(boolean value) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Settings")
                .setAction("pref_autoDelete_value")
                .setLabel(String.valueOf(value))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "preferences");
        bundle.putString("setTo", String.valueOf(value));

        firebaseAnalytics.logEvent("set_autodelete", bundle);
        firebaseAnalytics.setUserProperty("pref_autodelete", String.valueOf(value));
    }

    /**
     * The label is the app_version string resource, read through TallerioApplication's resources,
     * so those resources must be reachable when this runs.
     */
    public static void trackAppLaunch() {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("App launches")
                .setLabel(TallerioApplication.getAppResources().getString(R.string.app_version))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("app_launch", bundle);
    }

    /**
     * The message id becomes the event action and the notification text becomes the label. In
     * Firebase, both go in uncapped as fcmId and notificationText.
     */
    public static void trackLaunchFromNotification(String messageId, String notificationText) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Launch from Notification")
                .setAction(messageId)
                .setLabel(notificationText)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "notification");

        bundle.putString("fcmId", messageId);
        bundle.putString("notificationText", notificationText);

        firebaseAnalytics.logEvent("launch_from_notif", bundle);
    }

    /**
     * The page number goes into the label and later into the Firebase "page" parameter as text, so
     * page 3 becomes "3". trackProductAddingFab stores the same key as an int.
     */
    public static void trackPageSaved(Leaflet leaflet, int pageNumber) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Page save")
                .setAction(leaflet.toString())
                .setLabel(String.valueOf(pageNumber))
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        // The common offer parameters go in before the page, so all offer events share the same
        // leaflet fields.
        addLeafletParams(bundle, leaflet);

        bundle.putString("page", String.valueOf(pageNumber));

        firebaseAnalytics.logEvent("save_page", bundle);
    }

    public static void trackInsertImpression(Leaflet leaflet, int position, Activity activity) {
        // Example: insert "Promo" at position 4 of a 12-page leaflet whose toString is "X" gives
        // "Insert: Promo (shown in: X, 12 str., on position: 4)".
        String screenName = "Insert: " + leaflet.getInsertName(position) + " (shown in: " + leaflet.toString()
                + ", " + leaflet.getNumberOfPages() + " str., on position: " + position + ")";

        // Screen name and title must be set before the screen view is sent, because the hit reads
        // them from the tracker. They also stay set for the event hit that follows and for later
        // hits.
        globalTracker.setScreenName(screenName);
        globalTracker.setTitle(leaflet.getId());

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Impression from insert")
                .setAction(leaflet.getInsertName(position))
                .setLabel(leaflet.getId())
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "inserts");

        addLeafletParams(bundle, leaflet);

        // For this event, actualPage holds the insert position passed in.
        bundle.putInt("actualPage", position);
        bundle.putString("insert_name", truncateParam(leaflet.getInsertName(position)));
        bundle.putString("toUrl", truncateParam(leaflet.getInsertUrl(position)));
        bundle.putString("insert_imageUrl", truncateParam(leaflet.getInsertImageUrl(position)));

        firebaseAnalytics.logEvent("show_insert", bundle);

        // The "ins:" prefix takes 4 of the 36 screen characters, which leaves 32 for the insert
        // name.
        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName("ins:" + leaflet.getInsertName(position)), null);
    }

    /**
     * Google Analytics gets the message id as action and the content as label under a fixed
     * category. Firebase gets both values uncapped.
     */
    public static void trackNotificationShown(String messageId, String content) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Show notification")
                .setAction(messageId)
                .setLabel(content)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "notification");

        bundle.putString("fcmId", messageId);
        bundle.putString("notificationText", content);

        firebaseAnalytics.logEvent("show_notification", bundle);
    }

    /**
     * Sends the same category, action, label, parameters and event key as trackNotificationShown.
     */
    public static void trackNotificationDisplayed(String messageId, String content) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Show notification")
                .setAction(messageId)
                .setLabel(content)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "notification");

        bundle.putString("fcmId", messageId);
        bundle.putString("notificationText", content);

        firebaseAnalytics.logEvent("show_notification", bundle);
    }

    public static void trackRedirectFromPage(Leaflet leaflet, int pageNumber, String toUrl) {
        // The label joins page and URL, so page 5 and URL "u" give "5: u". Only the Firebase copy
        // of the URL is capped.
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Redirect from page")
                .setAction(leaflet.getId())
                .setLabel(pageNumber + ": " + toUrl)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("fromPage", pageNumber);
        bundle.putString("toUrl", truncateParam(toUrl));

        firebaseAnalytics.logEvent("redirect_from_page", bundle);
    }

    public static void trackRedirectFromInsert(Leaflet leaflet, int position, String toUrl) {
        // Example label: leaflet id "L1", position 2 and URL "u" give "L1(2): u". The fromPage
        // parameter below holds the same position.
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Redirect from insert")
                .setAction(leaflet.getInsertName(position))
                .setLabel(leaflet.getId() + "(" + position + "): " + toUrl)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "inserts");

        addLeafletParams(bundle, leaflet);

        bundle.putString("insert_name", truncateParam(leaflet.getInsertName(position)));
        bundle.putInt("fromPage", position);
        bundle.putString("insert_imageUrl", truncateParam(leaflet.getInsertImageUrl(position)));
        bundle.putString("toUrl", truncateParam(toUrl));

        firebaseAnalytics.logEvent("redirect_from_insert", bundle);
    }

    public static void trackStoreChosen(Store store, Activity activity) {
        // Google Analytics gets "Main Activity: Store: " plus the display name. Firebase gets
        // "sto_" plus the name capped at 36 characters, so names longer than 32 characters are cut
        // there.
        String screenName = "Store: " + store.getDisplayName();

        globalTracker.setScreenName("Main Activity: " + screenName);
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());


        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");
        // chosenStore is not capped, unlike offerStore in addLeafletParams. tallerioInStore is the
        // store's leaflet count at the time of the call.
        bundle.putString("chosenStore", store.getDisplayName());
        bundle.putString("storeInFavourites", String.valueOf(store.isFavourite()));
        bundle.putInt("tallerioInStore", store.getLeafletCount());

        firebaseAnalytics.logEvent("choose_store", bundle);

        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName("sto_" + store.getDisplayName()), null);
    }

    /**
     * The value of +1 here and -1 in trackStoreRemovedFromFavourites lets a sum over these events
     * give the net change in favourites for each store.
     */
    public static void trackStoreAddedToFavourites(Store store) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Favorite stores")
                .setAction(store.getDisplayName())
                .setValue(1)
                .setLabel("Added")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "favourites");

        bundle.putString("favStore", store.getDisplayName());
        bundle.putString("isAdded", String.valueOf(true));
        bundle.putLong("value", 1);

        firebaseAnalytics.logEvent("add_store_to_fav", bundle);
    }

    public static void trackStoreRemovedFromFavourites(Store store) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Favorite stores")
                .setAction(store.getDisplayName())
                .setValue(-1)
                .setLabel("Removed")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "favourites");

        bundle.putString("favStore", store.getDisplayName());
        bundle.putString("isAdded", String.valueOf(false));
        bundle.putLong("value", -1);

        // Removal reuses the add_store_to_fav key; isAdded "false" and value -1 are what tell it
        // apart from an addition.
        firebaseAnalytics.logEvent("add_store_to_fav", bundle);
    }

    /**
     * Mirrors the favourites pair: +1 when hiding and -1 when unhiding, both under hide_store and
     * told apart by isHidden.
     */
    public static void trackStoreHidden(Store store) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Hidden stores")
                .setAction(store.getDisplayName())
                .setValue(1)
                .setLabel("Hidden")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "hidden");

        bundle.putString("hiddStore", store.getDisplayName());
        bundle.putString("isHidden", String.valueOf(true));
        bundle.putLong("value", 1);

        firebaseAnalytics.logEvent("hide_store", bundle);
    }

    public static void trackStoreUnhidden(Store store) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Hidden stores")
                .setAction(store.getDisplayName())
                .setValue(-1)
                .setLabel("Unhidden")
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "hidden");

        bundle.putString("hiddStore", store.getDisplayName());
        bundle.putString("isHidden", String.valueOf(false));
        bundle.putLong("value", -1);

        firebaseAnalytics.logEvent("hide_store", bundle);
    }

    /**
     * Same flow as trackStoreChosen but with the category name. The Firebase screen is "cat_" plus
     * the name, capped at 36 characters.
     */
    public static void trackCategoryChosen(Category category, Activity activity) {
        String screenName = "Category: " + category.getDisplayName();

        globalTracker.setScreenName("Main Activity: " + screenName);
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");
        bundle.putString("chosenCategory", category.getDisplayName());
        bundle.putInt("tallerioInCategory", category.getLeafletCount());

        firebaseAnalytics.logEvent("choose_category", bundle);

        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName("cat_" + category.getDisplayName()), null);
    }

    /**
     * The navigation methods from here through trackPersonalisationNavigation share one flow. Each
     * sets a fixed Google Analytics screen name with the title "Main Activity", sends a screen
     * view, logs an event carrying only event_category and sets a short fixed Firebase screen.
     */
    public static void trackCategoriesNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Categories");
        // The title is set on every call because other methods change it to a leaflet id or to
        // other values, and the tracker keeps the last one.
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_categories", bundle);

        // The screen name is passed without truncateScreenName because this fixed name is already
        // shorter than 36 characters.
        firebaseAnalytics.setCurrentScreen(activity, "categories", null);
    }

    public static void trackFavouritesNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Favourites");
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_favourites", bundle);

        firebaseAnalytics.setCurrentScreen(activity, "favourites", null);
    }

    public static void trackNewestNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Newest offers");
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_newest", bundle);

        firebaseAnalytics.setCurrentScreen(activity, "newest", null);
    }

    public static void trackHideStoresNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Hide stores");
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_hideStores", bundle);

        firebaseAnalytics.setCurrentScreen(activity, "hideStores", null);
    }

    public static void trackSavedNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Saved");
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_saved", bundle);

        firebaseAnalytics.setCurrentScreen(activity, "saved", null);
    }

    public static void trackStoresNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Stores");
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_stores", bundle);

        firebaseAnalytics.setCurrentScreen(activity, "stores", null);
    }

    public static void trackPersonalisationNavigation(Activity activity) {
        globalTracker.setScreenName("Main Activity: Personalisation");
        globalTracker.setTitle("Main Activity");

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");

        firebaseAnalytics.logEvent("navigate_personalisation", bundle);

        firebaseAnalytics.setCurrentScreen(activity, "personalisation", null);
    }

    public static void trackCategoriesNavigated(String method) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Categories navigated")
                .setLabel(method)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");
        bundle.putString("navigationMode", truncateParam(method));
        // The four navigated methods share the tab_chosen key and differ only in navigatedTo and
        // in the Google Analytics action. navigationMode holds the method string, capped at 99
        // characters.
        bundle.putString("navigatedTo", "categories");

        firebaseAnalytics.logEvent("tab_chosen", bundle);
    }

    public static void trackStoresNavigated(String method) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Stores navigated")
                .setLabel(method)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");
        bundle.putString("navigationMode", truncateParam(method));
        bundle.putString("navigatedTo", "stores");

        firebaseAnalytics.logEvent("tab_chosen", bundle);
    }

    public static void trackFavouritesNavigated(String method) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Favourites navigated")
                .setLabel(method)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");
        bundle.putString("navigationMode", truncateParam(method));
        bundle.putString("navigatedTo", "favourites");

        firebaseAnalytics.logEvent("tab_chosen", bundle);
    }

    public static void trackTallerioNavigated(String method) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Moja Gazetka (Android) - Navigation")
                .setAction("Tallerio navigated")
                .setLabel(method)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "navigation");
        bundle.putString("navigationMode", truncateParam(method));
        // The tallerio tab is reported as "newest", the same name trackNewestNavigation uses for
        // its Firebase screen.
        bundle.putString("navigatedTo", "newest");

        firebaseAnalytics.logEvent("tab_chosen", bundle);
    }

    public static void trackLeafletClicked(Leaflet leaflet) {
        // This is false for a null URL or an empty one. equalsIgnoreCase with "" matches only the
        // empty string, so a URL made of spaces counts as present.
        boolean hasRedirectUrl = leaflet.getRedirectUrl() != null
                && !leaflet.getRedirectUrl().equalsIgnoreCase("");

        // When a URL exists, two Google Analytics hits are sent: the redirect hit first, then the
        // click.
        if (hasRedirectUrl) {
            globalTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Redriect from redirectUrl")
                    .setAction(leaflet.getId())
                    .setLabel(leaflet.getRedirectUrl())
                    .setValue(1)
                    .build()
            );
        }

        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Leaflet clicked")
                .setAction(leaflet.toString())
                .setLabel(leaflet.getId())
                .setValue(1)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        // Firebase receives exactly one event per click: redirect_to_url with the capped toUrl
        // when a URL exists, otherwise open_offer.
        if (hasRedirectUrl) {
            bundle.putString("toUrl", truncateParam(leaflet.getRedirectUrl()));

            firebaseAnalytics.logEvent("redirect_to_url", bundle);
        } else {
            firebaseAnalytics.logEvent("open_offer", bundle);
        }
    }

    public static void trackSharePage(Leaflet leaflet, int pageNumber, boolean wasShared,
                                      String url) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "share");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("actualPage", pageNumber);
        // actualPage and sharePage both hold the page number here.
        bundle.putInt("sharePage", pageNumber);

        if (wasShared) {
            bundle.putString("shareMode", "shared");
        } else {
            bundle.putString("shareMode", "copiedToClipboard");
        }

        bundle.putString("sharedUrl", truncateParam(url));

        // Example label: leaflet "X", page 3, copied to the clipboard gives "X: p. 3
        // (copiedToClipboard)". The same word is stored as shareMode.
        logEvent("Share leaflet", "Share page", leaflet.toString() + ": p. " + pageNumber
                + " (" + (wasShared ? "shared" : "copiedToClipboard") + ")", bundle,
                "share_page");
    }

    public static void trackLeafletSaved(Leaflet leaflet) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        // Firebase only; no Google Analytics hit is sent when a whole leaflet is saved.
        firebaseAnalytics.logEvent("save_leaflet", bundle);
    }

    public static void trackSearchTyped(String typedString) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Search")
                .setAction("Search field typed")
                .setLabel(typedString)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "search");
        bundle.putString("string", truncateParam(typedString));

        // searchFieldType is also logged by trackSearchedLeafletPage, which adds leaflet and page
        // parameters; those parameters are how the two events can be told apart.
        firebaseAnalytics.logEvent("searchFieldType", bundle);
    }

    public static void trackPageJump(Leaflet leaflet, int from, int to) {
        // Example: jumping from page 2 to page 7 gives the label "2->7", and fromPage and toPage
        // are then stored as the texts "2" and "7".
        String action = from + "->" + to;

        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Page jump")
                .setAction(leaflet.toString())
                .setLabel(action)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        bundle.putString("fromPage", String.valueOf(from));
        bundle.putString("toPage", String.valueOf(to));

        firebaseAnalytics.logEvent("jump_to_page", bundle);
    }

    public static void trackSaveDialogOpened(Leaflet leaflet) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        firebaseAnalytics.logEvent("save_dialog_open", bundle);
    }

    public static void trackChoosePage(Leaflet leaflet, int pageNumber, Activity activity) {
        // Example: leaflet "X" on page 3 of 12 gives "X, str. 3/12". The Firebase screen is the
        // id, a colon and the page, capped at 36 characters.
        String screenName = leaflet.toString() + ", str. " + pageNumber + "/"
                + leaflet.getNumberOfPages();

        globalTracker.setScreenName(screenName);
        globalTracker.setTitle(leaflet.getId());

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("actualPage", pageNumber);

        firebaseAnalytics.logEvent("choose_page", bundle);

        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName(leaflet.getId() + ":" + pageNumber), null);
    }

    public static void trackOfflineOfferOpened(OfflineLeaflet leaflet) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        // Uses the offline parameter set, so offerOffline is "true" and the category, zip codes
        // and favourite flag are absent.
        addOfflineLeafletParams(bundle, leaflet);

        firebaseAnalytics.logEvent("open_offline_offer", bundle);
    }

    public static void trackOfflinePageChosen(OfflineLeaflet leaflet, int pageNumber,
                                              Activity activity) {
        String screenName = leaflet.toString() + ", str. " + pageNumber + "/"
                + leaflet.getPageCount();

        globalTracker.setScreenName(screenName);
        globalTracker.setTitle(leaflet.getId());

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addOfflineLeafletParams(bundle, leaflet);

        bundle.putInt("actualPage", pageNumber);

        firebaseAnalytics.logEvent("choose_offline_page", bundle);

        // The "off:" prefix keeps offline page screens apart from online ones, which use the bare
        // id and page.
        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName("off:" + leaflet.getId() + ":" + pageNumber), null);
    }

    public static void trackSearchResultClicked(String searchedItemName, int itemsNumber,
                                                Activity activity) {
        String screenName = "Search results: " + searchedItemName;

        // Only the screen name is set here, so the title is whatever the previous screen-view
        // method left on the tracker.
        globalTracker.setScreenName(screenName);

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // The number of found items travels as the event value here and as found_items_number in
        // Firebase. This method always sends isStore as "false".
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Search")
                .setAction("Product clicked")
                .setLabel(searchedItemName)
                .setValue(itemsNumber)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "search");

        bundle.putString("isStore", String.valueOf(false));
        bundle.putString("clickedItem", truncateParam(searchedItemName));
        bundle.putInt("found_items_number", itemsNumber);

        firebaseAnalytics.logEvent("searched_item_click", bundle);

        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName("srchRes:" + searchedItemName), null);
    }

    public static void trackSearchedLeafletPage(String searchedItemName, Leaflet leaflet,
                                                int actualPage, int searchedItemPage,
                                                int numberOfSearchedPages, Activity activity) {
        // Example: "milk" on searched page 2 of 4, shown in leaflet "X" at page 7 of 12, gives "In
        // searched tallerio: milk, p. 2/4 (X, p. 7/12)".
        String screenName = "In searched tallerio: " + searchedItemName
                + ", p. " + searchedItemPage + "/" + numberOfSearchedPages
                + " (" + leaflet.toString() + ", p. " + actualPage + "/"
                + leaflet.getNumberOfPages() + ")";

        globalTracker.setScreenName(screenName);

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "search");

        addLeafletParams(bundle, leaflet);

        bundle.putString("searchedProduct", truncateParam(searchedItemName));
        bundle.putInt("searchedPages", numberOfSearchedPages);
        bundle.putInt("currentSearchedPage", searchedItemPage);
        bundle.putInt("actualPage", actualPage);

        firebaseAnalytics.logEvent("searchFieldType", bundle);

        // Prefix, product and leaflet id share the 36-character cap, so a long product name can
        // push the id out of the screen key entirely.
        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName("srchLeaf:" + searchedItemName + ":" + leaflet.getId()), null);
    }

    public static void trackShareButtonClicked(Leaflet leaflet, int pageNumber,
                                               boolean isSearchResult) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "share");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("actualPage", pageNumber);
        // The flag is stored as text and also adds " (from search)" to the label below, so page 3
        // of leaflet "X" gives "X: p. 3 (from search)".
        bundle.putString("isFromSearchResults", String.valueOf(isSearchResult));

        logEvent("Share leaflet", "Share leaflet button clicked", leaflet.toString() + ": p. "
                + pageNumber + (isSearchResult ? " (from search)" : ""), bundle,
                "share_button_clicked");
    }

    public static void trackLeafletShared(Leaflet leaflet, int pageNumber, boolean wasShared,
                                          String url) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "share");

        addLeafletParams(bundle, leaflet);

        // Unlike trackSharePage, only actualPage is set here; there is no sharePage parameter.
        bundle.putInt("actualPage", pageNumber);

        if (wasShared) {
            bundle.putString("shareMode", "shared");
        } else {
            bundle.putString("shareMode", "copiedToClipboard");
        }

        bundle.putString("sharedUrl", truncateParam(url));

        logEvent("Share leaflet", "Share leaflet", leaflet.toString() + ": p. "
                        + pageNumber + " (" + (wasShared ? "shared" : "copiedToClipboard") + ")",
                bundle, "share_leaflet");
    }

    public static void trackShareViewCancelled(Leaflet leaflet, int pageNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "share");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("actualPage", pageNumber);

        logEvent("Share leaflet", "Share view cancelled", leaflet.toString() + ": p. "
                + pageNumber, bundle, "share_view_cancel");
    }

    public static void trackSharedLeafletOpened(String url, String offerId, int pageNumber,
                                                boolean isFirebaseLink) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "share");
        // offerId is stored uncapped while the URL is capped. The label keeps the full URL, so
        // offer "42" on page 3 gives "u (42, p. 3)" for URL "u".
        bundle.putString("offerId", offerId);
        bundle.putInt("sharePage", pageNumber);
        bundle.putString("sharedUrl", truncateParam(url));
        bundle.putString("isFirebaseLink", String.valueOf(isFirebaseLink));

        logEvent("Share leaflet", "Shared leaflet opened from url", url + " (" + offerId + ", p. "
                + pageNumber + ")", bundle, "shared_leafled_opened");
    }

    /**
     * ShoppingListLeaflet instances get no page suffix. Other tallerio get one such as "Milk
     * (Leaflet: Foo, p. 3/12)".
     */
    public static void trackProductAddedFromLeaflet(Leaflet leaflet, int pageNumber,
                                                    String productName, LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        // The order matters: addSelectionParams runs second and overwrites offerStore with the
        // selection's uncapped store name, replacing the capped value that addLeafletParams wrote.
        addLeafletParams(bundle, leaflet);
        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product added from leaflet", leaflet instanceof ShoppingListLeaflet
                        ? productName + " (Leaflet: " + leaflet.toString() + ")"
                        : productName + " (Leaflet: " + leaflet.toString() + ", p. " + pageNumber
                        + "/" + leaflet.getNumberOfPages() + ")",
                bundle, "shoppinglist_added_leaflet");
    }

    public static void trackProductAddedManually(String productName) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");
        // The product name goes into the bundle uncapped and also becomes the label.
        bundle.putString("productName", productName);

        logEvent("Shopping list", "Product added manually", productName, bundle,
                "shoppinglist_added_manually");
    }

    public static void trackProductMarkedBoughtFromLeaflet(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        // Example label: product "Milk", store "S", leaflet "W", page 3 gives "Milk (Leaflet: S
        // (W, p. 3)". The selection methods below build their labels the same way and differ only
        // in action and event key.
        logEvent("Shopping list", "Product marked as bought - from leaflet",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_marked_leaflet");
    }

    public static void trackProductUnmarkedFromLeafletPage(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product unmarked as bought - from leaflet",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_unmarked_leaflet");
    }

    public static void trackProductChosen(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product chosen (leaflet opened)",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_chosen_product");
    }

    public static void trackProductDeletedWithSwipe(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product deleted - with swipe",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_deleted_swipe");
    }

    public static void trackProductDeletedWithLongClick(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product deleted - with long click",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_deleted_longclick");
    }

    public static void trackProductDeletedFromLeaflet(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product deleted - from leaflet",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_deleted_leaflet");
    }

    public static void trackProductUnmarkedFromList(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product unmarked as bought - from list",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_unmarked_list");
    }

    public static void trackProductDeleteUndone(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product delete - undone",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_delete_undonde");
    }

    public static void trackProductMarkedBoughtFromList(LeafletSelection item) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addSelectionParams(bundle, item);

        logEvent("Shopping list", "Product marked as bought - from list",
                item.name + " (Leaflet: " + item.storeName + " (" + item.leafletName  + ", p. "
                        + item.page + ")", bundle, "shoppinglist_product_marked_list");
    }

    public static void trackStoreProductsDeleted(String storeName, int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", storeName);
        bundle.putInt("number_of_products", itemsNumber);

        // logEventWithCount adds itemsNumber as the Google Analytics event value, and the store
        // name is the label.
        logEventWithCount("Shopping list", "Store products deleted", storeName,
                itemsNumber, bundle, "shoppinglist_store_products_deleted");
    }

    public static void trackBoughtProductsDeleted(int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putInt("number_of_products", itemsNumber);

        // The label is empty because this deletion is not tied to one store.
        logEventWithCount("Shopping list", "Bought products deleted", "",
                itemsNumber, bundle, "shoppinglist_bought_products_deleted");
    }

    public static void trackBoughtListSize(int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", "all");
        bundle.putInt("number_of_products", itemsNumber);

        // The label "All" and the storeName "all" mark the total across stores.
        // trackBoughtListSizeForStore uses the same event key with a real store name.
        logEventWithCount("Shopping list", "Bought list size", "All",
                itemsNumber, bundle, "shoppinglist_bought_size");

        // Only this all-stores total becomes a user property; the per-store variant leaves the
        // property untouched.
        firebaseAnalytics.setUserProperty("shopping_list_boughtSize", String.valueOf(itemsNumber));
    }

    public static void trackBoughtListSizeForStore(String storeName, int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", storeName);
        bundle.putInt("number_of_products", itemsNumber);

        logEventWithCount("Shopping list", "Bought list size", storeName,
                itemsNumber, bundle, "shoppinglist_bought_size");
    }

    public static void trackShoppingListSize(int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", "all");
        bundle.putInt("number_of_products", itemsNumber);

        logEventWithCount("Shopping list", "Shopping list size", "All",
                itemsNumber, bundle, "shoppinglist_list_size");

        // The total list size is also stored as a user property, again only for the all-stores
        // call.
        firebaseAnalytics.setUserProperty("shopping_list_size", String.valueOf(itemsNumber));
    }

    public static void trackShoppingListSizeForStore(String storeName, int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", storeName);
        bundle.putInt("number_of_products", itemsNumber);

        logEventWithCount("Shopping list", "Shopping list size", storeName,
                itemsNumber, bundle, "shoppinglist_list_size");
    }

    public static void trackStoreCollapsed(String storeName, int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", storeName);
        bundle.putInt("number_of_products", itemsNumber);

        // Both collapse and expand report how many products the store section holds, as the event
        // value and as number_of_products.
        logEventWithCount("Shopping list", "Store collapsed", storeName,
                itemsNumber, bundle, "shoppinglist_store_collapsed");
    }

    public static void trackStoreExpanded(String storeName, int itemsNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("storeName", storeName);
        bundle.putInt("number_of_products", itemsNumber);

        logEventWithCount("Shopping list", "Store expanded", storeName,
                itemsNumber, bundle, "shoppinglist_store_expanded");
    }

    public static void trackShoppingListCardBoughtChosen() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        logEvent("Shopping list", "Card \"Bought\" chosen", "", bundle,
                "shoppinglist_card_bought_chosen");
    }

    public static void trackShoppingListToBuyCardChosen() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        logEvent("Shopping list", "Card \"To buy\" chosen", "", bundle,
                "shoppinglist_card_tobuy_chosen");
    }

    public static void trackShoppingListToBuyOpened(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        // Only a screen view is logged. Google Analytics gets the title "Shopping list", and
        // Firebase gets the 17-character key, which fits within the 36-character cap.
        logScreenView("Shopping list: To buy", "Shopping list",
                "shoppingListToBuy", activity);
    }

    public static void trackShoppingListBoughtOpened(Activity activity) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        logScreenView("Shopping list: Bought", "Shopping list",
                "shoppingListBought", activity);
    }

    /**
     * For a ShoppingListLeaflet the label is just the leaflet text, such as "X"; for other
     * leaflets it adds the page, such as "X, p. 3/12". In both cases the page goes into the bundle
     * as an int.
     */
    public static void trackProductAddingFab(Leaflet leaflet, int pageNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("page", pageNumber);

        logEvent("Shopping list", "Product adding started with FAB",
                leaflet instanceof ShoppingListLeaflet ? leaflet.toString()
                        : leaflet.toString() + ", p. " + pageNumber + "/"
                        + leaflet.getNumberOfPages(), bundle, "shoppinglist_adding_fab");
    }

    public static void trackProductAddingGesture(Leaflet leaflet, int pageNumber) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        addLeafletParams(bundle, leaflet);

        bundle.putInt("page", pageNumber);

        logEvent("Shopping list", "Product adding started with gesture",
                leaflet instanceof ShoppingListLeaflet ? leaflet.toString()
                        : leaflet.toString() + ", p. " + pageNumber + "/"
                        + leaflet.getNumberOfPages(), bundle, "shoppinglist_adding_gesture");
    }

    public static void trackManualEntryChosen(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        // Adds the card name, store, barcode type and isOther flag, each capped at 99 characters.
        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Manual entry chosen", cardDisplayName(card), bundle,
                "cards_entermanual");
    }

    public static void trackShoppingListLeafletPageChosen(String listTitle,
                                                          String selectedPageTitle, int pageNumber,
                                                          int numberOfPages, Activity activity) {

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("shoppingListPageDescription", truncateParam(selectedPageTitle));
        bundle.putString("shoppingListDescription", truncateParam(listTitle));
        bundle.putInt("shoppingListLeafletPages", numberOfPages);
        bundle.putInt("actualPage", pageNumber);

        firebaseAnalytics.logEvent("shoppinglist_leaflet_page_chosen", bundle);

        String screenName;

        // A null page title leaves that part out of the Google Analytics screen name.
        if (selectedPageTitle != null) {
            screenName = "In shopping list tallerio: " + listTitle + ", "
                    + selectedPageTitle + ", p. " + pageNumber + "/" + numberOfPages;
        } else {
            screenName = "In shopping list tallerio: " + listTitle + ", p. "
                    + pageNumber + "/" + numberOfPages;
        }

        // The Firebase key always includes the page title, so a null title shows as "null".
        // Example: page 2 of 5 titled "Dairy" gives "shopListLeaf:2/5,Dairy"; the 17 characters
        // before the title leave 19 for it.
        logScreenView(screenName, "Shopping list",
                "shopListLeaf:" + pageNumber +"/"+ numberOfPages +","+ selectedPageTitle, activity);
    }

    public static void trackShoppingListCreated(String listTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("listName", truncateParam(listTitle));

        // Firebase only; the list create, rename, remove and share events send no Google Analytics
        // hit.
        logBundle(bundle, "shoppingList_create");
    }

    public static void trackShoppingListRenamed(String listTitle, boolean wasAlreadyShared) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("listName", truncateParam(listTitle));
        bundle.putString("wasAlreadyShared", String.valueOf(wasAlreadyShared));

        logBundle(bundle, "shoppingList_rename");
    }

    public static void trackShoppingListRemoved(String listTitle, boolean wasAlreadyShared) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("listName", truncateParam(listTitle));
        bundle.putString("wasAlreadyShared", String.valueOf(wasAlreadyShared));

        logBundle(bundle, "shoppingList_remove");
    }

    public static void trackShoppingListShareStarted(boolean wasCopied, String url,
                                                     boolean wasAlreadyShared) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        // The flag works the other way round from trackSharePage: here true means copied to the
        // clipboard, while there true means shared.
        if (wasCopied) {
            bundle.putString("shareMode", "copiedToClipboard");
        } else {
            bundle.putString("shareMode", "shared");
        }

        bundle.putString("sharedUrl", truncateParam(url));
        bundle.putString("wasAlreadyShared", String.valueOf(wasAlreadyShared));

        logBundle(bundle, "shoppingList_share_start");
    }

    public static void trackShoppingListShareStop() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        logBundle(bundle, "shoppingList_share_stop");
    }

    public static void trackShoppingListSharedOpened(boolean isOpenOnly, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");

        bundle.putString("sharedUrl", url);

        // isOpenOnly chooses between two event keys, and the URL goes in uncapped.
        if (isOpenOnly) {
            logBundle(bundle, "shoppinglist_shared_justOpen");
        } else {
            logBundle(bundle, "shoppingList_shared_addToApp");
        }
    }

    public static void trackShoppingListInDrawerChosen() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");
        bundle.putString("shoppinglist_chosen", "in-drawer");

        // The three shopping-list chosen methods share one event key and one action, and are told
        // apart by the shoppinglist_chosen parameter and the label.
        logEvent("Shopping list", "Shopping list chosen", "In drawer",
                bundle, "shoppinglist_chosen");
    }

    public static void trackShoppingListInFabChosen() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");
        bundle.putString("shoppinglist_chosen", "in-fab");

        logEvent("Shopping list", "Shopping list chosen", "In FAB",
                bundle, "shoppinglist_chosen");
    }

    public static void trackShoppingListInAddedToastChosen() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "shoppinglist");
        bundle.putString("shoppinglist_chosen", "in-added-toast");

        logEvent("Shopping list", "Shopping list chosen", "In \"added\" toast",
                bundle, "shoppinglist_chosen");
    }

    public static void trackCameraPermissionGranted() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "permissions");
        bundle.putString("permission", "camera");
        bundle.putString("isGranted", String.valueOf(true));

        // Grant and denial share permission_ask; isGranted and the label distinguish them.
        logEvent("Permissions", "camera", "Camera - granted", bundle, "permission_ask");
    }

    public static void trackCameraPermissionDenied() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "permissions");
        bundle.putString("permission", "camera");
        bundle.putString("isGranted", String.valueOf(false));

        logEvent("Permissions", "camera", "Camera - not granted", bundle, "permission_ask");
    }

    public static void trackCardManualEntering(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Card manual entering", cardDisplayName(card), bundle,
                "cards_manualentering");
    }

    public static void trackCardEditClicked(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Card edit clicked", cardDisplayName(card), bundle,
                "cards_editclicked");
    }

    public static void trackCardScanned(LoyaltyCard card, String barcodeValue) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        // The scanned barcode value appears only in the Google Analytics label, for example "Foo -
        // 123". The Firebase bundle carries the card fields without it.
        logEvent("Loyalty cards", "Barcode scanned",
                cardDisplayName(card) + " - " + barcodeValue, bundle, "cards_scanned");
    }

    public static void trackCardSavedAfterEdit(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Loyalty card saved after edit", cardDisplayName(card), bundle,
                "cards_saveafteredit");
    }

    public static void trackCardSavedFromScanner(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Loyalty card saved from scanner", cardDisplayName(card), bundle,
                "cards_savescanner");
    }

    public static void trackCardSavedManually(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Loyalty card saved from manual", cardDisplayName(card), bundle,
                "cards_savemanual");
    }

    public static void trackCardShown(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Loayalty card shown", cardDisplayName(card), bundle,
                "cards_show");
    }

    public static void trackCardDeleted(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Loyalty card deleted", cardDisplayName(card), bundle,
                "cards_delete");
    }

    public static void trackCardJumpToTallerio(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Jumped from card to tallerio", cardDisplayName(card), bundle,
                "cards_jumptoleaflets");
    }

    public static void trackCardsDrawerClick() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        logEvent("Loyalty cards", "Loyalty cards clicked in drawer", "", bundle,
                "cards_clickdrawer");
    }

    public static void trackCardsLoadedFromDb(int count) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");
        bundle.putString("numberOfCards", String.valueOf(count));

        // The count is sent three ways: as the label text, as the event value and as the
        // numberOfCards text parameter.
        logEventWithCount("Loyalty cards", "cards_loadfromdb", String.valueOf(count),
                count, bundle, "cards_loadfromdb");
    }

    public static void trackCardFilterTyped(String input) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        bundle.putString("query", truncateParam(input));

        // The filter text is capped only in the Firebase parameter; the label keeps it whole.
        logEvent("Loyalty cards", "List filter typed", input, bundle, "cards_typed");
    }

    public static void trackLoyaltyInvitationOpened(AccountInvitationActivity activity) {
        // Screen-only tracking: a Google Analytics screen name with the title "Loyalty cards",
        // plus a fixed Firebase screen key.
        logScreenView("Loyalty cards - invitation", "Loyalty cards", "cardsinvitation", activity);
    }

    public static void trackCardSelectScreen(CardSelectActivity activity) {
        logScreenView("Loyalty cards - select list", "Loyalty cards", "cardsselect", activity);
    }

    public static void trackCardScanningScreen(LoyaltyCard card, BarcodeScannerActivity activity) {
        // The display name goes into the uncapped Google Analytics screen name. The Firebase key
        // puts cardKey behind the 10-character "cardsscan:" prefix, which leaves it 26 characters.
        logScreenView("Loyalty cards - scanning: " + cardDisplayName(card), "Loyalty cards",
                "cardsscan:" + cardKey(card), activity);
    }

    public static void trackCardEditedScreen(LoyaltyCard card, Activity activity) {
        logScreenView("Loyalty cards - edited card: " + cardDisplayName(card), "Loyalty cards",
                "cardsedit:" + cardKey(card), activity);
    }

    public static void trackCardListScreen(CardListActivity activity) {
        logScreenView("Loyalty cards - list", "Loyalty cards", "cardslist", activity);
    }

    public static void trackCardShownScreen(LoyaltyCard card, Activity activity) {
        logScreenView("Loyalty cards - shown card: " + cardDisplayName(card), "Loyalty cards",
                "cardsshow:" + cardKey(card), activity);
    }

    public static void trackCardAddingStarted(LoyaltyCard card) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "cards");

        addCardParams(bundle, card);

        logEvent("Loyalty cards", "Started card adding", cardDisplayName(card), bundle,
                "cards_startadding");
    }

    public static void trackAuthUiShown() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "authentication");

        logEvent("Authentication", "Auth UI shown", "", bundle, "loguishown");
    }

    public static void trackLogin(String provider) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "authentication");

        // The provider is capped in the bundle and sent whole as the label.
        bundle.putString("provider", truncateParam(provider));

        logEvent("Authentication", "Logged in", provider, bundle, "login");
    }

    public static void trackLogout() {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "authentication");

        logEvent("Authentication", "Logged out", "", bundle, "logout");
    }

    /**
     * from is used as the Google Analytics category and must be non-null, because equalsIgnoreCase
     * is called on it. It is mapped to redirectSource only for the two strings below, compared
     * without regard to case; for any other value redirectSource is left out.
     */
    public static void trackMojeZakupyInstallClick(Leaflet leaflet, String from) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory(from)
                .setAction("Zainstaluj")
                .setLabel(leaflet.getMzAppLeafletLink())
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "mojeZakupy");

        addLeafletParams(bundle, leaflet);

        bundle.putString("mzUrlOffer", leaflet.getMzAppLeafletLink());

        if (from.equalsIgnoreCase("Moje Zakupy redirect - bottom")) {
            bundle.putString("redirectSource", "bottomBanner");
        } else if (from.equalsIgnoreCase("Moje Zakupy redirect - tallerioList")) {
            bundle.putString("redirectSource", "tallerioList");
        }

        // This event always reports isMzInstalled as "false".
        bundle.putString("isMzInstalled", String.valueOf(false));

        firebaseAnalytics.logEvent("install_mz", bundle);
    }

    public static void trackMojeZakupyRedirect(Leaflet leaflet, String from, boolean isMzInstalled) {
        // The flag chooses between two action texts; the category and label are the same either
        // way.
        if (isMzInstalled) {
            globalTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(from)
                    .setAction("Przejdź (MZ zainstalowane)")
                    .setLabel(leaflet.getMzAppLeafletLink())
                    .build()
            );
        } else {
            globalTracker.send(new HitBuilders.EventBuilder()
                    .setCategory(from)
                    .setAction("Przejdź (MZ niezainstalowane)")
                    .setLabel(leaflet.getMzAppLeafletLink())
                    .build()
            );
        }

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "mojeZakupy");

        addLeafletParams(bundle, leaflet);

        bundle.putString("mzUrlOffer", leaflet.getMzAppLeafletLink());
        // Here redirectSource is the raw from string, unlike the short mapped names in
        // trackMojeZakupyInstallClick.
        bundle.putString("redirectSource", from);
        bundle.putString("isMzInstalled", String.valueOf(isMzInstalled));

        // The comparison is exact and case-sensitive, so any other string, including the bottom
        // string in another case, is logged as go_to_mz_fromList.
        if (from.equals("Moje Zakupy redirect - bottom")) {
            firebaseAnalytics.logEvent("go_to_mz_fromBottom", bundle);
        } else {
            firebaseAnalytics.logEvent("go_to_mz_fromList", bundle);
        }

        // The user property is only ever set to "true" here, so a later call with the flag false
        // leaves it unchanged.
        if (isMzInstalled) {
            firebaseAnalytics.setUserProperty("mz_mojeZakupyInstalled", String.valueOf(true));
        }
    }

    public static void trackSaveDialogClosed(Leaflet leaflet) {
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "offers");

        addLeafletParams(bundle, leaflet);

        firebaseAnalytics.logEvent("save_dialog_closed", bundle);
    }

    public static void trackFcmNoData(String messageId) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("FCM Message received")
                .setAction("noData")
                .setLabel(messageId)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "fcm");
        // withData "false" and wasMessagesValid "false" set this apart from trackFcmInvalidTitle
        // ("true", "false") and trackFcmReceived ("true", "true"), which share the receive_fcm
        // key.
        bundle.putString("withData", String.valueOf(false));
        bundle.putString("wasMessagesValid", String.valueOf(false));
        // Here messageId is FCM's own message id; the other two receive_fcm methods get the
        // payload's ownId.
        bundle.putString("messageId", truncateParam(messageId));

        firebaseAnalytics.logEvent("receive_fcm", bundle);
    }

    public static void trackFcmInvalidTitle(String messageId) {
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("FCM Message received")
                .setAction("invalidTitle")
                .setLabel(messageId)
                .build()
        );

        Bundle bundle = new Bundle();
        bundle.putString("event_category", "fcm");
        bundle.putString("withData", String.valueOf(true));
        bundle.putString("wasMessagesValid", String.valueOf(false));
        bundle.putString("messageId", truncateParam(messageId));

        firebaseAnalytics.logEvent("receive_fcm", bundle);
    }

    public static void trackFcmReceived(String title, String messageId, Service service) {
        // The title becomes the Google Analytics action, so each distinct title forms its own
        // action in reports.
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory("FCM Message received")
                .setAction(title)
                .setLabel(messageId)
                .build()
        );
        Bundle bundle = new Bundle();
        bundle.putString("event_category", "fcm");
        bundle.putString("withData", String.valueOf(true));
        bundle.putString("wasMessagesValid", String.valueOf(true));
        // Only messageId is capped here. The title goes into messageTitle unchanged.
        bundle.putString("messageId", truncateParam(messageId));
        bundle.putString("messageTitle", title);

        firebaseAnalytics.logEvent("receive_fcm", bundle);
    }

    /**
     * Writes the shared offer parameters into the given bundle and returns that same bundle;
     * callers ignore the return value. getStore() and getCategory() are dereferenced, so both must
     * be non-null. Text fields are capped at 99 characters, except the two validity dates, which
     * go in as returned.
     */
    private static Bundle addLeafletParams(Bundle data, Leaflet leaflet) {
        data.putString("offerId", truncateParam(leaflet.getId()));
        data.putString("offerName", truncateParam(leaflet.toString()));
        data.putString("additionalInfo", truncateParam(leaflet.getAdditionalInfo1()));
        data.putString("additionalInfo2", truncateParam(leaflet.getAdditionalInfo2()));
        data.putString("offerStore", truncateParam(leaflet.getStore().getDisplayName()));
        data.putString("offerCategory", truncateParam(leaflet.getCategory().getDisplayName()));
        data.putInt("offerPages", leaflet.getNumberOfPages());
        data.putString("offerValidFrom", leaflet.getDateFrom());
        data.putString("offerValidTo", leaflet.getDateTo());
        // offerOffline is "false" here and "true" in addOfflineLeafletParams, which lets online
        // and offline offer events use the same keys.
        data.putString("offerOffline", String.valueOf(false));
        data.putString("zipCodes", truncateParam(leaflet.getZipCodes()));
        data.putString("storeInFavourites", String.valueOf(leaflet.getStore().isFavourite()));

        return data;
    }

    private static Bundle addSelectionParams(Bundle bundle, LeafletSelection item) {
        // Only the image URL is capped; the name, store, leaflet name and remote id go in as
        // stored on the selection.
        bundle.putString("productName", item.name);
        bundle.putString("offerStore", item.storeName);
        bundle.putString("leafletName", item.leafletName);
        bundle.putInt("position_x", item.x);
        bundle.putInt("position_y", item.y);
        bundle.putString("imageUrl", truncateParam(item.url));
        bundle.putInt("page", item.page);
        bundle.putString("remoteId", item.remoteId);
        bundle.putInt("imageWidth", item.bitmapWidth);
        bundle.putInt("imageHeight", item.bitmapHeight);

        return bundle;
    }

    /**
     * Offline counterpart of addLeafletParams: the store comes from getVisibleStoreName and the
     * page count from getPageCount, and no category, zip codes or favourite flag are written.
     */
    private static Bundle addOfflineLeafletParams(Bundle bundle, OfflineLeaflet leaflet) {
        bundle.putString("offerId", truncateParam(leaflet.getId()));
        bundle.putString("offerName", truncateParam(leaflet.toString()));
        bundle.putString("additionalInfo", truncateParam(leaflet.getAdditionalInfo1()));
        bundle.putString("additionalInfo2", truncateParam(leaflet.getAdditionalInfo2()));
        bundle.putString("offerStore", truncateParam(leaflet.getVisibleStoreName()));
        bundle.putInt("offerPages", leaflet.getPageCount());
        bundle.putString("offerValidFrom", leaflet.getDateFrom());
        bundle.putString("offerValidTo", leaflet.getDateTo());
        bundle.putString("offerOffline", String.valueOf(true));

        return bundle;
    }

    private static Bundle addCardParams(Bundle bundle, LoyaltyCard card) {
        bundle.putString("cardName", truncateParam(card.name));
        bundle.putString("storeName", truncateParam(card.storeName));
        bundle.putString("barcodeType", truncateParam(card.barcodeType));
        // String.valueOf yields "true" or "false", so the cap never changes this value. A null
        // card name is stored as "null" above, while cardDisplayName shows "(not set)".
        bundle.putString("isOther", truncateParam(String.valueOf(card.isOther)));

        return bundle;
    }

    private static void logEventWithCount(String category, String action, String label,
                                          int count, Bundle bundle, String eventKey) {
        // Same as logEvent but with the count as the event value; the int widens to the long that
        // setValue takes.
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(count)
                .build());

        firebaseAnalytics.logEvent(eventKey, bundle);
    }

    private static void logEvent(String category, String action, String label,
                                 Bundle bundle, String eventKey) {
        // Google Analytics is sent first, then Firebase. Callers with nothing to label pass an
        // empty string.
        globalTracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());

        firebaseAnalytics.logEvent(eventKey, bundle);
    }

    private static void logScreenView(String screenName, String category, String key,
                                      Activity activity) {
        // Name and title are set before sending because the ScreenViewBuilder hit reads them from
        // the tracker; the category serves as the title. The key is capped before it reaches
        // Firebase.
        globalTracker.setScreenName(screenName);
        globalTracker.setTitle(category);

        globalTracker.send(new HitBuilders.ScreenViewBuilder().build());

        // setCurrentScreen ties the screen to the given activity. The screen-class override is
        // null, so Firebase uses the activity's own class.
        firebaseAnalytics.setCurrentScreen(activity,
                truncateScreenName(key), null);
    }

    private static void logBundle(Bundle bundle, String key) {
        // Firebase-only path for events that have no Google Analytics counterpart.
        firebaseAnalytics.logEvent(key, bundle);
    }
}
