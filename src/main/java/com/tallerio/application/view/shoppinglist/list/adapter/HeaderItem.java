/*
 * Immutable header row for one store group. Equality over all five fields decides whether the
 * header is rebound, while storeName alone gives its identity in SelectionDiffCallback.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

class HeaderItem extends ListItem {

    final String thumbnailUrl;
    final String storeName;
    /**
     * Set when the row is built, from collapsedStores. A toggle yields a new header on the next
     * rebuild and never changes this one.
     */
    final boolean expanded;
    /**
     * The number of entries in the store, kept as the text shown on screen.
     */
    final String productCount;
    final boolean isNoStore;

    public HeaderItem(String thumbnailUrl, String storeName, String productCount,
            boolean expanded, boolean isNoStore) {

        this.thumbnailUrl = thumbnailUrl;
        this.storeName = storeName;
        this.productCount = productCount;
        this.expanded = expanded;
        this.isNoStore = isNoStore;
    }

    /**
     * A header for the same store whose count goes from "3" to "2" is the same item with new
     * contents, so the diff rebinds it in place.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeaderItem that = (HeaderItem) o;

        if (expanded != that.expanded) return false;
        if (isNoStore != that.isNoStore) return false;
        if (thumbnailUrl != null ? !thumbnailUrl.equals(that.thumbnailUrl)
                : that.thumbnailUrl != null) return false;
        if (storeName != null ? !storeName.equals(that.storeName) : that.storeName != null) {
            return false;
        }
        return productCount != null ? productCount.equals(that.productCount)
                : that.productCount == null;
    }

    @Override
    public int hashCode() {
        int result = thumbnailUrl != null ? thumbnailUrl.hashCode() : 0;
        result = 31 * result + (storeName != null ? storeName.hashCode() : 0);
        result = 31 * result + (productCount != null ? productCount.hashCode() : 0);
        result = 31 * result + (expanded ? 1 : 0);
        result = 31 * result + (isNoStore ? 1 : 0);
        return result;
    }
}
