/*
 * Maps data-binding layout resource ids to the generated binding classes for two layouts. A static
 * sparse array turns each known layout id into a local key of 1 or 2. getDataBinder then checks
 * the root view's tag against the exact "layout/…_0" string for that layout before it constructs
 * the matching binding. collectDependencies gives the data-binding runtime the library's
 * base-adapter mapper as well.
 */
package com.tallerio.application;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.DataBinderMapperImpl;

import by.lovesales.promotions.R;

import com.tallerio.application.databinding.ImagesActivityBinding;
import com.tallerio.application.databinding.ItemsBinding;

import java.util.ArrayList;
import java.util.List;

public class LayoutBinderMapper extends DataBinderMapper {
    /**
     * Local keys start at 1 because SparseIntArray.get returns 0 for an id it does not hold, so 0
     * means the layout is not handled here.
     */
    private static final SparseIntArray layoutIds = new SparseIntArray(2);

    static {
        layoutIds.put(R.layout.activity_multi_magazine, 1);
        layoutIds.put(R.layout.activity_tile_preview, 2);
    }

    /**
     * An unregistered layoutId reads as 0, skips the whole block and returns null. A registered
     * layout whose root has no tag, or the wrong tag, throws instead.
     */
    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent dataBindingComponent, final View view, final int layoutId) {
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // The tag must equal the string for the same layout. For example, a root tagged
            // "layout/activity_tile_preview_0" passed with the activity_multi_magazine id reaches
            // the IllegalArgumentException.
            switch (localizedLayoutId) {
                case 1: {
                    if ("layout/activity_multi_magazine_0".equals(tag)) {
                        return new ImagesActivityBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_multi_magazine is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/activity_tile_preview_0".equals(tag)) {
                        return new ItemsBinding(dataBindingComponent, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_tile_preview is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    /**
     * Returns null for a null or empty array. For a known layout only the first view's tag is
     * checked, and no binding is built, so the result is null whenever nothing is thrown.
     */
    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent dataBindingComponent, final View[] views, final int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The initial capacity of 1 matches the single mapper added below.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new DataBinderMapperImpl());
        return result;
    }
}
