// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links; the served
// 18.0.0 works only through Google Play services and Google's link service, which can't be had
// here): the result of buildShortDynamicLink, see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
