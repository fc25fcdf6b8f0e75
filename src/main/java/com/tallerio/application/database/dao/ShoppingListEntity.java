package com.tallerio.application.database.dao;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

@Entity
public class ShoppingListEntity {

    /**
     * A boxed Long lets a new entity carry a null id so the database assigns one.
     */
    @PrimaryKey(autoGenerate = true)
    public Long id;
    public String name;
    public String publishDate;
    public String ownerId;
    public String remoteId;
    public boolean isShared;

    public ShoppingListEntity() {
    }

    @Ignore
    public ShoppingListEntity(Long id, String name, String publishDate, String ownerId, String remoteId, boolean isShared) {
        this.id = id;
        this.name = name;
        this.publishDate = publishDate;
        this.ownerId = ownerId;
        this.remoteId = remoteId;
        this.isShared = isShared;
    }

    /**
     * Value equality over all six fields, so separately loaded copies of the same row compare
     * equal. A null field equals only a null field.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShoppingListEntity that = (ShoppingListEntity) o;

        if (isShared != that.isShared) return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (publishDate != null ? !publishDate.equals(that.publishDate) : that.publishDate != null)
            return false;
        if (ownerId != null ? !ownerId.equals(that.ownerId) : that.ownerId != null) return false;
        return remoteId != null ? remoteId.equals(that.remoteId) : that.remoteId == null;
    }

    @Override
    public int hashCode() {
        // Combines the same six fields that equals compares, using a multiplier of 31 and 0 for
        // nulls, so equal objects get equal hash codes.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (publishDate != null ? publishDate.hashCode() : 0);
        result = 31 * result + (ownerId != null ? ownerId.hashCode() : 0);
        result = 31 * result + (remoteId != null ? remoteId.hashCode() : 0);
        result = 31 * result + (isShared ? 1 : 0);
        return result;
    }
}
