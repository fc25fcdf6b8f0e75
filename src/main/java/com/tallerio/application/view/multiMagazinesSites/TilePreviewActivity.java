/*
 * Shows the search-result pages as a two-column grid of tiles and opens the pager when a tile is
 * tapped. onCreate injects the presenter and hands it the SearchProduct from the intent before
 * building the toolbar and the grid, because both read from the presenter. A tap stores the chosen
 * item on the presenter and starts MultiMagazineActivity. The activity is registered on the event
 * bus only between onResume and onPause.
 */
package com.tallerio.application.view.multiMagazinesSites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.GridLayoutManager;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.databinding.BaseItemsBinding;
import com.tallerio.application.modules.search.models.SearchProduct;
import com.tallerio.application.view.common.ToolbarActivity;

import com.squareup.otto.Bus;

public class TilePreviewActivity extends ToolbarActivity implements PageChangeListener {
    private static final String EXTRA_SEARCH_PRODUCT = "searchProduct";

    BaseItemsBinding binding;

    LeafletPagerPresenter presenter;

    TilesAdapter adapter;

    Bus busRegistrar;

    private void setupGrid() {
        binding.itemsRecycler.setLayoutManager(new GridLayoutManager(this,2));
        // Tiles come from presenter.getItems in occurrence order, and this activity receives their
        // tap callbacks.
        adapter = new TilesAdapter(presenter.getItems(), this);
        binding.itemsRecycler.setAdapter(adapter);
    }

    /**
     * Shows the pages where the product's word occurs; the product goes to the presenter that the
     * pager shares.
     */
    public static void start(Context context, SearchProduct product) {
        Intent intent = new Intent(context, TilePreviewActivity.class);
        intent.putExtra(EXTRA_SEARCH_PRODUCT, product);
        context.startActivity(intent);
    }

    @Override
    public void onPageChange(PageItem item) {
        // This must be set before the activity starts, because LeafletPagerPresenter.setup reads
        // selectedItem.occurrence to choose the first page shown.
        presenter.selectedItem = item;
        startActivity(new Intent(this, MultiMagazineActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TallerioApplication.appComponent.inject(this);
        // The extra is read back with getSerializableExtra, matching the putExtra call in start,
        // so SearchProduct must be Serializable.
        presenter.setSearchResults((SearchProduct) getIntent().getSerializableExtra(EXTRA_SEARCH_PRODUCT));
        binding = DataBindingUtil.setContentView(this, R.layout.activity_tile_preview);
        // presenter.subtitle already holds the search word, set by setSearchResults just above.
        setupToolbar(getString(R.string.search_results), getString(R.string.search_prduct_prefix) + presenter.subtitle.get());
        hideLogo();

        setupGrid();
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, mirroring the registration after super.onResume.
        busRegistrar.unregister(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        busRegistrar.register(this);
        // Reports the search word with the number of tiles on every resume, not only the first
        // one.
        AnalyticsTracker.trackSearchResultClicked(presenter.subtitle.get(), adapter.getItemCount(), this);
    }


}
