/*
 * Resets process-wide state that would otherwise leak from one test's application into the next,
 * then runs MyApp's normal start-up. It installs a fresh event bus, tears Glide down and uses
 * reflection to clear two static library flags.
 */
package com.tallerio.application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;

/**
 * The application Robolectric runs in tests (it picks "Test" + the manifest's application name):
 * MyApp, started as in a new process. A test JVM creates the application once per test, while some
 * state lives once per process: the event bus (the previous test's registrations would make
 * the next start fail, "Object already registered"), Glide and its view tag id (set once per
 * process by TallerioApplication), and ButterKnife's click debouncing (its re-enable post is
 * dropped with the previous test's main looper queue, which would swallow every later click).
 */
public class TestMyApp extends MyApp {
    @Override
    public void onCreate() {
        // The bus is replaced before super.onCreate, so registrations made during start-up go to
        // an empty bus.
        bus = new app.event.AnyThreadBus();
        Glide.tearDown();
        try {
            // The private field names must match the libraries' own. A rename there throws, and
            // the catch below turns that into a failed start instead of a test run with stale
            // flags.
            Field tagUsed = ViewTarget.class.getDeclaredField("isTagUsedAtLeastOnce");
            tagUsed.setAccessible(true);
            tagUsed.set(null, false);
            Field clicksEnabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicksEnabled.setAccessible(true);
            clicksEnabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // This call stays last: every reset must happen before MyApp's start-up sets the Glide tag
        // id and registers on the bus again.
        super.onCreate();
    }
}
