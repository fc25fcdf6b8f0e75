package com.tallerio.application.analytics;

import io.reactivex.t;

/**
 * Maps in both directions between an ID and a name.
 */
public interface IdNameMapper<ID> {
    t<String> getNameForId(ID id);

    t<ID> getIdForName(String name);
}
