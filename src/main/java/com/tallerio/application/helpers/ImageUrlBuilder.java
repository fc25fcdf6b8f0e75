/*
 * Builds image URLs by adding paths to the host string read from app resources, for leaflet page
 * images, their thumbnails and loyalty card images. The Occurrence overloads take the leaflet id
 * and page from the occurrence and differ only in thumbnail mode.
 */
package com.tallerio.application.helpers;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.api.Occurrence;

import java.util.Locale;

public class ImageUrlBuilder {

    public static String buildImageUrl(Occurrence occurrence) {
        return buildPageUrl(occurrence.leafletId, occurrence.page, false);
    }

    public static String buildThumbUrl(Occurrence occurrence) {
        return buildPageUrl(occurrence.leafletId, occurrence.page, true);
    }

    /**
     * For leafletId "abc", page 3 and listing mode, the result is host + "abc/thumb_image03.jpg".
     * %02d only pads to a minimum width, so page 123 gives "image123".
     */
    public static String buildPageUrl(String leafletId, Integer pageNumber, boolean listingMode) {
        return TallerioApplication.getAppResources().getString(R.string.app_images_host) + leafletId + "/" + String.format(Locale.getDefault(), listingMode ? "thumb_image%02d" : "image%02d", pageNumber) + ".jpg";
    }

    /**
     * Gives the same name as the non-thumbnail page file built by buildPageUrl, without host or
     * extension.
     */
    public static String formatImageName(int page) {
        return String.format(Locale.getDefault(), "image%02d", page);
    }

    public static String buildLoyaltyCardUrl(String privateUid) {
        return TallerioApplication.getAppResources().getString(R.string.app_images_host) + "loyalty_cards/" + privateUid + ".png";
    }
}
