/*
 * Mutable record of one leaflet selection with public fields. It holds a position, bitmap size and
 * page, descriptive strings, a done flag, three string identifiers, two dates and the owning
 * shopping list id. equals and hashCode cover all eighteen fields, id included, so two copies that
 * differ only in id are unequal. Any field can change at any time, so an instance used as a hash
 * key must not be mutated while stored.
 */
package com.tallerio.application.database.dao;

import java.util.Date;

public class LeafletSelectionEntity {
    /**
     * Boxed, so null is a legal value, and it counts in equals and hashCode like any other field.
     */
    public Long id;

    /**
     * This field is boxed; equals and hashCode treat null like the other nullable fields.
     */
    public Long shoppingListId;

    public int positionX;
    public int positionY;
    public int bitmapWidth;
    public int bitmapHeight;
    public int page;

    public String name;
    public String url;
    public String leafletName;
    public String storeName;
    public String storeThumbnail;

    /**
     * Primitive, so an instance from the no-arg constructor starts as false; hashCode adds it as 1
     * or 0.
     */
    public boolean isDone;

    public String originalId;
    public String storeId;
    public String remoteId;

    /**
     * Date is mutable. Changing a held Date after the entity is placed in a hash-based collection
     * changes its hashCode and breaks lookup.
     */
    public Date dateAdded;
    public Date dateOfPurchase;

    /**
     * This constructor leaves shoppingListId null.
     */
    public LeafletSelectionEntity() {
    }

    /**
     * Parameter order differs from field order: shoppingListId comes after storeId, not after id,
     * so positional calls must follow this list.
     */
    public LeafletSelectionEntity(Long id, int positionX, int positionY, int bitmapWidth, int bitmapHeight, int page, String name, String url, String leafletName, String storeName, String storeThumbnail, boolean isDone, String originalId, String storeId, Long shoppingListId, String remoteId, Date dateAdded, Date dateOfPurchase) {
        this.id = id;
        this.positionX = positionX;
        this.positionY = positionY;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.page = page;
        this.name = name;
        this.url = url;
        this.leafletName = leafletName;
        this.storeName = storeName;
        this.storeThumbnail = storeThumbnail;
        this.isDone = isDone;
        this.originalId = originalId;
        this.storeId = storeId;
        this.shoppingListId = shoppingListId;
        this.remoteId = remoteId;
        this.dateAdded = dateAdded;
        this.dateOfPurchase = dateOfPurchase;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so this equals returns false for any subclass instance.
        if (o == null || LeafletSelectionEntity.class != o.getClass()) return false;

        LeafletSelectionEntity that = (LeafletSelectionEntity) o;

        if (positionX != that.positionX) return false;
        if (positionY != that.positionY) return false;
        if (bitmapWidth != that.bitmapWidth) return false;
        if (bitmapHeight != that.bitmapHeight) return false;
        if (page != that.page) return false;
        if (isDone != that.isDone) return false;
        // The null-safe check used for every object field: two nulls are equal, while null and
        // non-null are not.
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (shoppingListId != null ? !shoppingListId.equals(that.shoppingListId) : that.shoppingListId != null)
            return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (url != null ? !url.equals(that.url) : that.url != null) return false;
        if (leafletName != null ? !leafletName.equals(that.leafletName) : that.leafletName != null)
            return false;
        if (storeName != null ? !storeName.equals(that.storeName) : that.storeName != null)
            return false;
        if (storeThumbnail != null ? !storeThumbnail.equals(that.storeThumbnail) : that.storeThumbnail != null)
            return false;
        if (originalId != null ? !originalId.equals(that.originalId) : that.originalId != null)
            return false;
        if (storeId != null ? !storeId.equals(that.storeId) : that.storeId != null) return false;
        if (remoteId != null ? !remoteId.equals(that.remoteId) : that.remoteId != null)
            return false;
        if (dateAdded != null ? !dateAdded.equals(that.dateAdded) : that.dateAdded != null)
            return false;
        return dateOfPurchase != null ? dateOfPurchase.equals(that.dateOfPurchase) : that.dateOfPurchase == null;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields that equals checks, multiplying by 31 at each step with int
        // overflow wrapping. An entity from the no-arg constructor hashes to 0, because every term
        // is null, zero or false.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (shoppingListId != null ? shoppingListId.hashCode() : 0);
        result = 31 * result + positionX;
        result = 31 * result + positionY;
        result = 31 * result + bitmapWidth;
        result = 31 * result + bitmapHeight;
        result = 31 * result + page;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (url != null ? url.hashCode() : 0);
        result = 31 * result + (leafletName != null ? leafletName.hashCode() : 0);
        result = 31 * result + (storeName != null ? storeName.hashCode() : 0);
        result = 31 * result + (storeThumbnail != null ? storeThumbnail.hashCode() : 0);
        result = 31 * result + (isDone ? 1 : 0);
        result = 31 * result + (originalId != null ? originalId.hashCode() : 0);
        result = 31 * result + (storeId != null ? storeId.hashCode() : 0);
        result = 31 * result + (remoteId != null ? remoteId.hashCode() : 0);
        result = 31 * result + (dateAdded != null ? dateAdded.hashCode() : 0);
        result = 31 * result + (dateOfPurchase != null ? dateOfPurchase.hashCode() : 0);
        return result;
    }
}
