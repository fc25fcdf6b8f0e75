package com.tallerio.application.view.pagers;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.tallerio.application.common.viewRelated.TouchImageView;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a TouchImageView decide whether it handles the scroll itself instead of the pager.
     */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        // When canScrollContent() is true the pager leaves the drag to the image view. Any other
        // view gets ViewPager's own check.
        if(v instanceof TouchImageView) {
            return ((TouchImageView) v).canScrollContent();
        }
        return super.canScroll(v, checkV, dx, x, y);
    }
}
