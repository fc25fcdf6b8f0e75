/*
 * Owns a non-focusable PopupWindow holding a RecyclerView fed by a SearchAdapter, and receives
 * that adapter's row taps itself. search records the word, cancels any earlier request and
 * enqueues a new one. showRows builds the rows from the server's answer plus a local match over
 * the stores that have leaflets. The popup opens under the anchor when rows exist and closes when
 * there are none, and a tap closes it before moving on.
 */
package com.tallerio.application.modules.search;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import by.lovesales.promotions.R;

import com.tallerio.application.TallerioApplication;
import com.tallerio.application.api.WordResult;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.search.models.SearchItem;
import com.tallerio.application.modules.search.models.SearchProduct;
import com.tallerio.application.modules.search.models.SearchShop;
import com.tallerio.application.view.multiMagazinesSites.TilePreviewActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The product search behind the main toolbar's search box. A searched word goes into the search
 * history ("searchHistoryKey"), its results are asked of the Service, and the rows drop down under
 * the toolbar: the word when it occurs on some page, then the stores whose names match. The word's
 * row opens the grid of its pages, a store's row shows that store.
 */
public class ProductSearch implements SearchClickListener {
    /**
     * Shows one store, as the stores tab does.
     */
    public interface StoreDisplay {
        void showStore(Store store);
    }

    private final Activity activity;
    private final View anchor;
    private final StoreDisplay storeDisplay;
    private final SearchAdapter adapter = new SearchAdapter(this);
    private final PopupWindow rows;
    /**
     * The latest request; the next search cancels it, so only one answer is ever awaited.
     */
    private Call<WordResult> pending;

    public ProductSearch(Activity activity, View anchor, StoreDisplay storeDisplay) {
        this.activity = activity;
        this.anchor = anchor;
        this.storeDisplay = storeDisplay;

        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(adapter);
        // Not focusable, so the search box keeps focus and the keyboard stays up; together with
        // the background and outside-touchable setting, a touch outside closes the rows.
        rows = new PopupWindow(recycler, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        rows.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(activity, R.color.search_rows_background)));
        rows.setOutsideTouchable(true);
    }

    public void search(final String word) {
        // The word is saved before the request is sent, so it stays in the history even when the
        // search fails.
        saveKeyword(word);

        // A newer search replaces the rows of an older one that is still on its way.
        if (pending != null) {
            pending.cancel();
        }
        // The word is lowercased in the default locale and URL-encoded before filling %s; for
        // example, "Milk Tea" becomes "milk%20tea".
        String path = String.format(activity.getString(R.string.search_word_results_path),
                Uri.encode(word.toLowerCase(Locale.getDefault())));
        pending = TallerioApplication.appComponent.getService().getWordResults(path);
        pending.enqueue(new Callback<WordResult>() {
            @Override
            public void onResponse(Call<WordResult> call, Response<WordResult> response) {
                // A word with no results is not found on the server.
                showRows(word, response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<WordResult> call, Throwable t) {
                // A cancelled call also ends here; it is skipped so an older word's rows never
                // replace a newer one. A real failure still shows the matching stores.
                if (!call.isCanceled()) {
                    showRows(word, null);
                }
            }
        });
    }

    private void showRows(String word, WordResult result) {
        List<SearchItem> items = new ArrayList<>();
        // The product row appears only when the word occurs on at least one page.
        if (result != null && result.occurrences != null && !result.occurrences.isEmpty()) {
            items.add(new SearchProduct(result));
        }
        // Stores are matched locally against the catalogue, not by the server, so they are listed
        // even when the request failed.
        for (Store store : CatalogueLists.getInstance().getStoresWithTallerio()) {
            if (store.matchesName(word)) {
                items.add(new SearchShop(store));
            }
        }
        adapter.setItems(items);

        // With no rows the popup closes. A popup that is already showing only gets its rows
        // refreshed, and none is opened on an activity that is finishing.
        if (items.isEmpty()) {
            rows.dismiss();
        } else if (!rows.isShowing() && !activity.isFinishing()) {
            rows.showAsDropDown(anchor);
        }
    }

    /**
     * Newest first, each word once.
     */
    private void saveKeyword(String word) {
        // For example, a history of "tea, milk" becomes "milk, tea" after searching "milk".
        // Removal uses exact equals, so "Milk" would be kept as a separate entry.
        SharedPreferences prefs = TallerioApplication.appComponent.getApplication().getPrefs();
        List<String> keywords = new ArrayList<>(SearchKeywords.splitKeywords(prefs.getString("searchHistoryKey", null)));
        keywords.remove(word);
        keywords.add(0, word);
        prefs.edit().putString("searchHistoryKey", SearchKeywords.joinKeywords(keywords)).apply();
    }

    @Override
    public void onProductClick(SearchProduct product) {
        // The rows close before leaving, so they are not left over the screen on return.
        rows.dismiss();
        TilePreviewActivity.start(activity, product);
    }

    @Override
    public void onShopClick(SearchShop shop) {
        rows.dismiss();
        storeDisplay.showStore(shop.getStore());
    }
}
