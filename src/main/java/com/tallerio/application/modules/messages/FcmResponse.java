/*
 * Gson models for the FCM data payload, plus the conversion that turns the payload map into JSON
 * Gson can read. The base class holds the two fields every message needs, title, which names the
 * message type, and ownId; the nested classes add the fields of each type. MessagingService parses
 * one JSON string first as the base class and then again as the nested class that the title
 * selects.
 */
package com.tallerio.application.modules.messages;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class FcmResponse {

    /**
     * MessagingService drops a message, only tracking it, when title or ownId is missing.
     */
    @SerializedName("title")
    private String title;
    @SerializedName("ownId")
    private String ownId;

    public String getOwnId() {
        return ownId;
    }

    public void setOwnId(String ownId) {
        this.ownId = ownId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The data payload as JSON. FCM delivers every value as a string: values holding JSON (the
     * newOffers list, the customTexts object) are embedded as JSON, the others stay strings, so
     * texts and URLs with spaces, commas or colons keep their value.
     */
    static String toJson(Map<String, String> data) {
        JsonObject json = new JsonObject();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            String value = entry.getValue();
            // Default is the raw string; only values opening with a bracket or brace are tried as
            // JSON. Example: newOffers holding the text ["a","b"] becomes a real JSON array, while
            // a title such as "Sale, today: 50%" stays a string.
            JsonElement element = new JsonPrimitive(value);
            if (value.startsWith("[") || value.startsWith("{")) {
                try {
                    // JsonSyntaxException, thrown for malformed text such as "[sale", is a
                    // JsonParseException, so the catch below keeps such a value as a string.
                    element = JsonParser.parseString(value);
                } catch (JsonParseException e) {
                    // not JSON after all: kept as the string it was
                }
            }
            json.add(entry.getKey(), element);
        }
        // An empty map gives "{}".
        return json.toString();
    }

    public class NewOffersNotificationRespone extends FcmResponse {

        @SerializedName("newOffers")
        private List<String> newOffers;

        public List<String> getNewOffers() {
            return newOffers;
        }

    }

    /**
     * Carries the newOffers list too, so the same store filtering applies; its customTexts replace
     * the generated title and text of the notification.
     */
    public class NewOffersNotificationWithCustomTextResponse extends NewOffersNotificationRespone {

        @SerializedName("customTexts")
        private CustomTexts customTexts;

        public CustomTexts getCustomTexts() {
            return customTexts;
        }

        public class CustomTexts {
            @SerializedName("notificationTitle")
            private String notificationTitle;
            @SerializedName("notificationText")
            private String notificationText;

            public String getNotificationText() {
                return notificationText;
            }

            public String getNotificationTitle() {
                return notificationTitle;
            }

        }
    }

    public class CustomTextNotificationResponse extends FcmResponse {

        /**
         * Used both as the notification id and as the PendingIntent request code, so two messages
         * with the same notifId replace each other and share one set of extras. Gson reads a
         * numeric string such as "5" into this int; when absent it stays 0.
         */
        @SerializedName("notifId")
        private int notifId;
        @SerializedName("notificationTitle")
        private String notificationTitle;
        @SerializedName("notificationText")
        private String notificationText;

        public int getNotifId() {
            return notifId;
        }

        public String getNotificationText() {
            return notificationText;
        }

        public String getNotificationTitle() {
            return notificationTitle;
        }

        public void setNotifId(int notifId) {
            this.notifId = notifId;
        }

        public void setNotificationText(String notificationText) {
            this.notificationText = notificationText;
        }

        public void setNotificationTitle(String notificationTitle) {
            this.notificationTitle = notificationTitle;
        }
    }

    public class CustomLinkAndIcon extends CustomTextNotificationResponse {

        /**
         * Downloaded before display; if it cannot be fetched or decoded, the notification is never
         * posted.
         */
        @SerializedName("iconUrl")
        private String iconUrl;
        /**
         * Passed to MainActivity as the leafletIdToShow extra.
         */
        @SerializedName("landingLeafletId")
        private String landingLeafletId;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getLandingLeafletId() {
            return landingLeafletId;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public void setLandingLeafletId(String landingLeafletId) {
            this.landingLeafletId = landingLeafletId;
        }
    }

}
