/*
 * Extends the Otto Bus so that posting works from any thread while subscribers still run only on
 * the main thread. Posts made on the main thread are delivered at once; posts from other threads
 * are queued on the main looper and delivered later, in the order they were queued.
 */
package app.event;

import android.os.Handler;
import android.os.Looper;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

/**
 * Bus that may be used from any thread. Events posted off the main thread are handed to the main
 * thread, so subscribers always run there.
 */
public class AnyThreadBus extends Bus {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AnyThreadBus() {
        // ThreadEnforcer.ANY stops Bus from rejecting register, unregister and post calls made off
        // the main thread.
        super(ThreadEnforcer.ANY);
    }

    @Override
    public void post(final Object event) {
        // Comparing loopers tells whether the caller is on the main thread; a background thread
        // without a looper gets null and takes the handler path.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.post(event);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Qualified super calls Bus.post directly, so the event is delivered rather
                    // than handed back to this override.
                    AnyThreadBus.super.post(event);
                }
            });
        }
    }

}
