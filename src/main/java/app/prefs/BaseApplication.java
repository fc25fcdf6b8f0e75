/*
 * Base Application that starts loading SharedPreferences in the background in onCreate and lets
 * getPrefs wait for that result. setup hands one NavigationSource's bus, container id and font
 * name, plus the subclass's shouldUseCache answer, to StartupHelper.start, then passes the font
 * prefix provider to TaskRunner.execute.
 */
package app.prefs;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.task.runner.TaskRunner;
import app.model.NavigationSource;

import com.byoutline.secretsauce.utils.LogUtils;
import com.byoutline.secretsauce.utils.SharedPrefsLoaderAsyncTask;
import com.squareup.otto.Bus;

public abstract class BaseApplication extends Application {
    private static String logTag = LogUtils.makeLogTag(BaseApplication.class);

    private SharedPrefsLoaderAsyncTask prefsLoader;

    protected abstract boolean shouldUseCache();

    public void setup(NavigationSource source) {
        Bus bus = source.getBus();
        // Both calls receive the same Bus instance taken from source.getBus().
        StartupHelper.start(getApplicationContext(), shouldUseCache(), source.getContainerId(), bus, source.getFontName());
        TaskRunner.execute(source.getFontPrefixProvider(), bus);
    }

    public SharedPreferences getDefaultPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        prefsLoader = new SharedPrefsLoaderAsyncTask(this);
        prefsLoader.execute();
    }

    /**
     * Falls back to loading the default prefs synchronously when the async load fails.
     */
    public SharedPreferences getPrefs() {
        SharedPreferences prefs;
        try {
            // Waits on the loader created in onCreate; if getPrefs runs before onCreate the loader
            // is still null, and the resulting NullPointerException is caught below like any other
            // failure.
            prefs = prefsLoader.get();
        } catch (Exception ex) {
            LogUtils.LOGE(logTag, "Failed to load shared prefs async", ex);
            prefs = getDefaultPrefs();
        }
        return prefs;
    }
}
