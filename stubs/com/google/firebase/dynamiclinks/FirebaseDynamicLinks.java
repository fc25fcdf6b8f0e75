// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links; the served
// 18.0.0 works only through Google Play services and Google's link service, which can't be had
// here). A link service, so nothing is stored: the "short" link is the long link built from the
// builder's parameters (prefix/?link=<encoded deep link>&apn=<package>), and resolving a link of
// that shape reads its deep link back from the "link" query parameter.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks instance = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return instance;
    }

    public DynamicLink.Builder createDynamicLink() {
        return new DynamicLink.Builder();
    }

    /** Resolves the Intent's data URI; no data gives a null result. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        return getDynamicLink(intent == null ? null : intent.getData());
    }

    /** The deep link of a dynamic link; a link that is not one gives a null result. */
    public Task<PendingDynamicLinkData> getDynamicLink(Uri dynamicLink) {
        String deepLink = dynamicLink != null && dynamicLink.isHierarchical()
                ? dynamicLink.getQueryParameter("link") : null;
        return Tasks.forResult(deepLink == null || deepLink.isEmpty()
                ? null : new PendingDynamicLinkData(Uri.parse(deepLink)));
    }
}
