/*
 * Shows shopping-list rows in a RecyclerView through a ListAdapter, which compares each newly
 * submitted list with ShoppingListEntry.DIFF_CALLBACK. Every row holder gets the listener given to
 * the adapter; binding fills the texts, shows the shared label only for shared lists, and sets
 * click handlers that pass row taps and popup menu choices to that listener. The adapter hands
 * itself to each holder as a SizedList so the menu can read the current row count.
 */
package com.tallerio.application.view.shoppinglist.dashboard.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.common.viewRelated.ItemActionListener;

public class ShoppingListDashboardAdapter extends ListAdapter<ShoppingListEntry, ShoppingListDashboardAdapter.ListEntryViewHolder> implements SizedList {

    private final ItemActionListener<ShoppingListEntry> listener;

    public ShoppingListDashboardAdapter(ItemActionListener<ShoppingListEntry> listener) {
        super(ShoppingListEntry.DIFF_CALLBACK);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ListEntryViewHolder holder, int position) {
        // Passes the adapter as SizedList so the holder can read the live size later instead of a
        // copy.
        holder.bind(getItem(position), position, this);
    }

    @Override
    public int size() {
        // Counts the rows of the currently shown list.
        return getItemCount();
    }

    @Override
    public ListEntryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_shopping_list_dashboard, parent, false);
        // Every holder shares the one listener given to the adapter.
        return new ListEntryViewHolder(v, listener);
    }

    public static class ListEntryViewHolder extends RecyclerView.ViewHolder {

        TextView itemName;
        TextView itemCount;
        TextView itemState;
        View itemMenu;
        View itemContainer;

        private final ItemActionListener<ShoppingListEntry> listener;

        public ListEntryViewHolder(View v, ItemActionListener<ShoppingListEntry> listener) {
            super(v);
            // Fills the view fields before bind reads them.
            ButterKnife.bind(this, v);
            this.listener = listener;
        }

        public void bind(final ShoppingListEntry entry, final int position, final SizedList sized) {
            itemName.setText(entry.name);
            itemCount.setText(entry.count);
            itemState.setVisibility(entry.shared ? View.VISIBLE : View.GONE);
            // Handlers are replaced on every bind, so a recycled holder always reports its newest
            // entry and the position it had at bind time.
            itemContainer.setOnClickListener(v -> listener.onItemClick(entry, position));
            // The size is read when the menu button is clicked, not at bind time, so a list that
            // has shrunk to one row since binding still hides Delete.
            itemMenu.setOnClickListener(v -> showMenu(entry, position, sized.size() == 1));
        }

        private void showMenu(ShoppingListEntry model, int position, boolean singleItem) {
            PopupMenu popup = new PopupMenu(itemView.getContext(), itemMenu);
            popup.inflate(R.menu.shopping_list_dashboard_menu);
            // Delete is hidden for the only entry, and onDeleteClick refuses it as well.
            popup.getMenu().findItem(R.id.menuDelete).setVisible(!singleItem);
            popup.setOnMenuItemClickListener(item -> {
                switch (item.getItemId()) {
                    case R.id.menuShare:
                        return listener.onShareClick(model, position);
                    case R.id.menuRename:
                        return listener.onRenameClick(model, position);
                    case R.id.menuDelete:
                        return listener.onDeleteClick(model, position);
                    default:
                        // Any id not in the three cases throws.
                        throw new IllegalArgumentException();
                }
            });
            popup.show();
        }

    }

}
