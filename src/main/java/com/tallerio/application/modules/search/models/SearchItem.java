/*
 * Common type for search result entries, each of which reports its SearchItemType.
 */
package com.tallerio.application.modules.search.models;

public interface SearchItem {
    SearchItemType getType();
}
