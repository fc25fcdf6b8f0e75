// Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms:play-services-analytics),
// which needs play-services-analytics-impl that no registry serves. It hands out trackers that log
// their hits; nothing is sent anywhere.
package com.google.android.gms.analytics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The configuration resource is an XML resources file; its "ga_trackingId" string becomes the
     * tracker's "&tid" field.
     */
    public Tracker newTracker(int configResId) {
        String trackingId = null;
        try {
            XmlResourceParser parser = context.getResources().getXml(configResId);
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "string".equals(parser.getName())
                        && "ga_trackingId".equals(parser.getAttributeValue(null, "name"))) {
                    trackingId = parser.nextText().trim();
                }
            }
            parser.close();
        } catch (Resources.NotFoundException | XmlPullParserException | IOException e) {
            Log.w("GAv4", "Error reading tracker configuration", e);
        }
        return new Tracker(trackingId);
    }
}
