/*
 * Application subclass that builds shared singletons at process start. attachBaseContext installs
 * MultiDex before onCreate runs. onCreate sets Glide's tag id and stores the instance, context and
 * resources in fields for global access, then starts Crashlytics. initSdks then sets up Firebase,
 * the preference singletons, the offline downloader, analytics, notification topics and both
 * dependency components. The RxJava error handler is installed last. The static bus is shared by
 * both component modules and the background task.
 */
package com.tallerio.application;

import android.content.Context;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;

import by.lovesales.promotions.R;

import com.bumptech.glide.request.target.ViewTarget;
import com.crashlytics.android.Crashlytics;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.FirebaseDatabase;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.core.factory.AppFactory;
import com.tallerio.application.injection.ActivityComponent;
import com.tallerio.application.injection.AppModule;
import com.tallerio.application.injection.DaggerActivityComponent;
import com.tallerio.application.injection.DaggerViewComponent;
import com.tallerio.application.injection.ViewModule;
import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.modules.FavouriteStores;
import com.tallerio.application.modules.HiddenStores;
import com.tallerio.application.modules.OfflineLeafletDownloader;
import com.tallerio.application.modules.PreferenceHolder;
import com.tallerio.application.modules.PreferenceStore;
import com.tallerio.application.modules.messages.NotificationTopics;

import com.squareup.otto.Bus;

import io.fabric.sdk.android.Fabric;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.plugins.RxJavaPlugins;

import java.io.IOException;

public class TallerioApplication extends app.prefs.BaseApplication {
    /**
     * Assigned in initComponent and null until onCreate reaches initSdks.
     */
    public static ActivityComponent appComponent;
    /**
     * Created when the class loads, before onCreate, and passed to both component modules and to
     * TaskRunner.
     */
    static Bus bus = new app.event.AnyThreadBus();
    /**
     * Set in onCreate; static callers see null before then.
     */
    static TallerioApplication instance;
    static Resources appResources;

    /**
     * Holds this application itself. It is set in onCreate before initSdks passes it to the
     * downloader and to analytics.
     */
    private Context appContext;

    public static TallerioApplication getInstance() {
        return instance;
    }

    public static Resources getAppResources() {
        return appResources;
    }

    public static synchronized Bus getBus() {
        return bus;
    }

    // Ignores I/O and interruption errors, rethrows programming errors, logs the rest
    private void registerRxErrorHandler() {
        RxJavaPlugins.setErrorHandler(throwable -> {
            // RxJava wraps errors that had no subscriber left to receive them in
            // UndeliverableException. Unwrapping lets the checks below test the real cause.
            if (throwable instanceof UndeliverableException) {
                throwable = throwable.getCause();
            }

            if (throwable instanceof IOException) {
                return;
            }

            if (throwable instanceof InterruptedException) {
                return;
            }

            // Passing the error to the current thread's uncaught-exception handler follows the
            // same path as an uncaught throw.
            if ((throwable instanceof NullPointerException) || (throwable instanceof IllegalArgumentException)) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
                return;
            }

            if (throwable instanceof IllegalStateException) {
                Thread.currentThread().getUncaughtExceptionHandler()
                        .uncaughtException(Thread.currentThread(), throwable);
                return;
            }

            // Any other error type is only logged as a warning through Timber.
            timber.log.Timber.w(throwable, "Undeliverable exception received, not sure what to do");
        });
    }

    private void initComponent() {
        // The activity component is built first. The view component, which shares the same bus, is
        // then handed to the base class's setup.
        appComponent = createComponent();

        DaggerViewComponent.Builder viewComponentBuilder = DaggerViewComponent.builder();
        viewComponentBuilder.module(new ViewModule(this, bus));

        setup(viewComponentBuilder.build());
    }

    /**
     * MultiDex.install needs the base context, so it follows super.attachBaseContext. It runs
     * before onCreate so that classes in secondary dex files can be loaded.
     */
    @Override
    protected void attachBaseContext(final Context base) {
        super.attachBaseContext(base);

        MultiDex.install(this);
    }

    @Override
    protected boolean shouldUseCache() {
        return false;
    }

    /**
     * Protected so that a subclass can supply a different activity component.
     */
    protected ActivityComponent createComponent() {
        DaggerActivityComponent.Builder activityComponentBuilder = DaggerActivityComponent.builder();
        activityComponentBuilder.module(new AppModule(this, bus, new AppFactory()));

        return activityComponentBuilder.build();
    }

    void initSdks() {
        // FirebaseApp must be initialised before FirebaseDatabase.getInstance.
        // setPersistenceEnabled must come before any other use of the database instance.
        FirebaseApp.initializeApp(this);
        FirebaseDatabase.getInstance().setPersistenceEnabled(true);

        // Each preference singleton gets its own private SharedPreferences file. These files are
        // set before the later calls in this method run.
        PreferenceHolder.getInstance().setPreferences(getSharedPreferences("TODO_remove", MODE_PRIVATE));
        FavouriteStores.getInstance().setPreferences(getSharedPreferences("love_sales_ua_list", MODE_PRIVATE));
        HiddenStores.getInstance().setPreferences(getSharedPreferences("love_sales_ua_hidden_stores_list", MODE_PRIVATE));
        AppPreferences.getInstance().initPreferences(getSharedPreferences("love_sales_ua_settings", MODE_PRIVATE),
                PreferenceManager.getDefaultSharedPreferences(this));
        PreferenceStore.getInstance().setPreferences(getSharedPreferences("love_sales_ua_openedTallerio", MODE_PRIVATE));

        // appContext has already been set by onCreate at this point.
        OfflineLeafletDownloader.getInstance().init(appContext);

        AnalyticsTracker.init(appContext);
        AnalyticsTracker.trackAppLaunch();
        NotificationTopics.getInstance().subscribeDefaultTopics();
        initComponent();
        initPlaceholder();

        // The task gets a Provider that returns the current time in milliseconds as a decimal
        // string, together with the shared bus.
        app.task.runner.TaskRunner.execute(new javax.inject.Provider<String>() {
            @Override
            public String get() {
                return String.valueOf(System.currentTimeMillis());
            }
        }, bus);

    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This must run before any Glide ViewTarget is created. Glide then stores its request
        // under this id, which leaves the view's plain tag free for other uses.
        ViewTarget.setTagId(R.id.glide_id);

        appContext = this;
        instance = this;
        appResources = getResources();
        Fabric.with(this, new Crashlytics());

        initSdks();

        // The handler is registered after initSdks, so RxJava errors raised during startup use
        // RxJava's default handling.
        registerRxErrorHandler();
    }

    private void initPlaceholder() {
    }
}
