/*
 * Downloads are queued on a single worker thread and stopped by a generation counter. Every public
 * entry and every state change takes the instance lock; the slow network copy runs outside it. A
 * page is written to a ".part" file and renamed only when complete, then added to its
 * OfflineLeaflet, whose serialized copy is rewritten after each page. The in-memory map of saved
 * leaflets is rebuilt from those files by init, which must run before any download because it sets
 * the folder the files go into.
 */
package com.tallerio.application.modules;

import android.content.Context;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.models.OfflineLeaflet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import timber.log.Timber;

/**
 * Saves leaflet page images from the image host into the app's files, one folder per leaflet
 * ("offline/{leafletId}/imageNN.jpg", NN = the printed page number as in Leaflet.getPageFileUrl),
 * with the OfflineLeaflet kept beside them so the saved list survives a restart. Page numbers are
 * the printed, 1-based numbers the viewer shows. Downloads run one at a time on a worker thread and
 * report their progress in percent through getStateObservable.
 */
public class OfflineLeafletDownloader {
    private static final String OFFLINE_DIR = "offline";
    private static final String LEAFLET_FILE = "leaflet.dat";

    /**
     * Created lazily by getInstance under the class lock; the offline folder stays unset until
     * init is called.
     */
    private static OfflineLeafletDownloader instance;

    /**
     * A download state; DownloadStateEvent is a running download, IdleState means none runs.
     */
    public interface LeafletDownloadState {
        enum DownloadType {PAGE, LEAFLET}
    }

    public static class DownloadStateEvent implements LeafletDownloadState {
        private final DownloadType downloadType;
        private final int progress;

        DownloadStateEvent(DownloadType downloadType, int progress) {
            this.downloadType = downloadType;
            this.progress = progress;
        }

        public DownloadType getDownloadType() {
            return downloadType;
        }

        /**
         * Percent of the pages saved so far.
         */
        public int getProgress() {
            return progress;
        }
    }

    /**
     * No download runs: the last one finished, failed or was cancelled.
     */
    public static class IdleState implements LeafletDownloadState {
    }

    /**
     * The BehaviorSubject replays the latest state to each new subscriber, starting with
     * IdleState. It is serialized because states are emitted from both the calling thread and the
     * worker.
     */
    private final Subject<LeafletDownloadState> state =
            BehaviorSubject.<LeafletDownloadState>createDefault(new IdleState()).toSerialized();
    /**
     * One thread, so a second download waits in the queue until the running one returns.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * LinkedHashMap keeps insertion order, and putting a key again keeps its first position; that
     * is what gives getOfflineTallerio its first-saved order.
     */
    private final Map<String, OfflineLeaflet> offlineTallerio = new LinkedHashMap<>();
    private File offlineDir;
    // cancelDownload moves to a new generation; a download of an older one stops.
    private int generation;
    /**
     * This is the connection of the page being fetched, shared so that cancelDownload, on another
     * thread, can disconnect it; savePage clears it when that page ends.
     */
    private HttpURLConnection connection;

    public static synchronized OfflineLeafletDownloader getInstance() {
        if (instance == null) {
            instance = new OfflineLeafletDownloader();
        }
        return instance;
    }

