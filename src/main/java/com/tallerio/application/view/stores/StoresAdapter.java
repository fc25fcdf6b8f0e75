/*
 * Backs the store list with two lists. allStores holds the last full set given to replaceStores,
 * and visibleStores holds the rows actually shown; all positions and the item count refer to
 * visibleStores. replaceStores resets both lists, filter rebuilds visibleStores from allStores,
 * and refreshStore re-sorts both after a single store changes. The Store objects are shared
 * between the two lists, so a change to one Store shows in both.
 */
package com.tallerio.application.view.stores;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.models.Store;
import com.tallerio.application.modules.CatalogueLists;

import java.util.ArrayList;
import java.util.List;

public class StoresAdapter extends RecyclerView.Adapter<StoreHolder> {

    private final Context context;

    private final StoreActionListener listener;
    private final LayoutInflater inflater;

    private List<Store> allStores = new ArrayList<>();
    private List<Store> visibleStores = new ArrayList<>();


    public StoresAdapter(Context context, StoreActionListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);

        this.listener = listener;
    }


    @Override
    public void onBindViewHolder(StoreHolder viewHolder, int position) {
        Store store = visibleStores.get(position);

        viewHolder.setPosition(position);
        viewHolder.bind(store);
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = inflater.inflate(R.layout.stores_list_item_rows, viewGroup, false);
        // Every holder shares the same listener, so callbacks identify the row only by its Store.
        return new StoreHolder(view, listener);
    }

    @Override
    public int getItemCount() {
        return visibleStores.size();
    }

    /**
     * The stores are copied and any filter cleared. The redraw goes through runOnUiThread, so the
     * lists must only change on the UI thread; context must be an Activity, or the cast
     * throws ClassCastException.
     */
    public void replaceStores(List<Store> stores) {
        this.allStores.clear();
        this.allStores.addAll(stores);

        this.visibleStores.clear();
        this.visibleStores.addAll(allStores);

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void filter(String searchTerm) {
        visibleStores.clear();
        // A null or empty term restores the full list.
        if (TextUtils.isEmpty(searchTerm)) {
            visibleStores.addAll(allStores);
        } else {
            List<Store> copy = new ArrayList<>(allStores);

            for (Store s : copy) {
                // Matching is delegated to Store.matchesSearch and keeps the order of allStores.
                if (s.matchesSearch(searchTerm)) {
                    visibleStores.add(s);
                }
            }
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                notifyDataSetChanged();
            }
        });
    }

    public void refreshStore(Store store) {
        // Example: a store at position 4 is favourited and sorting puts it at 0;
        // notifyItemMoved(4, 0) animates just that row instead of redrawing the list.
        int oldIndex = visibleStores.indexOf(store);
        CatalogueLists.sortStores(visibleStores);
        CatalogueLists.sortStores(allStores);
        int newIndex = visibleStores.indexOf(store);

        notifyItemMoved(oldIndex, newIndex);
    }
}
