/*
 * Fragment showing the categories that have content, in a two-column grid filtered by a search
 * term from the event bus. The adapter is built in onCreateView. Before that, setSearchTerm only
 * stores the term, and refreshContent later reloads the categories and applies the stored term
 * again. A pull to refresh asks LeafletRepository to reload, and the load event is passed to the
 * base class. The grid's scroll state is kept in a field between save and restore, and a tapped
 * category goes to the base listener.
 */
package com.tallerio.application.view.categories;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.common.viewRelated.SpacingItemDecoration;
import com.tallerio.application.common.viewRelated.ViewUtils;
import com.tallerio.application.events.TallerioLoadedEvent;
import com.tallerio.application.events.SearchTermChangedEvent;
import com.tallerio.application.models.Category;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.view.common.ListableFragment;

import com.squareup.otto.Subscribe;

import java.util.List;

public class CategoriesListFragment extends ListableFragment implements OnCategoryClickListener {

    /**
     * Filled by CategoriesListFragment_ViewBinding from categoriesListRecycler.
     */
    RecyclerView recyclerView;
    /**
     * Filled in onSaveInstanceState() and read in onViewStateRestored(). It is kept in this field,
     * not written into outState.
     */
    private Parcelable layoutState;

    CategoriesAdapter adapter;

    /**
     * Kept so refreshContent can apply it again after the category list is replaced; null means no
     * filter.
     */
    private String searchTerm;

    public static CategoriesListFragment newInstance() {
        return new CategoriesListFragment();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                                  final ViewGroup container,
                                  final Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.categories_list, container, false);
        Context context = rootView.getContext();
        // Fills recyclerView through the generated binding, which has to happen before the layout
        // manager and adapter are set on it.
        ButterKnife.bind(this, rootView);

        // Two columns, scrolling vertically, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new CategoriesAdapter(context, this);
        recyclerView.addItemDecoration(new SpacingItemDecoration(ViewUtils.dpToPx(100), true));
        recyclerView.setAdapter(adapter);

        listSwipeToRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reloads tallerio from the repository. The adapter is not touched here.
                LeafletRepository.getInstance().loadTallerio();
            }
        });

        return rootView;
    }

    public void setSearchTerm(String term) {
        searchTerm = term;
        // Before onCreateView the adapter is null, so the term is only stored and is applied later
        // by refreshContent.
        if (adapter != null) {
            adapter.filterByTerm(term);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        layoutState = recyclerView.getLayoutManager().onSaveInstanceState();
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Null when no save has happened on this instance, so nothing is restored then.
        if (this.layoutState != null) {
            recyclerView.getLayoutManager().onRestoreInstanceState(layoutState);
        }
    }

    @Override
    @Subscribe
    public void tallerioLoaded(TallerioLoadedEvent event) {
        super.tallerioLoaded(event);
    }

    @Subscribe
    public void searchTermChanged(SearchTermChangedEvent event) {
        this.setSearchTerm(event.getTerm());
    }

    @Override
    protected void refreshContent() {
        // setCategories resets the filter to show every category, which is why the stored term is
        // applied again right after. With no adapter yet, only the term is kept.
        if (adapter != null) {
            adapter.setCategories(this.getCategories());
        }
        this.setSearchTerm(searchTerm);
    }

    @Override
    protected void loadData() {
        // Only records an analytics event; the categories themselves are read in refreshContent.
        AnalyticsTracker.trackCategoriesNavigation(getActivity());
    }

    List<Category> getCategories() {
        return CatalogueLists.getInstance().getCategoriesWithContent();
    }

    @Override
    public void onCategoryClick(Category category) {
        // listener is inherited from ListableFragment.
        listener.onCategorySelected(category);
    }
}
