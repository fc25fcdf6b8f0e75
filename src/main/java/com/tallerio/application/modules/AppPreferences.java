/*
 * Process-wide single instance of the shared preference accessors, reached through getInstance;
 * its isEnabled always answers true.
 */
package com.tallerio.application.modules;

public class AppPreferences extends BasePreferences {
    private final static AppPreferences instance = new AppPreferences();

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return true;
    }
}
