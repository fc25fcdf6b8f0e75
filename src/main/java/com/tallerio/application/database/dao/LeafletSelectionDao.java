/*
 * Declares lookups and writes for leaflet selections by id, remote id, store and shopping list.
 * LeafletSelectionDaoImpl implements it, and the database class hands out one shared instance.
 */
package com.tallerio.application.database.dao;

import java.util.List;

public interface LeafletSelectionDao {
    List<LeafletSelectionEntity> getAllForShoppingList(long shoppingListId);

    List<LeafletSelectionEntity> getAllForStoreId(String storeId);

    LeafletSelectionEntity getByRemoteId(String remoteId);

    LeafletSelectionEntity getById(Long id);

    List<LeafletSelectionEntity> getForStoreAndList(String storeId, long listId);


    List<LeafletSelectionEntity> getDoneForShoppingList(long listId);

    /**
     * Filters by a store name, whereas getForStoreAndList takes a store id.
     */
    List<LeafletSelectionEntity> getAllForStoreAndList(String storeName, long listId);

    int updateDoneState(long id, boolean isDone, Long purchaseDate);

    int deleteForStoreAndList(String storeName, long listId);

    int update(LeafletSelectionEntity selection);

    void delete(LeafletSelectionEntity selection);

    int deleteDoneForShoppingList(long shoppingListId);

    long insert(LeafletSelectionEntity leafletSelectionEntity);
}
