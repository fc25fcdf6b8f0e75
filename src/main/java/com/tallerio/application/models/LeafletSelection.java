/*
 * A shopping-list selection cut from a leaflet page image: it records the page, the bitmap size,
 * the image URL and leaflet and store details, plus the x, y and isDone values inherited from
 * SelectableTouchImageView.Selectable. The id doubles as the z-index reported through getZIndex,
 * so the copy constructor that takes a new id is how a selection gets a different z-index. Each
 * constructor sets every field, and withName returns a changed copy instead of altering this
 * object. equals and hashCode cover all fields declared here and also involve the superclass
 * versions.
 */
package com.tallerio.application.models;

import com.tallerio.application.view.shoppinglist.leaflet.SelectableTouchImageView;

import java.io.Serializable;
import java.util.Date;

public class LeafletSelection extends SelectableTouchImageView.Selectable implements Serializable {

    /**
     * Nullable; the only final field, so a different id needs a new object.
     */
    public final Long id;

    /**
     * Nullable; compared with equals, not by reference.
     */
    public Long shoppingListId;

    // bitmap dimensions
    public int bitmapWidth;

    public int bitmapHeight;

    public String url;

    public String leafletName;

    public int page;

    public String name;

    public String storeName;

    public String storeThumbnail;

    public String leafletId;

    public String storeId;

    public String remoteId;

    public Date dateAdded;

    public Date dateOfPurchase;



    /**
     * Sets only the id; the reference fields here stay null and the ints 0.
     */
    public LeafletSelection(Long id) {
        this.id = id;
    }


    /* Clone with new name set */
    public LeafletSelection withName(String name) {
        // The copy keeps the same id, so it differs from the original in equals only by name,
        // unless the names already match.
        LeafletSelection leafletSelection = new LeafletSelection(this);
        leafletSelection.name= name;
        return leafletSelection;

    }


    @Override
    public boolean equals(Object object) {
        if(this == object) return true;
        // Requires the exact class, so an instance of a subclass is never equal to a
        // LeafletSelection, which keeps equals symmetric.
        if(object == null || object.getClass() != LeafletSelection.class) return false;
        // Equality also requires super.equals(object) to be true.
        if(!super.equals(object)) return false;

        LeafletSelection that = (LeafletSelection) object;

        // Primitive fields are checked first; the reference checks after them treat two nulls as
        // equal and null against non-null as unequal.
        if(this.page != that.page) return false;
        if(this.bitmapWidth != that.bitmapWidth) return false;
        if(this.bitmapHeight != that.bitmapHeight) return false;
        if(this.id != null ? !this.id.equals(that.id) : that.id != null) return false;
        if(this.name != null ? !this.name.equals(that.name) : that.name != null) return false;
        if(this.url != null ? !this.url.equals(that.url) : that.url != null) return false;
        if(this.leafletName != null ? !this.leafletName.equals(that.leafletName) : that.leafletName != null) return false;
        if(this.storeName != null ? !this.storeName.equals(that.storeName) : that.storeName != null) return false;
        if(this.storeThumbnail != null ? !this.storeThumbnail.equals(that.storeThumbnail) : that.storeThumbnail != null) return false;
        if(this.leafletId != null ? !this.leafletId.equals(that.leafletId) : that.leafletId != null) return false;
        if(this.storeId != null ? !this.storeId.equals(that.storeId) : that.storeId != null) return false;
        if(this.shoppingListId != null ? !this.shoppingListId.equals(that.shoppingListId) : that.shoppingListId != null) return false;
        if(this.remoteId != null ? !this.remoteId.equals(that.remoteId) : that.remoteId != null) return false;
        if(this.dateOfPurchase != null ? !this.dateOfPurchase.equals(that.dateOfPurchase) : that.dateOfPurchase != null) return false;
        return this.dateAdded != null ? this.dateAdded.equals(that.dateAdded) : that.dateAdded == null;

    }


