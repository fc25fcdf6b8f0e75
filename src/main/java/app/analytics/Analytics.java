/*
 * Records the enabled value of each BooleanFlag posted on the bus it is registered on, so isActive
 * reports the latest one.
 */
package app.analytics;

import app.event.BooleanFlag;
import com.squareup.otto.Subscribe;

/**
 * Keeps the last BooleanFlag posted on the event bus, so a screen that was not registered when it
 * was posted can still read it. Active until a false flag arrives.
 */
public class Analytics {

    /**
     * Volatile, so a thread other than the one the bus delivers on sees the latest flag.
     */
    private volatile boolean active = true;

    public boolean isActive() {
        return active;
    }

    @Subscribe
    public void onFlag(BooleanFlag flag) {
        active = flag.enabled;
    }

}
