package com.tallerio.application.models;

import android.net.Uri;
import android.text.TextUtils;

import com.tallerio.application.helpers.MiscUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared base for categories and stores. It holds the tallerio registered through addLeaflet, and
 * the searchMeta built lazily from the display name.
 */
public abstract class CategoryStoreCommon implements Serializable {

	final String name;
	private final List<Leaflet> tallerioList = new ArrayList<>();
	private String searchMeta;

	CategoryStoreCommon(String name) {
		this.name = name;
	}

	public void addLeaflet(Leaflet leaflet) {
		tallerioList.add(leaflet);
	}

	public abstract String getDisplayName();

	public ArrayList<Leaflet> getActiveTallerio() {
		// The loop walks a snapshot, so tallerio added to tallerioList while it runs are not seen
		// by this pass.
		ArrayList<Leaflet> tallerioListCopy = new ArrayList<>(tallerioList);
		ArrayList<Leaflet> activeTallerio = new ArrayList<>();

		for (Leaflet leaflet : tallerioListCopy) {
			// Null entries and tallerio that are not visible are left out, so counts and "new"
			// checks only see visible ones.
			if (leaflet != null && leaflet.isVisible()) {
				activeTallerio.add(leaflet);
			}
		}

		return activeTallerio;
	}

	public int getLeafletCount() {
		return getActiveTallerio().size();
	}

	public String getSearchMeta() {
		// Built once and cached. A later change in what getDisplayName returns is not picked up.
		if (searchMeta == null) {
			// 1. prepare source string
			String displayName = getDisplayName().toLowerCase();

			// 2. add spaces before the string and after it to set anchors
			displayName = " " + displayName + " " +
					//3. remove diacritic signs from name and add to source string
					MiscUtils.stripDiacritics(displayName) + " ";

			// 4. replace special chars
			searchMeta = MiscUtils.replaceSpecialChars(displayName);
		}
		// Each form is padded by spaces. For example, a display name that lowercases to "abc"
		// becomes " abc abc " before special characters are replaced.
		return searchMeta;
	}

	public String getIconUrl() {
		// The name loses every character outside the allowed class. The whole URL is then encoded,
		// with the listed characters kept as they are.
		return Uri.encode(LeafletOfflineLeafletCommon.staticImagesHost() + "by_icons_andr" + File.separator + name
								  .replaceAll("[^A-Za-z0-9\\w\u0410-\u047e\u0430-\u047f\u0491\\-_ \u0117]", "") + ".png",
						  "@#&=*+-_.,:!?()/~'%");
	}

	public String getName() {
		return name;
	}

	public boolean hasTallerio() {
		return getLeafletCount() > 0;
	}

	public boolean hasNewLeaflet() {
		for (Leaflet leaflet : getActiveTallerio()) {
			if (leaflet.isNew()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Every space-separated word of the query must appear right after a space in the meta. So
	 * words match at word starts: "fo" matches " foo " but "oo" does not. An empty or null query
	 * never matches.
	 */
	public boolean matchesSearch(String searchString) {
		if (TextUtils.isEmpty(searchString)) {
			return false;
		}

		String normalizedSearchString = MiscUtils.replaceSpecialChars(searchString.toLowerCase());
		String[] searchWordsStrings = normalizedSearchString.split(" ");

		for (String searchWord : searchWordsStrings) {
			if (!getSearchMeta().contains(" " + searchWord)) {
				return false;
			}
		}

		return true;
	}

}
