package com.tallerio.application.common.viewRelated;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing = 0;
    private boolean evenGrid = false;

    public SpacingItemDecoration(int spacingPixels){
        spacing = spacingPixels;
    }

    public SpacingItemDecoration(int spacingPixels, boolean evenGrid){
        spacing = spacingPixels;
        this.evenGrid = evenGrid;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        final int position = parent.getChildAdapterPosition(view);
        final boolean finalElement = position == state.getItemCount() -1;
        // Only the item at state.getItemCount() - 1 gets bottom spacing and no top. With evenGrid,
        // the item at state.getItemCount() - 2 does too when state.getItemCount() is even. With 6
        // and evenGrid that is positions 4 and 5; with 7 it is only 6.
        if(finalElement || (evenGrid && state.getItemCount() % 2 == 0 && position == state.getItemCount() - 2)){
            outRect.bottom = spacing;
            outRect.top = 0;
        }
    }
}
