/*
 * Copies plain text to the system clipboard inside a deferred RxJava Single, so nothing runs until
 * it is subscribed. It emits false when no clipboard service is available, and true once the clip
 * is set.
 */
package com.tallerio.application.helpers;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import io.reactivex.Single;

public class ClipboardHelper {

    public static Single<Boolean> copyToClipboard(final Activity activity, final String label, final String text) {
        return Single.fromCallable(() -> {
            ClipboardManager clipboard = (ClipboardManager)
                    activity.getSystemService(Context.CLIPBOARD_SERVICE);
            if (clipboard == null)
                return false;
            ClipData clip = ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
            return true;
        });
    }
}
