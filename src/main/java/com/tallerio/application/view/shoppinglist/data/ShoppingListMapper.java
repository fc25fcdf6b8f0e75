/*
 * Converts shopping list data between three shapes: database entities, the app's LeafletSelection
 * model, and the Firestore ShoppingList and ShoppingListItem documents. Remote items come in
 * through itemToEntityConverter and toLeafletSelection, and local rows go out through
 * itemConverter and buildShoppingList. The methods keep no state and copy every field by position.
 * The model's leafletId is stored as the entity's originalId.
 */
package com.tallerio.application.view.shoppinglist.data;

import com.google.common.base.Function;
import com.google.firebase.Timestamp;
import com.tallerio.application.database.dao.LeafletSelectionEntity;
import com.tallerio.application.database.dao.ShoppingListEntity;
import com.tallerio.application.firestore.shoppinglist.ShoppingList;
import com.tallerio.application.firestore.shoppinglist.ShoppingListItem;
import com.tallerio.application.models.LeafletSelection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ShoppingListMapper {
    /**
     * The item carries the remote id instead of the local one and drops the list id. Each Date is
     * wrapped in a Firebase Timestamp, and a null date stays null.
     */
    public static Function<LeafletSelectionEntity, ShoppingListItem> itemConverter = new Function<LeafletSelectionEntity, ShoppingListItem>() {
            @Override
            public ShoppingListItem apply(LeafletSelectionEntity entity) {
                // Rejects null input explicitly, since a Guava Function may be handed null.
                if(entity == null) throw new NullPointerException();
                ShoppingListItem item = new ShoppingListItem(
                        entity.remoteId,
                        entity.positionX,
                        entity.positionY,
                        entity.bitmapWidth,
                        entity.bitmapHeight,
                        entity.page,
                        entity.name,
                        entity.url,
                        entity.leafletName,
                        entity.storeName,
                        entity.storeThumbnail,
                        entity.isDone,
                        entity.originalId,
                        entity.storeId,
                        entity.dateAdded != null ? new Timestamp(entity.dateAdded) : null,
                        entity.dateOfPurchase != null ? new Timestamp(entity.dateOfPurchase) : null
                );
                return item;
            }
        };

    /**
     * The entity constructor takes page and name before url and leafletName, unlike
     * LeafletSelection's constructor. Both take leafletId, stored as originalId, in the thirteenth
     * slot.
     */
    public static LeafletSelectionEntity toEntity(LeafletSelection leafletSelection) {
        return new LeafletSelectionEntity(
                leafletSelection.id,
                leafletSelection.x,
                leafletSelection.y,
                leafletSelection.bitmapWidth,
                leafletSelection.bitmapHeight,
                leafletSelection.page,
                leafletSelection.name,
                leafletSelection.url,
                leafletSelection.leafletName,
                leafletSelection.storeName,
                leafletSelection.storeThumbnail,
                leafletSelection.isDone,
                leafletSelection.leafletId,
                leafletSelection.storeId,
                leafletSelection.shoppingListId,
                leafletSelection.remoteId,
                leafletSelection.dateAdded,
                leafletSelection.dateOfPurchase
        );
    }

    /**
     * Inverse of toEntity: the entity's originalId becomes the model's leafletId.
     */
    public static LeafletSelection toLeafletSelection(LeafletSelectionEntity entity) {
        return new LeafletSelection(
                entity.id,
                entity.positionX,
                entity.positionY,
                entity.bitmapWidth,
                entity.bitmapHeight,
                entity.url,
                entity.leafletName,
                entity.page,
                entity.name,
                entity.storeName,
                entity.storeThumbnail,
                entity.isDone,
                entity.originalId,
                entity.storeId,
                entity.shoppingListId,
                entity.remoteId,
                entity.dateAdded,
                entity.dateOfPurchase
        );
    }

    public static List<LeafletSelection> toLeafletSelections(List<LeafletSelectionEntity> entities) {
        // A null list gives an empty immutable list, and null elements are skipped, so [a, null,
        // b] yields two selections.
        if (entities == null) {
            return Collections.emptyList();
        }
        List<LeafletSelection> result = new ArrayList<>(entities.size());
        for(LeafletSelectionEntity entity : entities) {
            if(entity != null) {
                result.add(toLeafletSelection(entity));
            }
        }
        return result;
    }

    /**
     * Leaves the local id null, keeps the remote id, stamps every entity with the given list id,
     * and turns each Timestamp back into a Date.
     */
    public static Function<ShoppingListItem, LeafletSelectionEntity> itemToEntityConverter(final Long id) {
        return new Function<ShoppingListItem, LeafletSelectionEntity>() {
            @Override
            public LeafletSelectionEntity apply(ShoppingListItem item) {
                LeafletSelectionEntity entity = new LeafletSelectionEntity(
                        null,
                        item.getX(),
                        item.getY(),
                        item.getBitmapWidth(),
                        item.getBitmapHeight(),
                        item.getPage(),
                        item.getName(),
                        item.getUrl(),
                        item.getLeafletName(),
                        item.getStoreName(),
                        item.getStoreThumbnail(),
                        item.isDone(),
                        item.getOriginalId(),
                        item.getStoreId(),
                        id,
                        item.getRemoteId(),
                        item.getDateAdded() != null ? item.getDateAdded().toDate() : null,
                        item.getDateOfPurchase() != null ? item.getDateOfPurchase().toDate() : null
                );
                return entity;
            }
        };
    }

    /**
     * Passes through an entity, so the returned selection has a null id and carries the given list
     * id.
     */
    public static LeafletSelection convertItem(Long id, ShoppingListItem item) {
        return toLeafletSelection(itemToEntityConverter(id).apply(item));
    }

    public static ShoppingList buildShoppingList(ShoppingListEntity entity, List<ShoppingListItem> items) {
        // The timestamp is the moment of building, not any date stored on the entity.
        return new ShoppingList(entity.remoteId, entity.name, Timestamp.now(), entity.ownerId, items);
    }

}
