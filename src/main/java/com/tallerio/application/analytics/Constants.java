/*
 * Holds one shared constant, a fixed English Locale, for app-wide use.
 */
package com.tallerio.application.analytics;

import java.util.Locale;

public class Constants {
    public final static Locale LOCALE = Locale.ENGLISH;
}
