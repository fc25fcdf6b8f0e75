/*
 * Declares a single callback, onBackPressed, whose boolean result goes back to the caller.
 */
package com.tallerio.application.analytics;

public interface BackPressListener {
    boolean onBackPressed();
}
