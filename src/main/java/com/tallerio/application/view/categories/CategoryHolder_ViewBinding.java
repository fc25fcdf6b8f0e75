/*
 * Butter Knife binding for CategoryHolder. It looks up the four required views by id, casts them
 * to the field types and fails with the quoted field name if one is missing. It also sends clicks
 * on the categoryWrapper view to onCategoryClick. The listener is a debouncing one, so quick
 * repeated taps are merged into one. unbind does nothing, so the holder keeps its view references.
 */
package com.tallerio.application.view.categories;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import by.lovesales.promotions.R;

public class CategoryHolder_ViewBinding implements Unbinder
{
    public CategoryHolder_ViewBinding(final CategoryHolder target, View source)
    {
        target.categoryItemImageView = Utils.findRequiredViewAsType(source, R.id.categoryItemImageView, "field 'categoryItemImageView'", ImageView.class);
        target.categoryItemNewIndicator = Utils.findRequiredViewAsType(source, R.id.categoryItemNewIndicator, "field 'categoryItemNewIndicator'", ImageView.class);
        target.categoryItemCategoryName = Utils.findRequiredViewAsType(source, R.id.categoryItemCategoryName, "field 'categoryItemCategoryName'", TextView.class);
        target.categoryItemLeafletNumber = Utils.findRequiredViewAsType(source, R.id.categoryItemLeafletNumber, "field 'categoryItemLeafletNumber'", TextView.class);

        Utils.findRequiredView(source, R.id.categoryWrapper, "method 'onCategoryClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(
                    final View view)
            {
                target.onCategoryClick();
            }
        });
    }

    @Override
    public void unbind() {
    }
}
