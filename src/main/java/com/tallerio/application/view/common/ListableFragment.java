package com.tallerio.application.view.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tallerio.application.ImagesActivityBase;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.models.Leaflet;
import com.tallerio.application.refresh.listeners.ReloadListener;
import com.tallerio.application.view.tallerio.LeafletClickListener;

/**
 * Base for list fragments. The host passed to a(...) must implement MainActivityFragmentsListener,
 * or attaching throws.
 */
public abstract class ListableFragment extends Fragment implements LeafletClickListener, ReloadListener {

    @Override
    public void a(Context context) {
        super.a(context);

        // A host without the callbacks fails at once with a RuntimeException that names that host.
        if (context instanceof MainActivityFragmentsListener) {
            listener = (MainActivityFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MainActivityFragmentsListener");
        }
    }

    @Override
    public void a0() {
        super.a0();
        // Clears the host reference so it is not kept after a0().
        listener = null;
    }

    @Override
    public void c0() {
        super.c0();
        // loadData runs here only when K() is true.
        if (K()) {
            loadData();
        }
    }



    @Override
    public void d0() {
        super.d0();
        // Clearing the flag makes later reload() calls skip refreshContent until the next load
        // completes.
        needsRefresh = false;
        TallerioApplication.getDiagnostics().b(this);
    }

    @Override
    public void e0() {
        super.e0();
        needsRefresh = false;
        TallerioApplication.getDiagnostics().c(this);

    }

    /**
     * refreshContent runs here only if refreshAfterLoad has run since the last d0 or e0.
     */
    @Override
    public void reload() {
        loadData();
        if (needsRefresh) {
            refreshContent();
        }
    }

    protected abstract void refreshContent();

    protected abstract void loadData();

    public void tallerioLoaded(TallerioLoadedEvent event) {
        // The null check covers events that arrive before the view binding has set the field.
        if (listSwipeToRefresh != null) {
            listSwipeToRefresh.setRefreshing(false);
        }
        refreshAfterLoad();
    }


    protected void refreshAfterLoad() {
        refreshContent();
        // The flag is set after refreshing, so later reload() calls refresh again.
        needsRefresh = true;
    }

    protected boolean needsRefresh = false;
    protected MainActivityFragmentsListener listener;
    protected SwipeRefreshLayout listSwipeToRefresh;

    @Override
    public void a(Activity activity) {
        super.a(activity);

        // Same rule as the Context overload: a host without the callbacks throws.
        if (activity instanceof MainActivityFragmentsListener) {
            listener = (MainActivityFragmentsListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement MainActivityFragmentsListener");
        }	}

    @Override
    public void onLeafletSelected(Leaflet leaflet) {
        ImagesActivityBase.openLeaflet(leaflet, j());
    }
}
