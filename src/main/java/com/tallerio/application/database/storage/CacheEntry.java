/*
 * Plain mutable holder of an id, name, two item counts and a shared flag.
 */
package com.tallerio.application.database.storage;

public class CacheEntry {
    public Long id;
    public String name;
    public int allItems;
    public int selectedItems;
    public boolean isShared;
}
