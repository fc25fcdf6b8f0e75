/*
 * Feeds saved leaflets to a RecyclerView. Each row is inflated from one layout and handed the
 * adapter's listener. Binding sets the holder's position before its leaflet, so the holder can
 * pick a placeholder. setTallerio replaces both lists with copies of the input and redraws every
 * row.
 */
package com.tallerio.application.view.offlines;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.models.OfflineLeaflet;

import java.util.ArrayList;
import java.util.List;

/**
 * displayedTallerio drives the rows; tallerio holds the whole list last passed to setTallerio.
 */
public class OfflineLeafletAdapter extends RecyclerView.Adapter<OfflineLeafletHolder> {
    private List<OfflineLeaflet> tallerio = new ArrayList<>();
    private List<OfflineLeaflet> displayedTallerio = new ArrayList<>();

    private final LayoutInflater inflater;
    private final OfflineLeafletListener listener;

    public OfflineLeafletAdapter(Context context, OfflineLeafletListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.displayedTallerio.size();
    }

    @Override
    public void onBindViewHolder(OfflineLeafletHolder holder, int position) {
        OfflineLeaflet leaflet = this.displayedTallerio.get(position);

        // Must run before bind, because bind reads the position to choose the placeholder
        // drawable.
        holder.setPosition(position);
        holder.bind(leaflet);
    }

    @Override
    public OfflineLeafletHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View v = this.inflater.inflate(R.layout.tallerio_list_leaflet_wrapper, parent, false);

        return new OfflineLeafletHolder(v, this.listener);
    }

    public void setTallerio(List<OfflineLeaflet> tallerio) {
        // Copying into the adapter's own lists means later changes to the caller's list do not
        // alter the rows until setTallerio is called again.
        this.tallerio.clear();
        this.tallerio.addAll(tallerio);

        this.displayedTallerio.clear();
        this.displayedTallerio.addAll(this.tallerio);

        notifyDataSetChanged();
    }
}
