// Stand-in for secretsauce's LogUtils (com.byoutline.secretsauce:secretsauce), which no registry
// serves: log tags from class names (cut to Android's 23-character limit) and Log wrappers.
package com.byoutline.secretsauce.utils;

import android.util.Log;

public class LogUtils {
    private static final int MAX_LOG_TAG_LENGTH = 23;

    private LogUtils() {
    }

    public static String makeLogTag(Class<?> cls) {
        String name = cls.getSimpleName();
        return name.length() > MAX_LOG_TAG_LENGTH ? name.substring(0, MAX_LOG_TAG_LENGTH) : name;
    }

    /**
     * Tag for the library's own classes.
     */
    public static String internalMakeLogTag(Class<?> cls) {
        return makeLogTag(cls);
    }

    public static void LOGV(String tag, String message) {
        Log.v(tag, message);
    }

    public static void LOGW(String tag, String message) {
        Log.w(tag, message);
    }

    public static void LOGE(String tag, String message, Throwable cause) {
        Log.e(tag, message, cause);
    }
}
