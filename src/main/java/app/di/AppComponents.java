/*
 * Keeps one Analytics and one DialogTracker in static fields, created when the class loads.
 */
package app.di;

import app.analytics.Analytics;
import app.dialog.DialogTracker;

public class AppComponents {

    public static Analytics analytics = new Analytics();

    public static DialogTracker dialogTracker = new DialogTracker();

}
