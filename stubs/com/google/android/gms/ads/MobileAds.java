// Stand-in for Google Mobile Ads' MobileAds (com.google.android.gms:play-services-ads), which no
// registry serves: there is no ad service here, so initialising only logs.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i("MobileAds", "Initialized (stand-in, no ads are served)");
    }
}
