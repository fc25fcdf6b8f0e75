// Stand-in for com.google.firebase.Timestamp from Cloud Firestore (firebase-firestore), which no
// package registry serves: seconds and nanoseconds since the epoch, as the app's calls use them.
package com.google.firebase;

import java.util.Date;

public final class Timestamp {

    private final long seconds;
    private final int nanoseconds;

    public Timestamp(Date date) {
        long millis = date.getTime();
        long secs = millis / 1000L - (millis % 1000L < 0 ? 1 : 0);
        this.seconds = secs;
        // Accepts a Date of any range, unlike Firestore, which throws IllegalArgumentException for
        // seconds outside its supported range.
        this.nanoseconds = (int) (millis - secs * 1000L) * 1000000;
    }

    public static Timestamp now() {
        return new Timestamp(new Date());
    }

    public Date toDate() {
        return new Date(seconds * 1000L + nanoseconds / 1000000);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Timestamp && ((Timestamp) o).seconds == seconds
                && ((Timestamp) o).nanoseconds == nanoseconds;
    }

    @Override
    public int hashCode() {
        return 31 * (int) (seconds ^ (seconds >>> 32)) + nanoseconds;
    }
}
