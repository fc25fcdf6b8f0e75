/*
 * Robolectric tests of saved leaflets, run against the sample catalogue or against a custom
 * HttpServer on the same port. Saved pages land under the app's files dir at
 * offline/id/image0N.jpg, and savedFile and served compare them byte for byte with the catalogue.
 * Tests call MainScreenRule before and after by hand to switch the host between up and down. They
 * re-init OfflineLeafletDownloader to mimic a restart and check the saved list through
 * OfflineTallerioActivity. Helpers lay lists out at a fixed size so their rows exist, and follow
 * each started Intent into the next activity.
 */
package com.tallerio.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import by.lovesales.promotions.R;

import com.sun.net.httpserver.HttpServer;
import com.tallerio.application.common.viewRelated.TouchImageView;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.modules.OfflineLeafletDownloader;
import com.tallerio.application.view.offlines.OfflineTallerioActivity;
import com.tallerio.application.view.tallerio.save.SaveLeafletFragment;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import localserver.LocalCatalogueServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Saving a leaflet or one page from the viewer (SaveLeafletFragment, the download
 * progress with its cancel button) and reading, deleting and auto-deleting saved leaflets.
 * The tests drive MainScreenRule's before/after themselves where the host goes down in between.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineLeafletsTest {
    /**
     * The same folder the sample rule serves; expected bytes are read from it.
     */
    private static final File CATALOGUE = new File("stubs/catalogue");
    /**
     * Leaflet ids of the sample catalogue; savedFile also uses them as the saved folder names.
     */
    private static final String ALFA = "ALFA01_202612_1_1";
    private static final String BETA = "BETA01_202612_1_1";
    private static final String GAMMA = "GAMM01_202612_1_1";

    @Test
    public void savesALeafletAndOnePageThenReadsThemFromTheFilesWithTheServerDown() throws Throwable {
        // before and after are called by hand because the server must go down between the two
        // halves of this test.
        MainScreenRule up = new MainScreenRule(CATALOGUE);
        up.before();
        try {
            MainActivity main = up.launch();

            ImagesActivity beta = openViewer(main, "Beta Store");
            save(beta, R.id.save_leaflet_button);
            // The last page existing is not enough; the progress view must also be gone, which
            // marks the whole download as finished.
            MainScreenRule.idleUntil(() -> savedFile(BETA, 3).exists()
                    && beta.findViewById(R.id.progress_view).getVisibility() == View.GONE);

            // Page 2 of Alfa, the page the viewer's counter shows as "02/04".
            ImagesActivity alfa = openViewer(main, "Alfa Market");
            ((ViewPager) alfa.findViewById(R.id.ImagesActivityPager)).setCurrentItem(1);
            // Lets the pager settle on position 1 before the sheet reads the current page.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            // save_page_button saves only the current page, so only ALFA's page 2 is written.
            save(alfa, R.id.save_page_button);
            MainScreenRule.idleUntil(() -> savedFile(ALFA, 2).exists());
        } finally {
            // The server stops before the checks, so the reads below depend on the disk alone.
            up.after();
        }
        for (int page = 1; page <= 3; page++) {
            // Each saved BETA page must equal the served file exactly.
            assertArrayEquals(served(BETA, page), Files.readAllBytes(savedFile(BETA, page).toPath()));
        }
        assertArrayEquals(served(ALFA, 2), Files.readAllBytes(savedFile(ALFA, 2).toPath()));
        // ALFA's page 1 was never saved.
        assertFalse(savedFile(ALFA, 1).exists());

        // As at a restart, the saved list is read back from the files.
        OfflineLeafletDownloader.getInstance().init(RuntimeEnvironment.getApplication());

        // Second half with the host down: every connection is reset, so the main screen goes
        // offline.
        MainScreenRule down = MainScreenRule.serverDown();
        down.before();
        try {
            MainActivity main = down.launch();
            assertEquals(View.VISIBLE, main.findViewById(R.id.noInternetInfo).getVisibility());
            // The saved-leaflets link in the no-internet panel opens the offline list.
            main.findViewById(R.id.noInternetSaved).performClick();
            OfflineTallerioActivity saved = startNext(main, OfflineTallerioActivity.class);

            RecyclerView list = saved.findViewById(R.id.tallerioListRecycler);
            // Both saved leaflets are listed, ALFA even though only part of it was saved.
            assertEquals(2, list.getAdapter().getItemCount());
            View alfaRow = row(list, "Alfa Market");
            // ALFA counts one page because only one was saved, although the online counter showed
            // four.
            assertEquals("1", ((TextView) alfaRow.findViewById(R.id.leafletItemPagesNumber)).getText().toString());
            View betaRow = row(list, "Beta Store");
            assertEquals("3", ((TextView) betaRow.findViewById(R.id.leafletItemPagesNumber)).getText().toString());

            betaRow.findViewById(R.id.leafletWrapper).performClick();
            OfflineImagesActivity viewer = startNext(saved, OfflineImagesActivity.class);
            // The offline counter counts saved pages and has no zero padding, unlike the online
            // 01/04.
            assertEquals("1/3", ((TextView) viewer.findViewById(R.id.ImagesActivityCurrentPageField)).getText().toString());
            TouchImageView page = viewer.findViewById(R.id.ImagesActivityPager).findViewWithTag("currentView0");
            // A drawable appearing shows the page was read from the saved file with no server
            // running.
            MainScreenRule.idleUntil(() -> page.getDrawable() != null);
        } finally {
            down.after();
        }
    }

    @Test
    public void cancelStopsTheDownloadAndKeepsThePagesSavedBeforeIt() throws Exception {
        // Holds BETA's second page until released, so the download can be cancelled with only page
        // 1 done.
        CountDownLatch gate = new CountDownLatch(1);
        // The sample catalogue, except that Beta's second page waits for the gate.
        HttpServer server = bind();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            try {
                if (path.equals("/" + BETA + "/image02.jpg")) {
                    // The wait is capped at 20 s, so a test that never counts down does not block
                    // the handler thread forever.
                    gate.await(20, TimeUnit.SECONDS);
                }
                File file = new File(CATALOGUE, path);
                // A missing file gets a 404 with an empty body.
                byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
                // A length of -1 in sendResponseHeaders means no body is sent, while 0 would mean
                // a chunked body.
                exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length == 0 ? -1 : body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            } catch (IOException | InterruptedException e) {
                // On failure the exchange is closed without a response, so the client sees a
                // broken connection.
                exchange.close();
            }
        });
        // A thread pool lets other requests be served while one handler blocks on the gate.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            // Launched without MainScreenRule, because this server occupies the rule's port
            // itself.
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            MainScreenRule.idleUntil(() -> main.findViewById(R.id.initalEmptyView).getVisibility() == View.GONE);

            ImagesActivity viewer = openViewer(main, "Beta Store");
            save(viewer, R.id.save_leaflet_button);
            View progress = viewer.findViewById(R.id.progress_view);
            TextView percent = progress.findViewById(R.id.progress_text_view);
            // One of three pages is saved, and 1/3 of 100 shows as 33%.
            MainScreenRule.idleUntil(() -> progress.getVisibility() == View.VISIBLE
                    && percent.getText().toString().equals("33%"));

            // Cancelling must hide the progress at once, while page 2's request is still blocked
            // on the gate.
            progress.findViewById(R.id.cancel_button).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.GONE, progress.getVisibility());

            // Releasing the gate lets page 2 answer; the cancelled download must not write that
            // page.
            gate.countDown();
            // Gives the download threads time to react to the released response before the checks.
            Thread.sleep(500);
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(View.GONE, progress.getVisibility());
            assertTrue(savedFile(BETA, 1).exists());
            assertFalse(savedFile(BETA, 2).exists());
            assertFalse(savedFile(BETA, 3).exists());
            // The saved list keeps BETA with only the page saved before the cancel.
            List<OfflineLeaflet> saved = CatalogueLists.getInstance().getSortedOfflineTallerio();
            assertEquals(1, saved.size());
            assertEquals(1, saved.get(0).getPageCount());
        } finally {
            gate.countDown();
            server.stop(0);
        }
    }

    @Test
    public void aLongPressDeletesASavedLeafletOnlyAfterYes() throws Throwable {
        MainScreenRule rule = MainScreenRule.sampleCatalogue();
        rule.before();
        try {
            MainActivity main = rule.launch();
            // Saves GAMMA directly through the downloader, without going through the viewer's
            // sheet.
            OfflineLeafletDownloader.getInstance().downloadLeaflet(LeafletRepository.getInstance().findLeafletById(GAMMA));
            // Waits until page 2 is on disk before opening the saved list.
            MainScreenRule.idleUntil(() -> savedFile(GAMMA, 2).exists());

            // Opens the saved list the way the drawer does, by passing its menu item to the
            // activity.
            main.onNavigationItemSelected(((com.google.android.material.navigation.NavigationView)
                    main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_saved));
            OfflineTallerioActivity saved = startNext(main, OfflineTallerioActivity.class);
            RecyclerView list = saved.findViewById(R.id.tallerioListRecycler);

            AlertDialog dialog = longPress(list, "Gamma Shop");
            // The confirm dialog names the store whose leaflet would be deleted.
            assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("Gamma Shop"));
            // The negative answer keeps both the row and the files.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(1, list.getAdapter().getItemCount());
            assertTrue(savedFile(GAMMA, 1).exists());

            // A second long press shows a new dialog, and its positive button deletes the leaflet.
            longPress(list, "Gamma Shop").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals(0, list.getAdapter().getItemCount());
            assertEquals(View.VISIBLE, saved.findViewById(R.id.offlinesEmptyView).getVisibility());
            // Deleting removes the leaflet's whole folder, not only its pages.
            assertFalse(savedFile(GAMMA, 1).getParentFile().exists());
        } finally {
            rule.after();
        }
    }

    @Test
    public void expiredSavedLeafletsGoOnlyWhenAutoDeleteIsOn() throws Throwable {
        File folder = Files.createTempDirectory("catalogue").toFile();
        String oldId = "OLDL01_202001_1_1";
        // A feed written for this test: one offer whose validity ended in the past and one still
        // valid.
        Files.write(new File(folder, "offers.xml").toPath(), ("<offers>"
                + offer(oldId, "Old Shop", "01.01.2020", "31.01.2020")
                + offer(BETA, "Beta Store", "01.11.2026", "31.12.2030") + "</offers>").getBytes(StandardCharsets.UTF_8));
        for (String id : new String[]{oldId, BETA}) {
            new File(folder, id).mkdirs();
            // Both leaflets reuse BETA's first page image as their single page.
            Files.write(new File(folder, id + "/image01.jpg").toPath(), served(BETA, 1));
        }
        MainScreenRule rule = new MainScreenRule(folder);
        rule.before();
        try {
            rule.launch();
            OfflineLeafletDownloader downloader = OfflineLeafletDownloader.getInstance();
            downloader.downloadLeaflet(LeafletRepository.getInstance().findLeafletById(oldId));
            downloader.downloadLeaflet(LeafletRepository.getInstance().findLeafletById(BETA));
            // Both downloads are done once the downloader lists two saved leaflets.
            MainScreenRule.idleUntil(() -> downloader.getOfflineTallerio().size() == 2);

            Application app = RuntimeEnvironment.getApplication();
            String key = app.getString(R.string.pref_autodelete_key);
            // commit writes synchronously, unlike apply, so the value is in place before the list
            // is read.
            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, false).commit();
            // With auto-delete off, the expired leaflet stays listed and on disk.
            assertEquals(2, savedListSize());
            assertTrue(savedFile(oldId, 1).exists());

            PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, true).commit();
            // savedListSize builds a new activity, so the preference is read afresh; with it on,
            // the expired leaflet leaves the list and its files are deleted.
            assertEquals(1, savedListSize());
            assertFalse(savedFile(oldId, 1).exists());
            assertTrue(savedFile(BETA, 1).exists());
        } finally {
            rule.after();
        }
    }

    /**
     * Builds one offer element with a single page, a fixed category and a fixed zip code.
     */
    private static String offer(String id, String store, String from, String to) {
        return "<offer><id>" + id + "</id><storeName>" + store + "</storeName><category>Food</category>"
                + "<numberOfPages>1</numberOfPages><validFrom>" + from + "</validFrom><validTo>" + to
                + "</validTo><zipCodes>220000</zipCodes></offer>";
    }

    private static int savedListSize() {
        // Starts a new activity on each call, so the count reflects the current preference and
        // files.
        OfflineTallerioActivity saved = Robolectric.buildActivity(OfflineTallerioActivity.class).setup().get();
        return ((RecyclerView) saved.findViewById(R.id.tallerioListRecycler)).getAdapter().getItemCount();
    }

    /** Taps the leaflet of the store in the promotions tab and starts the viewer it asks for. */
    private static ImagesActivity openViewer(MainActivity main, String storeName) {
        RecyclerView list = main.pagerAdapter.getFragment(0).getView().findViewById(R.id.tallerioListRecycler);
        // Any row means the list has loaded; row then picks the store by name.
        MainScreenRule.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, storeName).findViewById(R.id.leafletWrapper).performClick();
        return startNext(main, ImagesActivity.class);
    }

    /** The viewer's save button, then the given button of the save sheet. */
    private static void save(ImagesActivity viewer, int buttonId) {
        // Each idle flushes pending main-thread work: before the tap, after the sheet opens, and
        // after the button acts.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        viewer.findViewById(R.id.ImagesActivitySaveButton).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The sheet is found by the tag the viewer shows it under.
        SaveLeafletFragment sheet = (SaveLeafletFragment) viewer.getSupportFragmentManager()
                .findFragmentByTag("SAVE_LEAFLET_FRAGMENT_TAG");
        assertNotNull(sheet);
        sheet.getView().findViewById(buttonId).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static AlertDialog longPress(RecyclerView list, String storeName) {
        row(list, storeName).findViewById(R.id.leafletWrapper).performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Takes the most recently shown dialog to be the confirm this long press opened.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View row(RecyclerView list, String storeName) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A RecyclerView creates row views only when laid out, so a fixed 1080 by 4000 layout
        // gives the short lists here room for their rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Rows are matched by their store-name text, so their order does not matter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (((TextView) row.findViewById(R.id.leafletItemStoreName)).getText().toString().equals(storeName)) {
                return row;
            }
        }
        // Fails when no laid-out row shows that store.
        throw new AssertionError("no row for " + storeName);
    }

    @SuppressWarnings("unchecked")
    private static <T extends android.app.Activity> T startNext(android.app.Activity from, Class<T> type) {
        // Consumes the next recorded Intent, so each call moves on to the next started activity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static File savedFile(String leafletId, int page) {
        // Builds the saved page's path; the single digit after image0 limits it to pages 1 to 9.
        return new File(RuntimeEnvironment.getApplication().getFilesDir(),
                "offline/" + leafletId + "/image0" + page + ".jpg");
    }

    private static byte[] served(String leafletId, int page) throws IOException {
        // The same relative path, inside the catalogue folder that the server serves.
        return Files.readAllBytes(new File(CATALOGUE, leafletId + "/image0" + page + ".jpg").toPath());
    }

    /** A server on the port the host settings name; waits while another test JVM holds it. */
    private static HttpServer bind() throws Exception {
        // Waits up to two minutes for the port, retrying every 200 ms.
        long end = System.currentTimeMillis() + 120_000;
        while (true) {
            try {
                // A backlog of 0 lets the system use its default backlog.
                return HttpServer.create(new InetSocketAddress("127.0.0.1", LocalCatalogueServer.DEFAULT_PORT), 0);
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) throw e;
                Thread.sleep(200);
            }
        }
    }
}