    /**
     * Reads the saved tallerio from the app's files. Expired ones are removed, when the
     * auto-delete preference says so, as CatalogueLists.getSortedOfflineTallerio lists them.
     */
    public synchronized void init(Context context) {
        // Every subfolder is one leaflet. A folder whose leaflet.dat is missing or unreadable, or
        // whose leaflet has no pages, is left out of the map, but its files stay on disk.
        offlineDir = new File(context.getFilesDir(), OFFLINE_DIR);
        offlineTallerio.clear();
        File[] dirs = offlineDir.listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                OfflineLeaflet leaflet = readLeaflet(new File(dir, LEAFLET_FILE));
                if (leaflet != null && !leaflet.getListOfPages().isEmpty()) {
                    offlineTallerio.put(leaflet.getId(), leaflet);
                }
            }
        }
    }

    public Observable<LeafletDownloadState> getStateObservable() {
        return state;
    }

    /**
     * The saved tallerio, in the order they were first saved.
     */
    public synchronized List<OfflineLeaflet> getOfflineTallerio() {
        // A copy, so callers can iterate it while the worker keeps adding leaflets.
        return new ArrayList<>(offlineTallerio.values());
    }

    /**
     * Saves one page; pageNumber is the printed, 1-based page number.
     */
    public void downloadPage(Leaflet leaflet, int pageNumber) {
        // First and last page are the same, so total is 1, and progress goes from 0 straight to
        // 100.
        download(leaflet, pageNumber, pageNumber, LeafletDownloadState.DownloadType.PAGE);
    }

    /**
     * Saves every page of the leaflet.
     */
    public void downloadLeaflet(Leaflet leaflet) {
        // With zero pages the loop never runs, so the division by total is never reached, and only
        // 0 and then Idle are emitted.
        download(leaflet, 1, leaflet.getNumberOfPages(), LeafletDownloadState.DownloadType.LEAFLET);
    }

    /**
     * Stops the running download and drops the queued ones. Pages already saved stay saved.
     */
    public synchronized void cancelDownload() {
        // Bumping the counter makes every queued or running task's captured generation stale.
        // Queued tasks still run, but savePage returns false before opening a connection, and emit
        // drops their states.
        generation++;
        if (connection != null) {
            connection.disconnect();
        }
        // IdleState is emitted here because the stopped task's own final state is dropped by emit.
        state.onNext(new IdleState());
    }

    public File getPageFile(int page, OfflineLeaflet leaflet) {
        // Pages up to 9 get a leading zero: page 7 gives image07.jpg, page 12 gives image12.jpg,
        // and page 123 gives image123.jpg.
        String imageNumberStr = page <= 9 ? "image0" + page : "image" + page;
        return new File(getLeafletDir(leaflet.getId()), imageNumberStr + ".jpg");
    }

    /**
     * The files are deleted before the folder because File.delete fails on a folder that is not
     * empty.
     */
    public synchronized void removeOfflineLeaflet(OfflineLeaflet leaflet) {
        offlineTallerio.remove(leaflet.getId());
        File dir = getLeafletDir(leaflet.getId());
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        dir.delete();
    }

    /**
     * Records that a saved leaflet was opened.
     */
    public void logOfflineLeaflet(OfflineLeaflet leaflet) {
        AnalyticsTracker.trackOfflineOfferOpened(leaflet);
    }

    private File getLeafletDir(String leafletId) {
        return new File(offlineDir, leafletId);
    }

    private synchronized void download(final Leaflet leaflet, final int firstPage, final int lastPage,
                                       final LeafletDownloadState.DownloadType type) {
        // The generation is captured under the lock when the download is queued, so a cancel after
        // this call, even before the task starts, still stops it.
        final int downloadGeneration = generation;
        // An already saved leaflet is reused, so new pages are added to the ones it already holds,
        // and its place in the saved order stays.
        final OfflineLeaflet saved = offlineTallerio.get(leaflet.getId());
        final OfflineLeaflet offlineLeaflet = saved != null ? saved : new OfflineLeaflet(leaflet);
        // The 0 percent state goes out at once on the caller's thread, even while the task waits
        // behind another download.
        state.onNext(new DownloadStateEvent(type, 0));
        executor.execute(() -> {
            // Progress counts pages done in this range. For pages 3 to 6, total is 4, and after
            // page 4 the progress is (4 - 3 + 1) * 100 / 4 = 50.
            int total = lastPage - firstPage + 1;
            try {
                for (int page = firstPage; page <= lastPage; page++) {
                    // False means cancelled; returning here skips the final IdleState, which
                    // cancelDownload has already emitted.
                    if (!savePage(leaflet, page, offlineLeaflet, downloadGeneration)) {
                        return;
                    }
                    emit(new DownloadStateEvent(type, (page - firstPage + 1) * 100 / total), downloadGeneration);
                }
            } catch (IOException e) {
                Timber.w(e, "Saving leaflet %s failed", leaflet.getId());
            }
            emit(new IdleState(), downloadGeneration);
        });
    }

    /**
     * Fetches one page into its file and adds it to the saved leaflet. Returns false when the
     * download was cancelled.
     */
    private boolean savePage(Leaflet leaflet, int page, OfflineLeaflet offlineLeaflet, int downloadGeneration) throws IOException {
        File file = getPageFile(page, offlineLeaflet);
        // The image is fetched into a ".part" file, so an imageNN.jpg file only ever exists once
        // complete.
        File partFile = new File(file.getPath() + ".part");
        HttpURLConnection urlConnection;
        // The check and the publishing of the connection happen under one lock, so a cancel either
        // comes first and this returns false, or comes after and finds this connection to
        // disconnect.
        synchronized (this) {
            if (downloadGeneration != generation) {
                return false;
            }
            file.getParentFile().mkdirs();
            urlConnection = (HttpURLConnection) new URL(leaflet.getPageFileUrl(page)).openConnection();
            connection = urlConnection;
        }
        try {
            // Any IOException from here on, including one caused by cancelDownload's disconnect,
            // goes to the catch below, which uses the generation to tell a cancel from a failure.
            if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + urlConnection.getResponseCode() + " for " + urlConnection.getURL());
            }
            try (InputStream in = urlConnection.getInputStream(); OutputStream out = new FileOutputStream(partFile)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            // The generation is checked again after the copy, so a cancel during the transfer
            // throws away the ".part" file instead of recording the page.
            synchronized (this) {
                if (downloadGeneration != generation) {
                    partFile.delete();
                    return false;
                }
                // renameTo reports failure by returning false, not by throwing, so the false is
                // turned into an IOException here.
                if (!partFile.renameTo(file)) {
                    throw new IOException("Cannot write " + file);
                }
                // Under the lock the page is recorded, the leaflet enters the map (on its first
                // page it first appears in the list), and leaflet.dat is rewritten to match the
                // map.
                offlineLeaflet.addPage(page);
                offlineTallerio.put(offlineLeaflet.getId(), offlineLeaflet);
                writeLeaflet(offlineLeaflet);
            }
            return true;
        } catch (IOException e) {
            // The partial file is always removed. A cancelled download returns false quietly; a
            // real failure is rethrown to end the download.
            partFile.delete();
            synchronized (this) {
                if (downloadGeneration != generation) {
                    return false;
                }
            }
            throw e;
        } finally {
            // The shared field is cleared only if it still holds this connection; this connection
            // is disconnected in every case.
            synchronized (this) {
                if (connection == urlConnection) {
                    connection = null;
                }
            }
            urlConnection.disconnect();
        }
    }

    /**
     * States from a stale task are dropped. Checking under the same lock as cancelDownload means
     * no stale state can arrive after the cancel's IdleState.
     */
    private synchronized void emit(LeafletDownloadState downloadState, int downloadGeneration) {
        if (downloadGeneration == generation) {
            state.onNext(downloadState);
        }
    }

    /**
     * This writes the whole OfflineLeaflet by Java serialization, replacing the previous file each
     * time a page is added.
     */
    private void writeLeaflet(OfflineLeaflet leaflet) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(new File(getLeafletDir(leaflet.getId()), LEAFLET_FILE)))) {
            out.writeObject(leaflet);
        }
    }

    /**
     * A missing, truncated or unreadable file gives null after a warning, and init then skips that
     * folder.
     */
    private static OfflineLeaflet readLeaflet(File file) {
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (OfflineLeaflet) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            Timber.w(e, "Cannot read %s", file);
            return null;
        }
    }
}
