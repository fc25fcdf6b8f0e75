/*
 * Sets up an ItemTouchHelper callback that allows swiping both ways and no dragging, and turns off
 * swiping for every holder that is not a product row. Before a swiped row is drawn, a rectangle in
 * the remove colour is painted over the area the row has uncovered, on whichever side dX points
 * to. A subclass supplies onSwiped and must remove the item there.
 */
package com.tallerio.application.features.shoppinglist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.view.shoppinglist.list.adapter.ShoppingListAdapter;

/**
 * Swipe to either side removes a product row: the subclass does the removal in onSwiped. Other
 * rows (store headers, spacers, the clear button) don't move, and no row can be dragged. While a
 * row moves, the uncovered part shows the remove colour.
 */
public abstract class SwipeRemoveCallback extends ItemTouchHelper.SimpleCallback {
    private final ColorDrawable background;

    public SwipeRemoveCallback(Context context) {
        // 0 drag directions and LEFT plus RIGHT as swipe directions; this is what
        // super.getSwipeDirs returns for product rows.
        super(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
        background = new ColorDrawable(ContextCompat.getColor(context, R.color.shopping_list_swipe_remove));
    }

    @Override
    public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Returning 0 for other holders means ItemTouchHelper never starts a swipe on them.
        return viewHolder instanceof ShoppingListAdapter.ItemViewHolder ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // false means no move ever happens, which also holds because no drag directions are set.
        return false;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;
        // dX is the row's horizontal offset. Example: dX 120 colours from the left edge to left +
        // 120; dX -80 colours from right - 80 to the right edge. At dX 0 the else branch gives an
        // empty rectangle.
        if (dX > 0) {
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + (int) dX, itemView.getBottom());
        } else {
            background.setBounds(itemView.getRight() + (int) dX, itemView.getTop(), itemView.getRight(), itemView.getBottom());
        }
        // The colour is drawn before super moves and draws the row, so the row covers it and only
        // the uncovered part shows.
        background.draw(c);
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }
}
