/*
 * Stores the bus passed at startup in a static field and registers AppComponents.analytics on it.
 * Callers reach the bus through eventBus only after start has run.
 */
package app.prefs;

import android.content.Context;

import app.di.AppComponents;
import com.squareup.otto.Bus;

/**
 * Process-wide settings handed over by BaseApplication.setup. eventBus is null until start runs.
 */
public class StartupHelper {

    public static Bus eventBus;

    /**
     * Style of WaitDialogFragment.
     */
    public static int theme;

    /**
     * Layout WaitDialogFragment inflates.
     */
    public static int layoutId;

    /**
     * Only the bus is kept: nothing reads the context, the cache flag, the container id or the font
     * name. The shared analytics is registered on it, so it sees every flag posted from now on.
     */
    public static void start(Context context, boolean useCache, int containerId, Bus bus, String fontName) {
        // The bus must not be null: it is stored first and then used at once to register the
        // analytics subscriber.
        eventBus = bus;
        eventBus.register(AppComponents.analytics);
    }

}
