/*
 * Turns a list of selections into a Leaflet: each selection is one page, the leaflet takes the
 * chosen selection's leaflet id, and each page's description is its store name and leaflet name.
 * Store and category are taken from the original catalogue leaflet, looked up through
 * LeafletRepository by that id, with a fallback named after the selection's store.
 */
package com.tallerio.application.models;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of one shopping list shown as a leaflet: one page per distinct page image of the
 * list's items, which may come from several tallerio. The viewer opens it at the page of the
 * chosen item; page-related lookups (leaflet id, store id, printed page) go to the item of that
 * page. Page indexes are 0-based, page numbers 1-based, as in Leaflet.
 */
public class ShoppingListLeaflet extends Leaflet {
	private final ArrayList<LeafletSelection> pages;
	private final LeafletSelection chosen;
	private final Long shoppingListId;

	public ShoppingListLeaflet(List<LeafletSelection> pages, LeafletSelection chosen, long shoppingListId) {
		// The pages are copied, so later changes to the caller's list do not change the page count
		// or the descriptions.
		this.pages = new ArrayList<>(pages);
		this.chosen = chosen;
		this.shoppingListId = shoppingListId;
		this.id = chosen.leafletId;
		this.numberOfPages = pages.size();
		for (int i = 0; i < pages.size(); i++) {
			LeafletSelection page = pages.get(i);
			// Keys are 1-based page numbers. Example: the first selection, with store "A" and
			// leaflet "B", is stored under 1 as "A B".
			pageDescriptions.put(i + 1, page.storeName + " " + page.leafletName);
		}
	}

	public Long getShoppingListId() {
		return shoppingListId;
	}

	/**
	 * The page index of the chosen item's page image, or 0 when it has none in the list.
	 */
	public int getInitialPage() {
		for (int i = 0; i < pages.size(); i++) {
			// Pages are matched to the chosen item by image URL, so the first page with the same
			// URL wins and a chosen item with a null URL gives 0.
			if (pages.get(i).url != null && pages.get(i).url.equals(chosen.url)) {
				return i;
			}
		}
		return 0;
	}

	/**
	 * The item that stands for the page with this 0-based index.
	 */
	public LeafletSelection getPageItem(int pageIndex) {
		// Out-of-range indexes throw IndexOutOfBoundsException from the list.
		return pages.get(pageIndex);
	}

	public String getLeafletId(int pageNumber) {
		// The page number is 1-based, so page 1 maps to index 0.
		return getPageItem(pageNumber - 1).leafletId;
	}

	public String getStoreId(int pageNumber) {
		return getPageItem(pageNumber - 1).storeId;
	}

	/**
	 * The printed page number, in its own leaflet, of the page with this 1-based number.
	 */
	public int getPrintedPageNumber(int pageNumber) {
		return getPageItem(pageNumber - 1).page;
	}

	@Override
	public String getPageImageUrl(int pageIndex) {
		// Both URL lookups by index return the same page image URL.
		return getPageItem(pageIndex).url;
	}

	@Override
	public String getPageUrl(int pageIndex) {
		return getPageItem(pageIndex).url;
	}

	@Override
	public String getPageFileUrl(int pageNumber) {
		// Unlike the two methods above, this takes a 1-based page number.
		return getPageItem(pageNumber - 1).url;
	}

	/**
	 * The store of the leaflet the chosen item comes from, or one named after the item's store
	 * when that leaflet is no longer in the catalogue.
	 */
	@Override
	public Store getStore() {
		Leaflet original = findOriginal();
		return original != null ? original.getStore() : new Store(chosen.storeName);
	}

	@Override
	public Category getCategory() {
		Leaflet original = findOriginal();
		return original != null ? original.getCategory() : new Category(chosen.storeName);
	}

	private Leaflet findOriginal() {
		// Without a leaflet id there is nothing to look up, so the fallback is used.
		return chosen.leafletId == null ? null
				: com.tallerio.application.modules.LeafletRepository.getInstance().findLeafletById(chosen.leafletId);
	}

	@Override
	public String toString() {
		return "Shopping list " + shoppingListId + ": " + chosen.storeName + " " + chosen.leafletName;
	}
}
