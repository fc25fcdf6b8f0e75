package com.tallerio.application.injection;

import by.lovesales.promotions.R;
import d.c.a.b_2;

/**
 * Holds the view instance plus fixed container id and font values that DaggerViewComponent hands
 * out.
 */
public class ViewModule {
    private final b_2 view;

    public ViewModule(final d.a.e.a application, final b_2 view) {
        this.view = view;
    }

    b_2 getView() {
        return view;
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
