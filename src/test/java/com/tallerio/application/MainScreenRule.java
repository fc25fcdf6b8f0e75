/*
 * JUnit rule whose before starts either a LocalCatalogueServer on the folder or a socket that
 * resets every connection. It retries on BindException until the port frees. Its after brings a
 * launched activity down through pause, stop and destroy, then frees the port. launch and
 * idleUntil provide the waiting loop the tests share: idle the main looper, check the condition,
 * then sleep briefly so background threads can deliver. Tests may also call before and after
 * directly to switch hosts in the middle of a test.
 */
package com.tallerio.application;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.lifecycle.Lifecycle;

import by.lovesales.promotions.R;

import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import localserver.LocalCatalogueServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Shared test helper: serves a catalogue folder with LocalCatalogueServer on the port the app's
 * host settings name (res/values/hosts.xml), launches MainActivity and waits until the feed load
 * has reported (the initial progress view is gone). Use with @Rule in a Robolectric test:
 * <pre>
 *   &#64;Rule public MainScreenRule main = MainScreenRule.sampleCatalogue();
 *   MainActivity activity = main.launch();
 * </pre>
 * withFeed serves a short feed the test writes; the rule alone (without launch) serves the feed to
 * code under test. The port is shared by every test JVM on the machine, so the rule waits until it
 * is free.
 */
public class MainScreenRule extends ExternalResource {
    /**
     * Five minutes of retries for the port, since a test in another JVM may hold it.
     */
    private static final long PORT_WAIT_MS = 300_000;
    /**
     * Upper bound of each idleUntil wait, in milliseconds.
     */
    private static final long LOAD_WAIT_MS = 20_000;

    /**
     * Null selects the dead host instead of a server.
     */
    private final File folder;
    private LocalCatalogueServer server;
    private ServerSocket deadHost;
    /**
     * Set by launch; after uses it to tear the activity down.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Serves the folder (offers.xml, images); null: the host is down (it closes every connection).
     */
    public MainScreenRule(File folder) {
        this.folder = folder;
    }

    /** The sample catalogue in stubs/catalogue (three leaflets of three stores). */
    public static MainScreenRule sampleCatalogue() {
        return new MainScreenRule(new File("stubs/catalogue"));
    }

    /**
     * A temp folder that holds only the given offers.xml (no images): for tests with their own
     * short feed.
     */
    public static MainScreenRule withFeed(String offersXml) {
        try {
            File folder = Files.createTempDirectory("catalogue").toFile();
            Files.write(new File(folder, "offers.xml").toPath(), offersXml.getBytes(StandardCharsets.UTF_8));
            // deleteOnExit removes paths in the reverse order of registration. The folder is
            // registered first, so offers.xml is deleted before it and the folder is empty by
            // then.
            folder.deleteOnExit();
            new File(folder, "offers.xml").deleteOnExit();
            return new MainScreenRule(folder);
        } catch (IOException e) {
            // Unchecked, so the factory can be used in a field initialiser.
            throw new IllegalStateException(e);
        }
    }

    /** No catalogue server: every connection to the host fails. */
    public static MainScreenRule serverDown() {
        return new MainScreenRule(null);
    }

    @Override
    protected void before() throws Throwable {
        // Deadline for the retry loop below.
        long end = System.currentTimeMillis() + PORT_WAIT_MS;
        while (true) {
            try {
                if (folder != null) {
                    server = new LocalCatalogueServer(folder, LocalCatalogueServer.DEFAULT_PORT).start();
                } else {
                    startDeadHost();
                }
                return;
            } catch (BindException e) {
                // Only BindException is retried; any other failure propagates at once.
                if (System.currentTimeMillis() > end) throw e;
                // Polls every 200 ms until the port frees or the deadline passes.
                Thread.sleep(200);
            }
        }
    }

    @Override
    protected void after() {
        if (controller != null) {
            // As far as the test has not taken the activity there itself.
            Lifecycle.State state = controller.get().getLifecycle().getCurrentState();
            // The state is read once, before any step. An activity left RESUMED goes through all
            // three steps, one left CREATED only through destroy, and one already DESTROYED
            // through none.
            if (state.isAtLeast(Lifecycle.State.RESUMED)) controller.pause();
            if (state.isAtLeast(Lifecycle.State.STARTED)) controller.stop();
            if (state != Lifecycle.State.DESTROYED) controller.destroy();
        }
        if (server != null) {
            // Frees the port for the next test or another JVM.
            server.stop();
        }
        if (deadHost != null) {
            try {
                // Closing also ends the accept loop, because accept throws and isClosed becomes
                // true.
                deadHost.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Starts MainActivity and waits until the feed load has reported online or offline. */
    public MainActivity launch() {
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> controller.get().findViewById(R.id.initalEmptyView).getVisibility() == View.GONE);
        return controller.get();
    }

    public ActivityController<MainActivity> controller() {
        return controller;
    }

    /**
     * Runs the main looper (and lets background work go on) until the condition holds; fails
     * after 20 s.
     */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + LOAD_WAIT_MS;
        while (true) {
            // Runs the queued main-looper tasks, including results that background threads posted
            // since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met within 20 s");
            try {
                // The short sleep gives background threads time to post new work before the next
                // idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interruption fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }

    private void startDeadHost() throws IOException {
        deadHost = new ServerSocket(LocalCatalogueServer.DEFAULT_PORT, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!deadHost.isClosed()) {
                try (Socket socket = deadHost.accept()) {
                    // Linger on with timeout 0 makes close send a TCP reset instead of a normal
                    // shutdown, so the client sees a failed connection rather than an empty reply.
                    socket.setSoLinger(true, 0);
                } catch (IOException ignored) {
                }
            }
        });
        // A daemon thread, so a loop still running cannot keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }
}
