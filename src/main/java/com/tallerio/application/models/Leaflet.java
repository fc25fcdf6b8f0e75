package com.tallerio.application.models;

import android.text.TextUtils;

import com.tallerio.application.modules.AppPreferences;
import com.tallerio.application.modules.LeafletRepository;
import com.tallerio.application.modules.PreferenceHolder;
import com.tallerio.application.modules.PreferenceStore;
import com.tallerio.application.helpers.ImageUrlBuilder;
import com.tallerio.application.helpers.MiscUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.Days;
import org.joda.time.LocalDate;

/**
 * A leaflet whose insert maps are keyed by 1-based position in the displayed sequence, counting
 * insert pages. Store and category are looked up by name, and the leaflet registers itself with
 * each.
 */
public class Leaflet extends LeafletOfflineLeafletCommon {
	private Store store;
	public final Map<Integer, String> pageRedirections = new HashMap<>();
	public final Map<Integer, String> pageDescriptions = new HashMap<>();
	public final Map<Integer, String> insertNames = new HashMap<>();
	public final Map<Integer, String> insertImageUrls = new HashMap<>();
	private String redirectUrl;
	private String searchMeta;
	private String zipCodes;
	private String invisibleUrl;
	private String longUrl;
	private String mzAppLeafletLink;
	private Category category;
	private boolean fromThisLocation;
	private boolean forceShowInFavourites = false;
	String storeId;
	boolean notAllowShoppingList;
	boolean notShowAdInserts = false;

	/**
	 * Checks if leaflet was added in the last days
	 *
	 * @return true if leaflet can be marked as "new"
	 */
	public boolean isNew() {
		// Before the start date the day count is negative, so a not-yet-started leaflet counts as
		// new unless it was opened.
		return (getDaysSinceStart() <= getNewDaysLimit()) &&
				!isOpened();
	}


	/**
	 * Specifies if leaflet should display new tag after period from the moment it was added
	 *
	 * @return maximum tag display period in days
	 */
	public int getNewDaysLimit() {
		// An open-ended leaflet has no end date, so it uses a fixed three-day window instead.
		if (isToEndOfStaff()) {
			return 3;
		} else {
			// A third of the span, rounded down, with a minimum of one. A 13-day span gives 4; a
			// 2-day span gives 0, which becomes 1.
			return Math.max(1, Days.daysBetween(dateDateFrom, dateDateTo).getDays() / 3);
		}
	}

	/**
	 * Checks if the following leaflet shouldn't be allowed to be added to shopping list
	 *
	 * @return true if adding should not be allowed
	 */
	public boolean isNotAllowShoppingList() {
		return notAllowShoppingList;
	}

	/**
	 * Check if leaflet has a valid inserts data
	 *
	 * @return true if leaflet has a valid inserts data
	 */
	public boolean hasInserts() {
		// Both maps must be non-empty. Names without image URLs, or the reverse, count as no
		// inserts.
		return !insertNames.isEmpty() && !insertImageUrls.isEmpty();
	}

	/**
	 * Checks if leaflet passes the ZIP code filter and its store is not hidden; unless the preference is
	 * enabled, the leaflet must also have started
	 *
	 * @return true if leaflet should be displayed
	 */
	public boolean isVisible() {
		// With the preference on, tallerio that have not started yet are shown too. In both
		// branches the store must already be set, and fromThisLocation stays false until
		// setZipCodes runs.
		if (AppPreferences.getInstance().isEnabled()) {
			return fromThisLocation && !getStore().isHidden();
		} else {
			if (isStarted()) {
				return fromThisLocation && !getStore().isHidden();
			}
		}

		return false;
	}

	/**
	 * Sets whether the leaflet is forced to show in favourites
	 */
	public void setForceShowInFavourites(boolean value) {
		this.forceShowInFavourites = value;
	}

	/**
	 * Setter for shopping list setting
	 *
	 * @param notAllowShoppingList if true adding to shoppingLists won't be allowed
	 */
	public void setNotAllowShoppingList(boolean notAllowShoppingList) {
		this.notAllowShoppingList = notAllowShoppingList;
	}

	/**
	 * Gets insert page image URL
	 *
	 * @param pageIndex page index
	 * @return URL of insert page if it exists
	 */
	public String getInsertImageUrl(int pageIndex) {
		return insertImageUrls.get(pageIndex);
	}

	/**
	 * Gets insert name for the page
	 */
	public String getInsertName(int pageIndex) {
		return insertNames.get(pageIndex);
	}

	public void setAdditionalInfo1(String additionalInfo1) {
		this.additionalInfo1 = additionalInfo1;
	}

	public void setAdditionalInfo2(String additionalInfo2) {
		this.additionalInfo2 = additionalInfo2;
	}

