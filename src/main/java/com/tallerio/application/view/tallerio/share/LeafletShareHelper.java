/*
 * Builds share links for a leaflet page and turns incoming links back into an image name and a
 * page number. generateShareLink picks a store id, encodes the image name with formatAsUuid and
 * builds an https URL whose path is the formatted urlType, the code and the page. It can then
 * shorten that URL through Firebase Dynamic Links. handleIntent takes the opposite path: it
 * resolves a dynamic link first when needed, and parseDeepLink then restores the name. Both
 * directions meet only through this URL layout, so formatAsUuid and parseDeepLink must change
 * together.
 */
package com.tallerio.application.view.tallerio.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Pair;

import by.lovesales.promotions.R;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.models.ShoppingListLeaflet;
import com.tallerio.application.modules.LeafletRepository;

import java.util.List;

import timber.log.Timber;

public class LeafletShareHelper {

    /**
     * Receives the restored image name and the page, which is 1 when the link carries no page.
     */
    public interface OnDeepLinkListener {

        void onDeepLinkParsed(String id, int pageNumber);
    }

    /**
     * Receives the finished link, short or plain. It is not called when the image name cannot be
     * encoded.
     */
    public interface OnLinkReadyListener {

        void onLinkReady(Uri uri);
    }

    private final String domain;

    /**
     * Format string whose %s takes the store id. With every %s removed, it is also the marker that
     * tells share links apart from other data strings.
     */
    private final String urlType;

    /**
     * URI prefix of the dynamic-link domain. Incoming data that starts with it is resolved through
     * Firebase, and outgoing short links are built under it.
     */
    private final String dynamicLinkPrefix;

    private final boolean useDynamicLinks;

    public LeafletShareHelper(Resources res, boolean useDynamicLinks) {
        this.domain = res.getString(R.string.leaflet_share_url_domain);
        this.urlType = res.getString(R.string.leaflet_share_url_type);
        this.dynamicLinkPrefix = res.getString(R.string.leaflet_share_url_dynamic);
        this.useDynamicLinks = useDynamicLinks;
    }

