/*
 * Butter Knife binding that first lets the base class bind its views, then sets recyclerView to
 * the required categoriesListRecycler view. If that view is missing, it fails with an error naming
 * the field.
 */
package com.tallerio.application.view.categories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import by.lovesales.promotions.R;

import com.tallerio.application.view.common.ListableFragment_ViewBinding;

public class CategoriesListFragment_ViewBinding extends ListableFragment_ViewBinding
{
    public CategoriesListFragment_ViewBinding(CategoriesListFragment target, View source)
    {
        super(target, source);

        target.recyclerView =  Utils.findRequiredViewAsType(source, R.id.categoriesListRecycler, "field 'recyclerView'", RecyclerView.class);
    }
}
