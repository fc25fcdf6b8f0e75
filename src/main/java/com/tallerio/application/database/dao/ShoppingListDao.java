/*
 * Declares reads and writes for shopping lists, implemented by ShoppingListDaoImpl and shared by
 * the database class. getShoppingListCounts returns CacheEntry values rather than entities.
 */
package com.tallerio.application.database.dao;

import com.tallerio.application.database.storage.CacheEntry;

import java.util.List;

public interface ShoppingListDao {
    List<ShoppingListEntity> getOwnedShoppingLists();
    
    List<ShoppingListEntity> getAllShoppingLists();

    ShoppingListEntity getById(Long id);

    ShoppingListEntity getByRemoteId(String remoteId);

    long insert(ShoppingListEntity shoppingListEntity);

    int update(ShoppingListEntity shoppingListEntity);

    int delete(ShoppingListEntity shoppingListEntity);

    int updateDefaultListName(String name);

    List<CacheEntry> getShoppingListCounts();
}
