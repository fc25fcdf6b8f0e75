/*
 * Relays a leaflet downloader's state stream to the UI as LiveData and forwards download and
 * cancel requests to that downloader. The constructor observes the stream on the main thread, so
 * onDownloadStateChanged can call setValue, which must run there. A DownloadStateEvent of any type
 * other than PAGE becomes an InProgressState carrying its progress, PAGE events are skipped, and
 * any other state becomes IdleState. The subscription is held in a CompositeDisposable that
 * dispose clears.
 */
package com.tallerio.application.modules.download;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.tallerio.application.models.Leaflet;
import com.tallerio.application.modules.OfflineLeafletDownloader;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LeafletDownloadViewModel implements io.reactivex.disposables.Disposable {

    public LeafletDownloadViewModel(OfflineLeafletDownloader downloader) {
        this.downloader = downloader;
        // The field initializers below run before this body, so disposables and state already
        // exist when the subscription is made.
        disposables.add(downloader.getStateObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloadStateChanged));
    }

    public interface DownloadState {}

    /**
     * These are inner, non-static classes, so each instance keeps a reference to the view model
     * that created it.
     */
    public class IdleState implements DownloadState {}

    public class InProgressState implements DownloadState {
        private int progress;

        InProgressState(int progress) {
            this.progress = progress;
        }

        public int getProgress() {
            return progress;
        }
    }

    private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private MutableLiveData<DownloadState> state = new MutableLiveData<>();

    private OfflineLeafletDownloader downloader;

    @Override
    public boolean isDisposed() {
        return disposables.isDisposed();
    }

    @Override
    public void dispose() {
        // clear() disposes the subscription but leaves the container usable, so isDisposed still
        // returns false after this call.
        disposables.clear();
    }

    public void cancelDownload() {
        downloader.cancelDownload();
    }

    public LiveData<DownloadState> getState() {
        return state;
    }

    public void downloadPage(Leaflet leaflet, int pageNumber) {
        downloader.downloadPage(leaflet, pageNumber);
    }

    public void downloadLeaflet(Leaflet leaflet) {
        downloader.downloadLeaflet(leaflet);
    }

    private void onDownloadStateChanged(OfflineLeafletDownloader.LeafletDownloadState downloadState) {
        if (downloadState instanceof OfflineLeafletDownloader.DownloadStateEvent) {
            OfflineLeafletDownloader.DownloadStateEvent dse =
                    (OfflineLeafletDownloader.DownloadStateEvent) downloadState;
            // A PAGE-type event leaves the current state value as it was.
            if (dse.getDownloadType() != OfflineLeafletDownloader.LeafletDownloadState.DownloadType.PAGE) {
                int p = dse.getProgress();
                timber.log.Timber.d("LeafletDownloadInProgress: %s", p);
                state.setValue(new InProgressState(p));
            }
        } else {
            // Any state that is not a DownloadStateEvent sets the UI back to idle.
            timber.log.Timber.d("LeafletDownloadIdle");
            state.setValue(new IdleState());
        }
    }
}
