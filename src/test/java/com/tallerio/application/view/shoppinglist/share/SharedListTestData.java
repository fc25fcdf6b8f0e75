/*
 * Static helpers shared by the sharing tests: blocking waits for Rx Singles, direct reads of the
 * local database and of Firestore, locating the share sheet, and simulating a new install. Every
 * wait subscribes on an io thread and then runs the main looper through MainScreenRule.idleUntil
 * until a value or an error has arrived. freshInstall closes the current database before deleting
 * its file, so the test continues on a new empty one.
 */
package com.tallerio.application.view.shoppinglist.share;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.Fragment;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.tallerio.application.MainScreenRule;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.dao.ShoppingListEntity;
import com.tallerio.application.firestore.shoppinglist.ShoppingListItem;
import com.tallerio.application.view.shoppinglist.ShoppingListTestData;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/**
 * Shared-list test setup. The Firestore stand-in answers on the main looper, which Robolectric
 * runs only when told, so waiting for it means running that looper.
 */
final class SharedListTestData {
    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private SharedListTestData() {
    }

    /** Subscribes on a background thread and runs the main looper until the value arrives. */
    static <T> T await(Single<T> single) {
        // Subscribing on io keeps Room and other blocking work off the main thread, which
        // idleUntil is busy running.
        TestObserver<T> observer = single.subscribeOn(Schedulers.io()).test();
        // Stops waiting on an error too, so a failing Single ends the wait instead of running
        // until idleUntil gives up.
        MainScreenRule.idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        // Fails the test with the Single's error, if it had one, before any value is read.
        observer.assertNoErrors();
        return observer.values().get(0);
    }

    /** As await, for a Single that must fail. */
    static Throwable awaitError(Single<?> single) {
        TestObserver<?> observer = single.subscribeOn(Schedulers.io()).test();
        MainScreenRule.idleUntil(() -> observer.valueCount() > 0 || observer.errorCount() > 0);
        // A value where an error was expected fails the test here.
        observer.assertNoValues();
        return observer.errors().get(0);
    }

    /** A shopping list as stored (reads off the main thread, as Room requires). */
    static ShoppingListEntity storedList(LeafletDatabase database, long id) {
        // blockingGet waits on the io thread's result, so Room's main-thread check is never hit.
        return Single.fromCallable(() -> database.getShoppingListDao().getById(id)).subscribeOn(Schedulers.io()).blockingGet();
    }

    /** The names of the items Firestore holds for the shared list, sorted. */
    static List<String> remoteItemNames(String remoteId) {
        List<String> names = new ArrayList<>();
        // Items of a shared list are read from the items collection under the list's document in
        // shoppingList.
        for (DocumentSnapshot item : FirebaseFirestore.getInstance().collection("shoppingList").document(remoteId)
                .collection("items").get().getResult().getDocuments()) {
            names.add(item.toObject(ShoppingListItem.class).getName());
        }
        // Sorted so callers can compare against a fixed order.
        Collections.sort(names);
        return names;
    }

    /** The share sheet the activity shows, once it is shown. */
    static ShareShoppingListFragment shareSheet(FragmentActivity activity) {
        // One-element array lets the lambda hand the fragment out, since captured locals must be
        // effectively final.
        ShareShoppingListFragment[] found = new ShareShoppingListFragment[1];
        MainScreenRule.idleUntil(() -> {
            for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
                // A fragment without a view is not shown yet, so it is skipped until its view
                // exists.
                if (fragment instanceof ShareShoppingListFragment && fragment.getView() != null) {
                    found[0] = (ShareShoppingListFragment) fragment;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /**
     * The app as on another device or after a new install: its lists database is deleted and
     * opened anew (the shared lists stay in Firestore).
     */
    static LeafletDatabase freshInstall() {
        Context context = RuntimeEnvironment.getApplication();
        LeafletDatabase old = LeafletDatabase.getInstance(context);
        // The open instance is closed on an io thread before its file is deleted, so nothing still
        // holds the old database.
        Completable.fromAction(old::close).subscribeOn(Schedulers.io()).blockingAwait();
        // Deletes the database file by name; the next database opened starts empty.
        context.deleteDatabase("LeafletDatabase");
        return ShoppingListTestData.freshDatabase();
    }
}
