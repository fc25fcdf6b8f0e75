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
 * Base for list fragments. The host passed to onAttach(...) must implement
 * MainActivityFragmentsListener, or attaching throws.
 */
public abstract class ListableFragment extends Fragment implements LeafletClickListener, ReloadListener {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host without the callbacks fails at once with a RuntimeException that names that host.
        if (context instanceof MainActivityFragmentsListener) {
            listener = (MainActivityFragmentsListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement MainActivityFragmentsListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference so it is not kept after onDetach().
        listener = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // loadData runs here only when getUserVisibleHint() is true.
        if (getUserVisibleHint()) {
            loadData();
        }
    }



    @Override
    public void onStart() {
        super.onStart();
        // Clearing the flag makes later reload() calls skip refreshContent until the next load
        // completes.
        needsRefresh = false;
        TallerioApplication.getBus().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        needsRefresh = false;
        TallerioApplication.getBus().unregister(this);

    }

    /**
     * refreshContent runs here only if refreshAfterLoad has run since the last onStart or onStop.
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Same rule as the Context overload: a host without the callbacks throws.
        if (activity instanceof MainActivityFragmentsListener) {
            listener = (MainActivityFragmentsListener) activity;
        } else {
            throw new RuntimeException(activity.toString()
                    + " must implement MainActivityFragmentsListener");
        }	}

    /**
     * Called by the main screen when this fragment's page is selected: runs the same reload as
     * ReloadListener.
     */
    @Override
    public void onPageShown() {
        reload();
    }

    @Override
    public void onLeafletSelected(Leaflet leaflet) {
        ImagesActivityBase.openLeaflet(leaflet, getActivity());
    }
}
