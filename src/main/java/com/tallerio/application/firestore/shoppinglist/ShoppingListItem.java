/*
 * Firestore-mapped entry of a shopping list, stored as one document in a list's items
 * subcollection. It holds strings, integer coordinates and sizes, a done flag and two timestamps.
 * The mapper builds it through the no-argument constructor and the setters. The repository copies
 * the document key into remoteId afterwards, with withId allowing that inside a chain. equals and
 * hashCode cover all sixteen fields.
 */
package com.tallerio.application.firestore.shoppinglist;

import androidx.annotation.Keep;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.IgnoreExtraProperties;

@IgnoreExtraProperties
@Keep
public class ShoppingListItem {

    /**
     * This is the key of the item's document. Nothing excludes it, so it is also written as a
     * stored field, while reads overwrite it with the real key.
     */
    private String remoteId;

    /**
     * x, y, bitmapWidth, bitmapHeight and page are primitive ints, so a document lacking one of
     * them maps to 0 rather than null.
     */
    private int x;

    private int y;

    private int bitmapWidth;

    private int bitmapHeight;

    private int page;

    private String name;

    private String url;

    private String leafletName;

    private String storeName;

    private String storeThumbnail;

    /**
     * The mapper derives property names from the isDone()/setDone pair, so this value is stored
     * under "done", not "isDone".
     */
    private boolean isDone;

    private String originalId;

    private String storeId;

    /**
     * Both timestamps may be null; equals and hashCode treat null fields explicitly.
     */
    private Timestamp dateAdded;

    private Timestamp dateOfPurchase;

    /**
     * Required by the Firestore mapper to create instances before calling setters.
     */
    public ShoppingListItem() {

    }

    /**
     * Arguments follow declaration order. Swapping two ints or two strings still compiles, so keep
     * call sites aligned with this order.
     */
    public ShoppingListItem(String remoteId, int x, int y, int bitmapWidth, int bitmapHeight, int page, String name, String url, String leafletName, String storeName, String storeThumbnail, boolean isDone, String originalId, String storeId, Timestamp dateAdded, Timestamp dateOfPurchase) {
        this.remoteId = remoteId;
        this.x = x;
        this.y = y;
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
        this.dateAdded = dateAdded;
        this.dateOfPurchase = dateOfPurchase;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public Timestamp getDateAdded() {
        return dateAdded;
    }

    public Timestamp getDateOfPurchase() {
        return dateOfPurchase;
    }

    public String getLeafletName() {
        return leafletName;
    }

    public String getName() {
        return name;
    }

    public String getOriginalId() {
        return originalId;
    }

    public int getPage() {
        return page;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getStoreThumbnail() {
        return storeThumbnail;
    }

    public String getUrl() {
        return url;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setBitmapHeight(int bitmapHeight) {
        this.bitmapHeight = bitmapHeight;
    }

    public void setBitmapWidth(int bitmapWidth) {
        this.bitmapWidth = bitmapWidth;
    }

    public void setDateAdded(Timestamp dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setDateOfPurchase(Timestamp dateOfPurchase) {
        this.dateOfPurchase = dateOfPurchase;
    }

    public void setDone(boolean done) {
        isDone = done;
    }

    public void setLeafletName(String leafletName) {
        this.leafletName = leafletName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOriginalId(String originalId) {
        this.originalId = originalId;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public void setStoreThumbnail(String storeThumbnail) {
        this.storeThumbnail = storeThumbnail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    /**
     * Sets remoteId on this same instance and returns it rather than a copy, letting toItemList
     * assign the key and add the item in one flow.
     */
    public ShoppingListItem withId(String id) {
        this.remoteId = id;
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class check, so subclasses never compare equal to a ShoppingListItem.
        if (o == null || ShoppingListItem.class != o.getClass()) return false;

        ShoppingListItem that = (ShoppingListItem) o;

        // Primitive fields are compared first, before the null-safe comparisons of the object
        // fields.
        if (x != that.x) return false;
        if (y != that.y) return false;
        if (bitmapWidth != that.bitmapWidth) return false;
        if (bitmapHeight != that.bitmapHeight) return false;
        if (page != that.page) return false;
        if (isDone != that.isDone) return false;
        if (remoteId != null ? !remoteId.equals(that.remoteId) : that.remoteId != null)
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
        if (dateAdded != null ? !dateAdded.equals(that.dateAdded) : that.dateAdded != null)
            return false;
        return dateOfPurchase != null ? dateOfPurchase.equals(that.dateOfPurchase) : that.dateOfPurchase == null;
    }

    @Override
    public int hashCode() {
        // Follows the 31-multiplier scheme over all sixteen fields in declaration order, where
        // isDone adds 1 or 0 and a null object adds 0. Every field is mutable, so changing an item
        // alters its hash while it sits in a hash-based set or map.
        int result = remoteId != null ? remoteId.hashCode() : 0;
        result = 31 * result + x;
        result = 31 * result + y;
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
        result = 31 * result + (dateAdded != null ? dateAdded.hashCode() : 0);
        result = 31 * result + (dateOfPurchase != null ? dateOfPurchase.hashCode() : 0);
        return result;
    }
}
