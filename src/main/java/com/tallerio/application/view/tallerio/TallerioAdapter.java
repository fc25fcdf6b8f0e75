/*
 * RecyclerView adapter that keeps a full leaflet list and a filtered copy, and shows only the
 * filtered one. setTallerio replaces both lists with the new data, and filter rebuilds the
 * filtered list from the full one using Leaflet.matchesSearch. Each holder is inflated from one of
 * two layouts, chosen once in the constructor.
 */
package com.tallerio.application.view.tallerio;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.models.Leaflet;

import java.util.ArrayList;
import java.util.List;

public class TallerioAdapter extends RecyclerView.Adapter<LeafletHolder> implements ListSource<Leaflet> {

    /**
     * The adapter owns both lists; setTallerio copies the elements in, so later adds or removes on
     * the caller's list do not show here.
     */
    private List<Leaflet> tallerio = new ArrayList<>();
    private List<Leaflet> filteredTallerio = new ArrayList<>();
    private final int viewType;
    private final Context context;
    protected final LeafletClickListener clickListener;
    protected final LayoutInflater inflater;

    public final static int WRAPPER_ROWS_VIEW_TYPE = 1;
    public final static int WRAPPER_COLS_VIEW_TYPE = 2;

    public TallerioAdapter(Context context, int viewType, LeafletClickListener clickListener) {
        this.viewType = viewType;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(LeafletHolder holder, int position) {
        // The position indexes filteredTallerio, not the full list.
        Leaflet leaflet = this.filteredTallerio.get(position);
        holder.setPosition(position);
        holder.bindLeaflet(leaflet);
    }

    @Override
    public LeafletHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;
        // The layout depends on the constructor's viewType, not the parameter; any other value
        // throws when the first row is created.
        if (this.viewType == WRAPPER_ROWS_VIEW_TYPE) {
            view = inflater.inflate(R.layout.tallerio_list_leaflet_wrapper_rows, parent, false);
        } else if (this.viewType == WRAPPER_COLS_VIEW_TYPE) {
            view = inflater.inflate(R.layout.favourites_list_item_leaflet_wrapper, parent, false);
        } else {
            throw new IllegalStateException("Unknown view type");
        }
        return new LeafletHolder(view, clickListener);
    }

    @Override
    public int getItemCount() {
        return filteredTallerio.size();
    }

    public void setTallerio(List<Leaflet> newTallerio) {
        tallerio.clear();
        tallerio.addAll(newTallerio);
        filteredTallerio.clear();
        filteredTallerio.addAll(tallerio);
        notifyDataSetChanged();
    }

    public void filter(String searchTerm) {
        filteredTallerio.clear();
        // Null or empty restores the whole list; a term that matches 2 of 10 leaflets leaves
        // getItemCount at 2.
        if(TextUtils.isEmpty(searchTerm)){
            filteredTallerio.addAll(tallerio);
        } else {
            for (Leaflet leaflet : tallerio) {
                if (leaflet.matchesSearch(searchTerm)) {
                    filteredTallerio.add(leaflet);
                }
            }
        }
        ((Activity) this.context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TallerioAdapter.this.notifyDataSetChanged();
            }
        });
    }
}
