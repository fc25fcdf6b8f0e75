package com.tallerio.application.injection;

import by.lovesales.promotions.R;
import com.squareup.otto.Bus;

/**
 * Holds the bus instance plus fixed container id and font values that DaggerViewComponent hands
 * out.
 */
public class ViewModule {
    private final Bus bus;

    public ViewModule(final app.prefs.BaseApplication application, final Bus bus) {
        this.bus = bus;
    }

    Bus getBus() {
        return bus;
    }

    int getContainerId() {
        return R.id.container;
    }

    String getFontName() {
        return "Bariol_Regular.otf";
    }

    /**
     * Must stay non-null: FontPrefixProvider throws NullPointerException on a null prefix.
     */
    String getFontPrefix() {
        return "";
    }
}
