// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which no package
// registry serves: a resolved dynamic link, see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public class PendingDynamicLinkData {

    private final Uri link;

    PendingDynamicLinkData(Uri link) {
        this.link = link;
    }

    public Uri getLink() {
        return link;
    }
}
