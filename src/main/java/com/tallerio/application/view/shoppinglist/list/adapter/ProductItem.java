/*
 * Immutable row for one shopping list product, built by buildRows from a LeafletSelection. Value
 * equality over all eight fields tells SelectionDiffCallback when the row must be rebound, while
 * id alone gives its identity.
 */
package com.tallerio.application.view.shoppinglist.list.adapter;

class ProductItem extends ListItem {

    final Long id;
    final String url;
    final String name;
    final String leafletName;
    final boolean done;
    /**
     * True for products in the no-store group. The row then shows a bundled icon instead of a
     * cropped image.
     */
    final boolean noCategory;
    /**
     * x and y are the offsets passed to CropTransformation when the icon loads.
     */
    final int x;
    final int y;

    public ProductItem(Long id,
            String url,
            String name,
            String leafletName,
            boolean done,
            boolean noCategory,
            int x, int y) {

        this.id = id;
        this.url = url;
        this.name = name;
        this.leafletName = leafletName;
        this.done = done;
        this.noCategory = noCategory;
        this.x = x;
        this.y = y;
    }

    /**
     * A change in any field, for example done going from false to true, makes areContentsTheSame
     * false, and the row is rebound.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ProductItem that = (ProductItem) o;

        if (done != that.done) return false;
        if (noCategory != that.noCategory) return false;
        if (x != that.x) return false;
        if (y != that.y) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        return leafletName != null ? leafletName.equals(that.leafletName)
                : that.leafletName == null;
    }

    /**
     * Mixes the same fields as equals with the usual multiplier of 31, so equal items hash alike.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (leafletName != null ? leafletName.hashCode() : 0);
        result = 31 * result + (done ? 1 : 0);
        result = 31 * result + (noCategory ? 1 : 0);
        result = 31 * result + x;
        result = 31 * result + y;
        return result;
    }
}
