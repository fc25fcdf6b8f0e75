/*
 * Models a feed store whose favourite and hidden state lives in the FavouriteStores and
 * HiddenStores singletons, keyed by the store's name, so every Store object with that name shares
 * it. Each setter for these two flags also reports the change to AnalyticsTracker. The other three
 * flags are plain fields set from the feed.
 */
package com.tallerio.application.models;

import com.tallerio.application.analytics.AnalyticsTracker;
import com.tallerio.application.modules.FavouriteStores;
import com.tallerio.application.modules.HiddenStores;

import java.util.List;

/**
 * A store from the feed, created by LeafletRepository on the first lookup of its name. The
 * favourite and hidden flags are kept by FavouriteStores/HiddenStores under the store's name; the
 * other flags come from the feed.
 */
public class Store extends CategoryStoreCommon {
	private boolean showAnyway;
	private boolean forceShowInFavourites;
	private boolean storeAtFirst;

	public Store(String name) {
		super(name);
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	/**
	 * The visible tallerio of this store.
	 */
	public List<Leaflet> getTallerio() {
		return getActiveTallerio();
	}

	public boolean matchesName(String searchTerm) {
		return matchesSearch(searchTerm);
	}

	public boolean isFavourite() {
		// Read from the singleton on every call, so a change made through another Store object
		// with the same name shows up here.
		return FavouriteStores.getInstance().isFavouriteKey(name);
	}

	public void setFavourite(boolean favourite) {
		// The flag is saved before tracking, and tracking happens on every call, even when the
		// value does not change.
		FavouriteStores.getInstance().setFavouriteKey(name, favourite);
		if (favourite) {
			AnalyticsTracker.trackStoreAddedToFavourites(this);
		} else {
			AnalyticsTracker.trackStoreRemovedFromFavourites(this);
		}
	}

	public boolean isHidden() {
		return HiddenStores.getInstance().isHiddenKey(name);
	}

	public void setHidden(boolean hidden) {
		// Saved under the name like the favourite flag, and tracked on every call in the same way.
		HiddenStores.getInstance().setHiddenKey(name, hidden);
		if (hidden) {
			AnalyticsTracker.trackStoreHidden(this);
		} else {
			AnalyticsTracker.trackStoreUnhidden(this);
		}
	}

	public String getImageUrl() {
		// The image URL is the icon URL.
		return getIconUrl();
	}

	/**
	 * Listed among the stores even without visible tallerio.
	 */
	public boolean isShowAnyway() {
		return showAnyway;
	}

	public void setShowAnyway(boolean showAnyway) {
		this.showAnyway = showAnyway;
	}

	/**
	 * Shown on the favourites page without being a favourite.
	 */
	public boolean isForceShowInFavourites() {
		return forceShowInFavourites;
	}

	public void setForceShowInFavourites(boolean forceShowInFavourites) {
		this.forceShowInFavourites = forceShowInFavourites;
	}

	/**
	 * Pinned: sorted before the other stores and not offered for hiding.
	 */
	public boolean isStoreAtFirst() {
		return storeAtFirst;
	}

	public void setStoreAtFirst(boolean storeAtFirst) {
		this.storeAtFirst = storeAtFirst;
	}
}
