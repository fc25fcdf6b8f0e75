package com.tallerio.application.database.storage;

/**
 * Plain mutable holder: every field is public, unchecked and unsynchronized.
 */
public class CacheEntry {
    public Long id;
    public String key;
    public int count;
    public int size;
    public boolean dirty;
}
