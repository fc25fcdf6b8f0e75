/*
 * Declares lookups in both directions between an ID type and a name, each returning an RxJava
 * Single.
 */
package com.tallerio.application.analytics;

import io.reactivex.Single;

public interface IdNameMapper<ID> {
    Single<String> getNameForId(ID id);

    Single<ID> getIdForName(String name);
}
