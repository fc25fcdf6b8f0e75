/*
 * RecyclerView adapter for category tiles that keeps two lists: every category last given to
 * setCategories, and the subset currently shown. setCategories resets both lists, and filterByTerm
 * rebuilds the shown list from the full one. Because of that, filters never stack, and an empty or
 * null term shows everything again. Each change redraws the whole list through
 * notifyDataSetChanged, and every holder gets the same click listener.
 */
package com.tallerio.application.view.categories;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.models.Category;

import java.util.ArrayList;
import java.util.List;

public class CategoriesAdapter extends RecyclerView.Adapter<CategoryHolder>
{

    private final LayoutInflater inflater;
    private final OnCategoryClickListener listener;
    /**
     * Filled by copying elements, never replaced, so later changes to the caller's list do not
     * reach the adapter.
     */
    private List<Category> allCategories = new ArrayList<>();
    private List<Category> visibleCategories = new ArrayList<>();

    public CategoriesAdapter(Context context, final OnCategoryClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final CategoryHolder holder,
                                 final int position)
    {
        Category category = visibleCategories.get(position);
        // The position is set before bind because bind picks the placeholder image from it.
        holder.setPosition(position);
        holder.bind(category);
    }

    @Override
    public CategoryHolder onCreateViewHolder(final ViewGroup parent,
                                                 final int viewType)
    {
        View rootView = this.inflater.inflate(R.layout.categories_list_item, parent, false);
        return new CategoryHolder(rootView, listener);
    }

    @Override
    public int getItemCount()
    {
        // The count follows the filtered list, so adapter positions index visibleCategories, not
        // allCategories.
        return visibleCategories.size();
    }

    public void setCategories(List<Category> categories) {
        this.allCategories.clear();
        this.allCategories.addAll(categories);

        this.visibleCategories.clear();
        this.visibleCategories.addAll(this.allCategories);

        this.notifyDataSetChanged();
    }

    public void filterByTerm(String term) {
        this.visibleCategories.clear();
        // TextUtils.isEmpty treats null and "" alike, and both restore the full list.
        if(TextUtils.isEmpty(term)) {
            this.visibleCategories.addAll(this.allCategories);
        } else {
            for(Category category : this.allCategories) {
                // The order of allCategories is kept; the match rule itself lives in
                // Category.matchesSearch.
                if(category.matchesSearch(term)) {
                    this.visibleCategories.add(category);
                }
            }
        }

        this.notifyDataSetChanged();
    }
}
