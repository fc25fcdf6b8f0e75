/*
 * Supplies the selection markers for one leaflet page to a SelectableTouchImageView. While the
 * view is attached, it subscribes to a SelectionSource for its page url. Loading runs on the io
 * scheduler and results are applied on the main thread. Each emission replaces the whole list and
 * triggers a redraw through notifyChanged.
 */
package com.tallerio.application.view.shoppinglist.leaflet;

import com.tallerio.application.models.LeafletSelection;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LeafletAdapter extends SelectableTouchImageView.Adapter<LeafletSelection> {

    private final SelectionSource source;
    private final String pageUrl;
    private final int pageIndex;
    private List<LeafletSelection> selections = new ArrayList<>();
    private Disposable disposable = null;

    public LeafletAdapter(SelectionSource source, String pageUrl, int pageIndex) {
        this.source = source;
        this.pageUrl = pageUrl;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onAttached() {
        super.onAttached();
        // Disposes any earlier subscription, so repeated attaches never leave two streams writing
        // the same list.
        if (disposable != null)
            disposable.dispose();
        disposable = source
                .loadSelections(getPageUrl())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(leafletSelectionEntities -> {
                            // Cleared and refilled on the main thread only, because observeOn
                            // moves every emission there before this runs.
                            selections.clear();
                            selections.addAll(leafletSelectionEntities);
                            notifyChanged();
                        }
                );

    }

    @Override
    public void onDetached() {
        super.onDetached();
        // The list is kept after detaching, so after a reattach the last items still show until
        // the new load emits.
        if (disposable != null)
            disposable.dispose();
    }

    @Override
    public Collection<LeafletSelection> getItems() {
        // Returns a copy, so a caller iterating during a draw or hit test is unaffected when a
        // later emission clears and refills the list.
        return new ArrayList<>(selections);
    }

    @Override
    public String getPageUrl() {
        return pageUrl;
    }

    @Override
    public int getPageIndex() {
        return pageIndex;
    }

    public interface SelectionSource {
        Observable<List<LeafletSelection>> loadSelections(String pageUrl);
    }
}
