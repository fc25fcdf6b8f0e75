/*
 * Runs one shopping list import against a repository chosen by the caller and publishes the
 * outcome as an Event in LiveData. The repository is kept so that onCleared can dispose it
 * together with the import subscription. Every outcome, success, already imported or failure,
 * becomes exactly one ImportResult.
 */
package com.tallerio.application.view.shoppinglist.importer;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.tallerio.application.analytics.Event;
import com.tallerio.application.view.shoppinglist.data.ShoppingListAlreadyImportedException;
import com.tallerio.application.view.shoppinglist.data.SelectionRepository;

import io.reactivex.disposables.CompositeDisposable;

import java.util.concurrent.TimeUnit;

public class ShoppingListImportViewModel extends ViewModel {
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final MutableLiveData<Event<ImportResult>> result = new MutableLiveData<>();
    private SelectionRepository repository;

    public void startImport(String listId, SelectionRepository repository) {
        this.repository = repository;
        // Holds a success back two seconds, then switches to the main thread, because
        // MutableLiveData.setValue must be called there.
        disposables.add(repository.importShoppingList(listId, false)
                .delay(2L, TimeUnit.SECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(pair -> result.setValue(ImportResult.ok(pair.first.id)), e -> {
                    // An already-imported list is not treated as a failure: the exception carries
                    // the existing list id, which becomes an ALREADY_EXISTS result. Any other
                    // error is logged and reported without an id.
                    if (e instanceof ShoppingListAlreadyImportedException) {
                        result.setValue(ImportResult.alreadyExists(((ShoppingListAlreadyImportedException) e).shoppingListId));
                    } else {
                        timber.log.Timber.d(e, "Import failure");
                        result.setValue(ImportResult.failure());
                    }
                }));
    }

    @Override
    protected void onCleared() {
        // Disposing the subscription first stops a pending delayed result from being posted after
        // the model is cleared.
        disposables.dispose();
        repository.dispose();
        super.onCleared();
    }

    public LiveData<Event<ImportResult>> getResult() {
        return result;
    }
}
