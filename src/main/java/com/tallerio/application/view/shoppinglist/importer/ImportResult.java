/*
 * Wraps the outcome of a shopping list import in an Event so it can travel through LiveData. The
 * three factories are the only way to build one, and only FAILURE carries a null list id, because
 * the other two take a primitive long.
 */
package com.tallerio.application.view.shoppinglist.importer;

import com.tallerio.application.analytics.Event;

class ImportResult {
    enum ResultType {
        RESULT_OK,
        ALREADY_EXISTS,
        FAILURE
    }

    public final ResultType type;

    public final Long shoppingListId;

    private ImportResult(ResultType type, Long shoppingListId) {
        this.type = type;
        this.shoppingListId = shoppingListId;
    }

    static Event<ImportResult> failure() {
        return new Event<>(new ImportResult(ResultType.FAILURE, null));
    }

    static Event<ImportResult> ok(long shoppingListId) {
        return new Event<>(new ImportResult(ResultType.RESULT_OK, shoppingListId));
    }

    static Event<ImportResult> alreadyExists(long shoppingListId) {
        return new Event<>(new ImportResult(ResultType.ALREADY_EXISTS, shoppingListId));
    }
}
