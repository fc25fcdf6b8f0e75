/*
 * Declares one callback that receives a new boolean value.
 */
package com.tallerio.application.analytics.callback;

public interface BooleanCallback {
    void onValueChanged(boolean value);
}
