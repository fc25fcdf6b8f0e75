/*
 * Callback that CategoryHolder invokes with the tapped, non-null category.
 */
package com.tallerio.application.view.categories;

import com.tallerio.application.models.Category;

public interface OnCategoryClickListener
{

    void onCategoryClick(final Category category);
}
