/*
 * Firestore-mapped shopping list header whose name, publish date and owner id go through the
 * public no-argument constructor and getter/setter pairs. The id and items members are marked
 * @Exclude for the mapper. The repository fills id from the document key after mapping. equals and
 * hashCode compare all five fields, nulls included.
 */
package com.tallerio.application.firestore.shoppinglist;

import androidx.annotation.Keep;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;
import com.google.firebase.firestore.IgnoreExtraProperties;

import java.util.List;

@IgnoreExtraProperties
@Keep
public class ShoppingList {

    @Exclude
    private String id;

    private String name;

    private Timestamp publishDate;

    private String ownerId;

    @Exclude
    public List<ShoppingListItem> items;

    /**
     * Needed by toObject, which builds the instance reflectively and then calls the setters.
     */
    public ShoppingList() {

    }

    public ShoppingList(String id, String name, Timestamp publishDate, String ownerId, List<ShoppingListItem> items) {
        this.id = id;
        this.name = name;
        this.publishDate = publishDate;
        this.ownerId = ownerId;
        this.items = items;
    }

    public String getId() {
        return id;
    }

    public List<ShoppingListItem> getItems() {
        return items;
    }

    public String getName() {
        return name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public Timestamp getPublishDate() {
        return publishDate;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setItems(List<ShoppingListItem> items) {
        this.items = items;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setPublishDate(Timestamp publishDate) {
        this.publishDate = publishDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Exact class comparison, so an instance of a subclass never equals a ShoppingList.
        if (o == null || ShoppingList.class != o.getClass()) return false;

        ShoppingList that = (ShoppingList) o;

        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (publishDate != null ? !publishDate.equals(that.publishDate) : that.publishDate != null)
            return false;
        if (ownerId != null ? !ownerId.equals(that.ownerId) : that.ownerId != null) return false;
        // items compares element by element through ShoppingListItem.equals, so two lists with
        // equal headers but different entries differ.
        return items != null ? items.equals(that.items) : that.items == null;
    }

    @Override
    public int hashCode() {
        // Uses the 31-multiplier scheme over the same five fields equals checks, so equal lists
        // hash alike; a null field contributes 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (publishDate != null ? publishDate.hashCode() : 0);
        result = 31 * result + (ownerId != null ? ownerId.hashCode() : 0);
        result = 31 * result + (items != null ? items.hashCode() : 0);
        return result;
    }
}
