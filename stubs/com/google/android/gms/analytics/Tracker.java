// Stand-in for Google Analytics' Tracker (com.google.android.gms:play-services-analytics), which
// needs play-services-analytics-impl that no registry serves. Each sent hit is the tracker's fields
// (tracking id, screen name, title) joined with the hit's own, and logged.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        if (trackingId != null) {
            fields.put("&tid", trackingId);
        }
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
    }

    public synchronized void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public synchronized void setTitle(String title) {
        fields.put("&dt", title);
    }

    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        Log.d("GAv4", "Hit: " + hit);
    }
}
