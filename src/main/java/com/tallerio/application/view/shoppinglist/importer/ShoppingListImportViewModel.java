package com.tallerio.application.view.shoppinglist.importer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.o;

import com.tallerio.application.analytics.Event;
import com.tallerio.application.view.shoppinglist.data.ShoppingListAlreadyImportedException;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;

import io.reactivex.disposables.a;

import java.util.concurrent.TimeUnit;

/**
 * Holds the import result across configuration changes and releases the subscription and the
 * repository when cleared.
 */
public class ShoppingListImportViewModel extends ViewModel {
    private final a disposables = new a();
    private final o<Event<ImportResult>> result = new o<>();
    private SelectionRepository repository;

    public void startImport(String listId, SelectionRepository repository) {
        this.repository = repository;
        disposables.b(repository.loadLeafletSelections(listId, false)
                .a(2L, TimeUnit.SECONDS)
                .a(io.reactivex.y.b.a.a())
                .a(pair -> result.b(ImportResult.ok(pair.first.id)), e -> {
                    // An already imported list is reported with the existing list's id instead of
                    // as a failure. Any other error is logged and becomes FAILURE.
                    if (e instanceof ShoppingListAlreadyImportedException) {
                        result.b(ImportResult.alreadyExists(((ShoppingListAlreadyImportedException) e).shoppingListId));
                    } else {
                        i.a.a.a(e, "Import failure");
                        result.b(ImportResult.failure());
                    }
                }));
    }

    @Override
    protected void onCleared() {
        disposables.b();
        repository.dispose();
        super.onCleared();
    }

    public LiveData<Event<ImportResult>> getResult() {
        return result;
    }
}
