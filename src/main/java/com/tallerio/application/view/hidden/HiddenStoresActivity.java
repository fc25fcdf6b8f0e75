/*
 * Screen listing the non-pinned stores, each with a checkbox that marks the store hidden; a
 * restore button clears all hidden stores and redraws the list.
 */
package com.tallerio.application.view.hidden;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import butterknife.ButterKnife;

import by.lovesales.promotions.R;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.models.Store;
import com.tallerio.application.modules.CatalogueLists;
import com.tallerio.application.modules.HiddenStores;
import com.tallerio.application.view.common.ToolbarActivity;

import java.util.ArrayList;

public class HiddenStoresActivity extends ToolbarActivity {

	ListView hiddableStoresListView;

	public static void start(Activity activity) {
		Intent intent = new Intent(activity, HiddenStoresActivity.class);
		activity.startActivity(intent);
	}

	HiddenStoresAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hidden_stores);
		ButterKnife.bind(this);
		// Sets up the toolbar with an empty title and subtitle.
		resetToolbar();
		ArrayList<Store> stores = CatalogueLists.getInstance().getNonPinnedStores();
		// The adapter keeps this same list object and changes the stores' hidden flag in place.
		adapter = new HiddenStoresAdapter(stores, this);
		hiddableStoresListView.setAdapter(adapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		AnalyticsTracker.trackHideStoresNavigation(this);
	}

	/**
	 * Wired to the restore button; redrawing makes each visible row read isHidden() into its
	 * checkbox again.
	 */
	void restoreHiddensButtonClicked() {
		HiddenStores.getInstance().clearHidden();
		adapter.notifyDataSetChanged();
	}

}