    @Override
    public int hashCode() {
        // Starts from super.hashCode to match the super.equals check, then folds in the same
        // fields that equals compares, with 31 as multiplier and 0 for null; int overflow simply
        // wraps.
        int result = super.hashCode();
        result = 31 * result + (this.id != null ? this.id.hashCode() : 0);
        result = 31 * result + this.page;
        result = 31 * result + (this.name != null ? this.name.hashCode() : 0);
        result = 31 * result + (this.url != null ? this.url.hashCode() : 0);
        result = 31 * result + (this.leafletName != null ? this.leafletName.hashCode() : 0);
        result = 31 * result + (this.storeName != null ? this.storeName.hashCode() : 0);
        result = 31 * result + (this.storeThumbnail != null ? this.storeThumbnail.hashCode() : 0);
        result = 31 * result + (this.leafletId != null ? this.leafletId.hashCode() : 0);
        result = 31 * result + (this.storeId != null ? this.storeId.hashCode() : 0);
        result = 31 * result + (this.shoppingListId != null ? this.shoppingListId.hashCode() : 0);
        result = 31 * result + (this.remoteId != null ? this.remoteId.hashCode() : 0);
        result = 31 * result + (this.dateOfPurchase != null ? this.dateOfPurchase.hashCode() : 0);
        result = 31 * result + (this.dateAdded != null ? this.dateAdded.hashCode() : 0);
        result = 31 * result + this.bitmapWidth;
        result = 31 * result + this.bitmapHeight;
        return result;
    }


    /**
     * Writes x, y and isDone into the inherited fields alongside the fields declared here.
     */
    public LeafletSelection(Long id, int x, int y, int bitmapWidth, int bitmapHeight, String url, String leafletName,
                            int page, String name, String storeName, String storeThumbnail, boolean isDone,
                            String leafletId, String storeId, Long shoppingListId,String remoteId, Date dateAdded,
                            Date dateOfPurchase) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.url = url;
        this.leafletName = leafletName;
        this.page = page;
        this.name = name;
        this.storeName = storeName;
        this.storeThumbnail = storeThumbnail;
        this.isDone = isDone;
        this.leafletId = leafletId;
        this.storeId = storeId;
        this.shoppingListId = shoppingListId;
        this.remoteId = remoteId;
        this.dateAdded = dateAdded;
        this.dateOfPurchase = dateOfPurchase;
    }


    /* Clone with new ZIndex assigned */
    public LeafletSelection(Long id, LeafletSelection leafletSelection) {
        // Uses the given id instead of the source's, which changes what getZIndex reports; every
        // other field is copied from the source.
        this.id = id;
        this.x = leafletSelection.x;
        this.y = leafletSelection.y;
        this.bitmapWidth = leafletSelection.bitmapWidth;
        this.bitmapHeight = leafletSelection.bitmapHeight;
        this.url = leafletSelection.url;
        this.leafletName = leafletSelection.leafletName;
        this.page = leafletSelection.page;
        this.name = leafletSelection.name;
        this.storeName = leafletSelection.storeName;
        this.storeThumbnail = leafletSelection.storeThumbnail;
        this.isDone = leafletSelection.isDone;
        this.leafletId = leafletSelection.leafletId;
        this.storeId = leafletSelection.storeId;
        this.shoppingListId = leafletSelection.shoppingListId;
        this.remoteId = leafletSelection.remoteId;
        this.dateAdded = leafletSelection.dateAdded;
        this.dateOfPurchase = leafletSelection.dateOfPurchase;

    }


    /* Clone Constructor */
    public LeafletSelection(LeafletSelection leafletSelection) {
        // The copy is shallow: both objects share the same Date instances, so mutating dateAdded
        // or dateOfPurchase on one shows up on the other.
        this.id = leafletSelection.id;
        this.x = leafletSelection.x;
        this.y = leafletSelection.y;
        this.bitmapWidth = leafletSelection.bitmapWidth;
        this.bitmapHeight = leafletSelection.bitmapHeight;
        this.url = leafletSelection.url;
        this.leafletName = leafletSelection.leafletName;
        this.page = leafletSelection.page;
        this.name = leafletSelection.name;
        this.storeName = leafletSelection.storeName;
        this.storeThumbnail = leafletSelection.storeThumbnail;
        this.isDone = leafletSelection.isDone;
        this.leafletId = leafletSelection.leafletId;
        this.storeId = leafletSelection.storeId;
        this.shoppingListId = leafletSelection.shoppingListId;
        this.remoteId = leafletSelection.remoteId;
        this.dateAdded = leafletSelection.dateAdded;
        this.dateOfPurchase = leafletSelection.dateOfPurchase;

    }


    @Override
    public Long getZIndex() {
        // Null when the selection was built with a null id.
        return id;
    }

}
