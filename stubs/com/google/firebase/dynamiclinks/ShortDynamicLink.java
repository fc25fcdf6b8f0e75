// Stand-in for Firebase Dynamic Links (com.google.firebase:firebase-dynamic-links), which no package
// registry serves: the result of buildShortDynamicLink, see FirebaseDynamicLinks.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {

    Uri getShortLink();
}
