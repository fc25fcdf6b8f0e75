/*
 * Lists saved leaflets taken from the CatalogueLists singleton's sorted offline list.
 * reloadTallerio pushes that list into the adapter and shows the empty view when it has no
 * entries. Pull-to-refresh only asks LeafletRepository to load. The resulting TallerioLoadedEvent
 * arrives through the Otto bus at tallerioLoaded, which reloads the rows and stops the spinner.
 * The bus is registered only between onResume and onPause, so events posted while the screen is
 * paused are not received. onCreate therefore loads once directly. Delete confirmation removes the
 * leaflet through OfflineLeafletDownloader and then rebuilds the grid. Opening logs the leaflet
 * before starting OfflineImagesActivity.
 */
package com.tallerio.application.view.offlines;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.OfflineImagesActivity;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.models.OfflineLeaflet;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.modules.OfflineLeafletDownloader;
import com.tallerio.application.view.common.ToolbarActivity;

import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

import java.util.List;

/**
 * Two-column grid of saved tallerio; opening starts the image viewer, and deleting asks for
 * confirmation first.
 */
public class OfflineTallerioActivity extends ToolbarActivity implements OfflineLeafletListener {
    /**
     * Created in onCreate and null before it.
     */
    OfflineLeafletAdapter adapter;
    /**
     * Holds this activity once onCreate has run; the delete dialog is built with it.
     */
    private Context context;

    SwipeRefreshLayout offlineTallerioListSwipeToRefresh;

    RecyclerView recyclerView;

    /**
     * Read from the application when the activity object is constructed, before onCreate.
     */
    Bus eventBus = TallerioApplication.getBus();

    View offlinesEmptyView;


    public void refresh() {
        reloadTallerio();
        // Stops the spinner started by a pull; it also runs after load events that no pull
        // started, where it has no visible effect.
        offlineTallerioListSwipeToRefresh.setRefreshing(false);
    }

    protected void reloadTallerio() {
        List<OfflineLeaflet> tallerio = getOfflineTallerio();

        adapter.setTallerio(tallerio);
        // The empty view is shown when the list is empty and hidden otherwise.
        if (tallerio.isEmpty()) {
            offlinesEmptyView.setVisibility(View.VISIBLE);
        }else if(adapter != null){
            offlinesEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLeafletDelete(final OfflineLeaflet leaflet) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.popUpDialog_delete);
        // The store name is inserted into the message resource's format placeholder.
        builder.setMessage(String.format(context.getString(R.string.popUpDialog_deleteMessage), leaflet.getVisibleStoreName()));
        builder.setNegativeButton(R.string.popUpDialog_No, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.popUpDialog_Yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                OfflineLeafletDownloader.getInstance().removeOfflineLeaflet(leaflet);
                dialog.dismiss();
                // The grid is rebuilt from getOfflineTallerio after the removal call, rather than
                // edited in place.
                reloadTallerio();
            }
        });
        builder.create().show();
    }

    @Override
    public void onLeafletOpen(OfflineLeaflet leaflet) {
        Intent intent = new Intent(this, OfflineImagesActivity.class);

        // putExtra accepts the leaflet object only because OfflineLeaflet is Parcelable or
        // Serializable; it is stored under the key "leaflet".
        intent.putExtra("leaflet", leaflet);

        // The open is logged before the viewer starts.
        OfflineLeafletDownloader.getInstance().logOfflineLeaflet(leaflet);
        startActivity(intent);
    }

    @Subscribe
    public void tallerioLoaded(TallerioLoadedEvent event) {
        refresh();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_offline);

        resetToolbar();
        // Must follow setContentView, because the binding looks the views up in the inflated
        // layout; every field used below comes from here.
        ButterKnife.bind(this);

        context = this;

        // Two vertical columns whose items keep their own heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        adapter = new OfflineLeafletAdapter(context, this);
        recyclerView.setAdapter(adapter);

        // Pull-to-refresh only starts a repository load; rows change when the loaded event reaches
        // tallerioLoaded.
        offlineTallerioListSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LeafletRepository.getInstance().loadTallerio();
            }
        });

        // Shows saved tallerio at once without waiting for a load event.
        reloadTallerio();
    }

    @Override
    protected void onPause() {
        // Registration is limited to the resumed period and stays paired one-to-one with register
        // in onResume.
        eventBus.unregister(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackSavedNavigation(this);
        if (adapter != null) {
            // Re-binds the existing rows without reading the saved list again.
            adapter.notifyDataSetChanged();
        }

        eventBus.register(this);
    }

    List<OfflineLeaflet> getOfflineTallerio() {
        // The list comes back already sorted; no sorting happens here.
        return CatalogueLists.getInstance().getSortedOfflineTallerio();
    }

    /**
     * Launches this screen from the given activity with a plain intent carrying no extras.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, OfflineTallerioActivity.class);
        activity.startActivity(intent);
    }
}