	/**
	 * Each call appends this leaflet to the looked-up category. Nothing removes it from a category
	 * set earlier, and repeated calls register it again.
	 */
	public void setCategoryByName(String name) {
		category = LeafletRepository.getInstance().getCategory(name);
		category.addLeaflet(this);
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInvisibleUrl(String invisibleUrl) {
		this.invisibleUrl = invisibleUrl;
	}

	public void setLongUrl(String longUrl) {
		this.longUrl = longUrl;
	}

	/**
	 * Check if page has both an insert name and an insert image URL.
	 */
	public boolean hasInsert(int pageIndex) {
		return insertNames.containsKey(pageIndex) && insertImageUrls.containsKey(pageIndex);
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	/**
	 * Each call appends this leaflet to the looked-up store. A repeated call registers it again,
	 * so it is counted twice.
	 */
	public void setStoreByName(String storeName) {
		store = LeafletRepository.getInstance().getStore(storeName);
		store.addLeaflet(this);
	}

	public void setNumberOfPages(int numberOfPages) {
		this.numberOfPages = numberOfPages;
	}

	public void setZipCodes(String zipCodes) {
		this.zipCodes = zipCodes;
		// The ZIP filter result is computed only here. A later change to the allowed ZIP codes has
		// no effect until this setter runs again.
		fromThisLocation = PreferenceHolder.getInstance().isAllowed(zipCodes);
	}

	public String getInvisibleUrl() {
		return invisibleUrl;
	}

	public String getLongUrl() {
		return longUrl;
	}

	public String getMzAppLeafletLink() {
		return mzAppLeafletLink;
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	@Override
	public String toString() {
		// The format is "Store (info1) (info2): from-to". Null or empty infos are left out, and an
		// open-ended leaflet shows the end-of-stock text as its end.
		StringBuilder leafletTitleBuffer = new StringBuilder(getStore().getDisplayName());
		if (getAdditionalInfo1() != null && !getAdditionalInfo1().equals("")) {
			leafletTitleBuffer.append(" (");
			leafletTitleBuffer.append(getAdditionalInfo1());
			leafletTitleBuffer.append(")");
		}

		if (getAdditionalInfo2() != null && !getAdditionalInfo2().equals("")) {
			leafletTitleBuffer.append(" (");
			leafletTitleBuffer.append(getAdditionalInfo2());
			leafletTitleBuffer.append(")");
		}

		leafletTitleBuffer.append(": ");
		leafletTitleBuffer.append(getDateFrom())
						  .append("-")
						  .append(getDateTo());

		return leafletTitleBuffer.toString();
	}

	/**
	 * Gets the search meta used to search in tallerio by different fields.
	 *
	 * @return the search meta string
	 */
	public String getSearchMeta() {
		// Built once and cached, so the store and the additional infos must be set before the
		// first call. Later changes are not reflected.
		if (searchMeta == null) {
			StringBuilder searchMetaBuffer = new StringBuilder(" ");
			// Add store name as search meta
			String storeName = store.getDisplayName().toLowerCase();
			searchMetaBuffer.append(storeName);
			searchMetaBuffer.append(" ");
			searchMetaBuffer.append(MiscUtils.stripDiacritics(storeName));
			searchMetaBuffer.append(" ");

			// Add Additionalinfo1 as search meta
			if (!TextUtils.isEmpty(additionalInfo1)) {
				String aInfo1 = additionalInfo1.toLowerCase();
				searchMetaBuffer.append(aInfo1);
				searchMetaBuffer.append(" ");
				searchMetaBuffer.append(MiscUtils.stripDiacritics(aInfo1));
				searchMetaBuffer.append(" ");
			}

			// Add Additionalinfo2 as search meta
			if (!TextUtils.isEmpty(additionalInfo2)) {
				String aInfo2 = additionalInfo2.toLowerCase();
				searchMetaBuffer.append(aInfo2);
				searchMetaBuffer.append(" ");
				searchMetaBuffer.append(MiscUtils.stripDiacritics(aInfo2));
				searchMetaBuffer.append(" ");
			}

			// Replace all special characters
			searchMeta = MiscUtils.replaceSpecialChars(searchMetaBuffer.toString());
		}

		return searchMeta;
	}

	public Store getStore() {
		return store;
	}


	public String getStoreId() {
		return storeId;
	}

	public String getImageUrl() {
		return staticImagesHost() + id + File.separator + "image00.jpg";
	}

	public String getZipCodes() {
		return zipCodes;
	}

	public boolean isOpened() {
		return PreferenceStore.getInstance().getFlag(getId());
	}

	public String getPageImageUrl(int pageIndex) {
		// The page index is 0-based, while insert keys are 1-based positions.
		pageIndex++;
		if (hasInsert(pageIndex)) {
			return getInsertImageUrl(pageIndex);
		} else {
			// getPageImageName takes the 0-based index again and maps it to the printed page
			// number without inserts.
			return staticImagesHost() + getId() + "/" + getPageImageName(pageIndex - 1) + ".jpg";
		}
	}

	public String getPageUrl(int pageIndex) {
		pageIndex++;

		if (hasInsert(pageIndex)) { // Insert pages have no page URL
			return null;
		} else {
			int pageNumber = getPageNumber(pageIndex - 1);
			// Page 1 uses the same image as getImageUrl. Other pages are built by ImageUrlBuilder.
			if (pageNumber == 1) {
				return staticImagesHost() + getId() + "/image00.jpg";
			} else {
				return ImageUrlBuilder.buildPageUrl(getId(), pageNumber, true);
			}
		}
	}

	/**
	 * Checks if the leaflet search meta contains all the provided words
	 *
	 * @param searchString - the search string whose words should be a part of the search meta
	 * @return true if the search meta contains all the words in search string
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

	public boolean isLeafletUrl(String imageUrl) {
		return imageUrl.startsWith(staticImagesHost() + getId() + "/");
	}

	/**
	 * Pads the given index itself, with no insert adjustment: 7 becomes "image07", 12 becomes
	 * "image12".
	 */
	public String getPageFileUrl(int pageIndex) {
		String imageNumberStr;
		if (pageIndex <= 9) {
			imageNumberStr = "image0" + pageIndex;
		} else {
			imageNumberStr = "image" + pageIndex;
		}
		return staticImagesHost() + getId() + "/" + imageNumberStr + ".jpg";
	}

	/**
	 * Maps a 0-based displayed index to the printed page number, or to 0 for an insert page. With
	 * an insert at key 2: index 0 is page 1, index 1 is 0, and index 2 is page 2.
	 */
	public int getPageNumber(int pageIndex) {
		if (!hasInserts()) {/* Without inserts the page number follows the page index */
			return pageIndex + 1;
		}

		pageIndex++;

		if (!hasInsert(pageIndex)) {
			return pageIndex - getInsertCount(pageIndex - 1);
		} else {
			return 0;
		}
	}

	public String getPageRedirection(int pageIndex) {
		return pageRedirections.get(pageIndex);
	}

	/**
	 * Counts inserts from 0 up to pageIndex, and each insert found extends the bound by one. With
	 * inserts at 1 and 2 and pageIndex 1, the loop checks 0 to 3 and returns 2.
	 */
	public int getInsertShift(int pageIndex) {
		int shift = 0;
		if (hasInserts()) {
			for (int i = 0; i <= pageIndex; i++) {
				if (hasInsert(i)) {
					shift++;
					pageIndex++;
				}
			}
		}
		return shift;
	}

	/**
	 * Calculate number of inserts in the leaflet up to specified page.
	 *
	 * @param pageIndex the index of page upper than which inserts are not considered
	 * @return the number of inserts
	 */
	public int getInsertCount(int pageIndex) {
		int inserts = 0;
		if (hasInserts()) {
			for (int i = 0; i <= pageIndex; i++) {
				if (hasInsert(i)) {
					inserts++;
				}
			}
		}
		return inserts;

	}

	public boolean hasPageDescription(int pageIndex) {
		if (pageDescriptions == null || pageDescriptions.isEmpty()) {
			return false;
		}
		return pageDescriptions.containsKey(pageIndex);
	}

	/**
	 * Negative before the start date. dateDateFrom must already be set.
	 */
	public int getDaysSinceStart() {
		LocalDate currentDate = LocalDate.now();
		return Days.daysBetween(dateDateFrom, currentDate).getDays();
	}

	public String getPageDescription(int pageIndex) {
		return pageDescriptions.get(pageIndex);
	}

	public void setMzAppLeafletLink(String mzAppLeafletLink) {
		this.mzAppLeafletLink = mzAppLeafletLink;
	}

	public Category getCategory() {
		return category;
	}

	public boolean hasPageRedirection(int pageIndex) {
		if (pageRedirections == null || pageRedirections.isEmpty()) {
			return false;
		}
		return pageRedirections.containsKey(pageIndex);
	}

	private String getPageImageName(int pageIndex) {
		int pageNumber = getPageNumber(pageIndex);

		// Two-digit padding: page 7 gives "image07", page 12 gives "image12".
		if (pageNumber <= 9) {
			return "image0" + pageNumber;
		} else {
			return "image" + pageNumber;
		}
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	public void setNotShowAdInserts(boolean value) {
		this.notShowAdInserts = value;
	}

	/**
	 * Called by the parser when the offer closes, with every field set: builds the search meta.
	 */
	public void onParsingFinished() {
		getSearchMeta();
	}

	/**
	 * The leaflet code that share links carry: the id.
	 */
	public String getImageName() {
		return getId();
	}

	/**
	 * Where the insert at the 1-based position leads: its page redirection, if any.
	 */
	public String getInsertUrl(int pageIndex) {
		return getPageRedirection(pageIndex);
	}

	public String getPartnerAppLink() {
		return getMzAppLeafletLink();
	}

}