    private void handleDynamicLink(Activity activity, Intent intent, final OnDeepLinkListener onDeepLinkListener) {
        Task<PendingDynamicLinkData> task = FirebaseDynamicLinks.getInstance().getDynamicLink(intent);
        // Passing the activity scopes the listener to it, so Play services removes the listener
        // when the activity stops.
        task.addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
            @Override
            public void onSuccess(PendingDynamicLinkData dynamicLinkData) {
                // A null result means the intent carried no dynamic link.
                if (dynamicLinkData == null) {
                    return;
                }

                String deepLink = dynamicLinkData.getLink().toString();
                String typePrefix = urlType.replace("%s", "");
                if (!deepLink.contains(typePrefix)) {
                    Timber.d("Received dynamic link but it was invalid or another type %s", deepLink);
                    return;
                }

                Uri deepLinkUri = Uri.parse(deepLink);
                Pair<Integer, String> parsedId = parseDeepLink(deepLinkUri);
                if (parsedId == null) {
                    Timber.e("Deep link parse error");
                    return;
                }

                Timber.d("Deep link %s", deepLink);
                Timber.d("Parsed id: %s", parsedId);

                // The last argument marks the open as coming from a dynamic link; handleIntent
                // passes false.
                AnalyticsTracker
                        .trackSharedLeafletOpened(deepLink,
                                parsedId.second, parsedId.first,
                                true);

                onDeepLinkListener.onDeepLinkParsed(parsedId.second, parsedId.first);
            }
        });
        task.addOnFailureListener(activity, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Timber.w("checkIfDynamicLinkAvailable:onFailure %s", e.toString());
            }
        });
    }

    /**
     * For shopping lists pageNumber is 1-based. The stored per-page id is tried first; otherwise
     * the code comes from the URL of the page item at pageNumber - 1. Splitting that URL on '/'
     * puts the scheme, an empty part and the host at indexes 0 to 2, so index 3 is the first path
     * segment.
     */
    private String getLeafletCode(Leaflet leaflet, int pageNumber) {
        String leafletCode;

        if (leaflet instanceof ShoppingListLeaflet) {
            ShoppingListLeaflet shoppingListLeaflet = (ShoppingListLeaflet) leaflet;

            leafletCode = shoppingListLeaflet.getLeafletId(pageNumber);
            if (leafletCode == null) {
                leafletCode = shoppingListLeaflet.getPageItem(pageNumber - 1).url.split("/")[3];
            }
        } else {
            leafletCode = leaflet.getImageName();
        }

        return leafletCode;
    }

    // Rearranges the underscore-separated image name into the dash-separated id used in share links.
    private String formatAsUuid(Leaflet leaflet, int pageNumber) {
        // Worked example: AABBCC_DDEEFF_xyz_q splits into AABBCC, DDEEFF, xyz and q. The
        // two-character pairs of the first two parts come out in reverse order between the third
        // and the fourth part, giving xyz-FF-EE-DD-CC-BB-AA-q.
        String imageName = getLeafletCode(leaflet, pageNumber);

        String[] array = imageName.split("_");
        // Fewer than four parts gives null, and generateShareLink then returns without a link. Any
        // parts after the fourth are dropped.
        if (array.length < 4) {
            return null;
        }

        String d2 = array[2];
        String d5 = array[3];

        // Only six characters of each of the first two parts are read. A shorter part throws
        // ArrayIndexOutOfBoundsException, and a longer one loses the rest.
        char[] cr = array[1].toCharArray();
        String d1 = "" + cr[0] + cr[1];
        String d6 = "" + cr[2] + cr[3];
        String d3 = "" + cr[4] + cr[5];

        cr = array[0].toCharArray();
        String d4 = "" + cr[0] + cr[1];
        String d7 = "" + cr[2] + cr[3];
        String d8 = "" + cr[4] + cr[5];

        return
                new StringBuilder()
                        .append(d2)
                        .append('-')
                        .append(d3)
                        .append('-')
                        .append(d6)
                        .append('-')
                        .append(d1)
                        .append('-')
                        .append(d8)
                        .append('-')
                        .append(d7)
                        .append('-')
                        .append(d4)
                        .append('-')
                        .append(d5)
                        .toString();
    }

    /**
     * Used when a shopping list has no per-page store id. A list-wide store id wins; otherwise the
     * page's selection URL is matched against the repository, and the result can still be null.
     */
    private String findStoreId(Leaflet leaflet, int pageNumber) {
        String storeId;
        if (leaflet instanceof ShoppingListLeaflet) {
            ShoppingListLeaflet shoppingListLeaflet = (ShoppingListLeaflet) leaflet;

            if (shoppingListLeaflet.getStoreId() == null) {
                LeafletSelection pageImageName = shoppingListLeaflet
                        .getPageItem(pageNumber - 1);
                storeId = findStoreIdForSelection(pageImageName);
            } else {
                storeId = shoppingListLeaflet.getStoreId();
            }
        } else {
            storeId = leaflet.getStoreId();
        }

        return storeId;
    }

    // Reverses formatAsUuid: rebuilds the image name from the id segment of a share link.
    private Pair<Integer, String> parseDeepLink(Uri linkUri) {
        // Segment 1 is read as the id and segment 2 as the page. So the formatted urlType must
        // fill exactly one path segment, which holds when it contains no slash.
        List<String> pathSegments = linkUri.getPathSegments();
        try {
            String[] parsedId = pathSegments.get(1).split("-");

            // A missing page segment means page 1. A non-numeric one throws NumberFormatException,
            // which is caught below.
            int pageNo = pathSegments.size() > 2 ? Integer.valueOf(pathSegments.get(2)) : 1;

            if (parsedId.length < 8) {
                throw new IllegalArgumentException("parsedId size: " + parsedId.length);
            }

            // The last seven parts are the fixed pieces, and everything before them is joined back
            // with dashes, so the third name part may contain dashes. Tracing
            // xyz-FF-EE-DD-CC-BB-AA-q: count is 1 and sb is xyz. d1 to d7 are FF, EE, DD, CC, BB,
            // AA and q, which rebuilds AABBCC_DDEEFF_xyz_q.
            int count = parsedId.length - 7;
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < count; i++) {
                if (sb.length() > 0) {
                    sb.append('-');
                }
                sb.append(parsedId[i]);
            }

            int k = parsedId.length;
            String d1 = parsedId[count];
            String d2 = parsedId[k - 6];
            String d3 = parsedId[k - 5];
            String d4 = parsedId[k - 4];
            String d5 = parsedId[k - 3];
            String d6 = parsedId[k - 2];
            String d7 = parsedId[k - 1];

            String leafletId = new StringBuilder()
                    .append(d6)
                    .append(d5)
                    .append(d4)
                    .append('_')
                    .append(d3)
                    .append(d2)
                    .append(d1)
                    .append('_')
                    .append(sb)
                    .append('_')
                    .append(d7)
                    .toString();

            return new Pair<>(pageNo, leafletId);
        } catch (Exception e) {
            Timber.e(linkUri.toString() + " " + e.toString());
            return null;
        }
    }

    public void handleIntent(Activity activity, Intent intent,
                             OnDeepLinkListener onDeepLinkListener) {
        // A null intent, or one without data, is ignored. So is data that neither starts with the
        // dynamic-link prefix nor contains the urlType marker.
        if (intent != null && intent.getDataString() != null) {
            String uriStr = intent.getDataString();
            if (uriStr.startsWith(dynamicLinkPrefix)) {
                handleDynamicLink(activity, intent, onDeepLinkListener);
                return;
            }

            String typePrefix = urlType.replace("%s", "");
            if (!uriStr.contains(typePrefix)) {
                return;
            }

            Uri uri = Uri.parse(uriStr);
            Pair<Integer, String> parsedId = parseDeepLink(uri);
            if (parsedId == null) {
                Timber.e("Deep link parse error");
                return;
            }

            Timber.d("Deep link %s", uriStr);
            Timber.d("Parsed id: %s", parsedId);

            // Clearing the data makes any later call with this same Intent object return at the
            // null check, so one link opens the leaflet once.
            intent.setData(null);
            AnalyticsTracker
                    .trackSharedLeafletOpened(uriStr, parsedId.second, parsedId.first,
                            false);

            onDeepLinkListener.onDeepLinkParsed(parsedId.second, parsedId.first);
        }
    }

    public void generateShareLink(Context context, Leaflet leaflet, int pageNumber,
                                  final OnLinkReadyListener listener) {
        // Regular tallerio use their own store id and the page as given. Shopping lists look both
        // up per page and fall back to findStoreId when no store id is found.
        String storeId = leaflet.getStoreId();
        // For shopping lists the link carries the page from getPrintedPageNumber, while the store
        // id and the code are still looked up with the list's own pageNumber.
        int usedPage = pageNumber;
        if (leaflet instanceof ShoppingListLeaflet) {
            ShoppingListLeaflet shoppingListLeaflet = (ShoppingListLeaflet) leaflet;

            usedPage = shoppingListLeaflet.getPrintedPageNumber(pageNumber);

            storeId = shoppingListLeaflet.getStoreId(pageNumber);
            if (storeId == null) {
                storeId = findStoreId(leaflet, pageNumber);
            }
        }

        // String.format writes a null storeId as the text null.
        String url = String.format(this.urlType, storeId);

        String code = formatAsUuid(leaflet, pageNumber);
        if (code == null) {
            return;
        }

        // The path is the formatted urlType, then the code, then the page: the layout that
        // parseDeepLink reads back.
        Uri uri = new Uri.Builder()
                .scheme("https")
                .authority(this.domain)
                .path("/" + url + "/" + code + "/" + usedPage)
                .build();

        if (useDynamicLinks) {
            String packageName = context.getApplicationContext().getPackageName();
            DynamicLink.Builder builder = FirebaseDynamicLinks.getInstance().createDynamicLink();

            builder.setLink(uri);
            builder.setDomainUriPrefix(dynamicLinkPrefix);

            DynamicLink.AndroidParameters.Builder builderApn = new DynamicLink.AndroidParameters.Builder(packageName);

            builder.setAndroidParameters(builderApn.build());
            Task<ShortDynamicLink> task = builder.buildShortDynamicLink();
            task.addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                @Override
                public void onComplete(Task<ShortDynamicLink> task) {
                    // A failed shortening (e.g. no network) hands over the plain link instead.
                    Uri shortLink = task.isSuccessful() ? task.getResult().getShortLink() : uri;

                    listener.onLinkReady(shortLink);
                }
            });
        } else {
            listener.onLinkReady(uri);
        }
    }

    private String findStoreIdForSelection(LeafletSelection pageSelection) {
        // Returns the store id of the first repository leaflet whose isLeafletUrl accepts the
        // selection URL, or null when none does.
        for (Leaflet leaflet : LeafletRepository.getInstance().getTallerio()) {
            if (leaflet.isLeafletUrl(pageSelection.url)) {
                return leaflet.getStoreId();
            }
        }

        return null;
    }
}
