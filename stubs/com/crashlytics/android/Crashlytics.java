// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics), which no registry serves:
// logged exceptions go to the Android log instead of the crash-reporting service.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    private static final String TAG = "Crashlytics";

    public static void logException(Throwable throwable) {
        Log.e(TAG, "Logged exception", throwable);
    }
}
