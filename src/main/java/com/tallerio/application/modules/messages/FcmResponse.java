package com.tallerio.application.modules.messages;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the FCM data payload. The base type is parsed first only to read title and ownId.
 * The payload is then parsed again into the subclass that title selects.
 */
public class FcmResponse {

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
     * Used for title NEW_OFFERS_NOTIFICATION. newOffers holds store keys.
     */
    public class NewOffersNotificationRespone extends FcmResponse {

        @SerializedName("newOffers")
        private List<String> newOffers;

        public List<String> getNewOffers() {
            return newOffers;
        }

    }

    /**
     * Same store list, but customTexts supplies the notification title and text in place of the
     * defaults.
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

    /**
     * notifId becomes the Android notification id, so a later message with the same id replaces
     * the earlier one. A missing notifId parses as 0.
     */
    public class CustomTextNotificationResponse extends FcmResponse {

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

    /**
     * iconUrl is downloaded as the large icon. landingLeafletId is passed on to MainActivity.
     */
    public class CustomLinkAndIcon extends CustomTextNotificationResponse {

        @SerializedName("iconUrl")
        private String iconUrl;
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
