package com.tallerio.application;

import by.lovesales.promotions.R;

/**
 * Attribute arrays of the app's custom views, read by index with obtainStyledAttributes.
 */
public final class StyleableAttributes {

    /**
     * 0 description, 1 icon, 2 icon tint, 3 title (res/values/attrs_viewer.xml).
     */
    public static final int[] ButtonWithIconAndDescription = R.styleable.ButtonWithIconAndDescription;
}
