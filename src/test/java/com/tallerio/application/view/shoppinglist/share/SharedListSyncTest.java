/*
 * Checks that a shared list stays in step through Firestore between two apps, and that concurrent
 * watchers and failed uploads do not corrupt it. The owner repository uses the app's fresh
 * database; the importer gets its own in-memory Room database and preferences, so the two sides
 * share nothing but Firestore. Tests count emissions of observeSelectionsForList to know when each
 * merge of remote changes has finished, and read stored items back with getSelectionsByList on an
 * io thread. find, doneNames and uploadedNames turn those reads into the values asserted.
 */
package com.tallerio.application.view.shoppinglist.share;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.add;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.click;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.product;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.row;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.texts;
import static com.tallerio.application.view.shoppinglist.share.SharedListTestData.await;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.room.Room;

import by.lovesales.promotions.R;

import com.tallerio.application.MainScreenRule;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.features.shoppinglist.ActiveListStore;
import com.tallerio.application.helpers.InMemoryPreferences;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.ShoppingListTestData;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;
import com.tallerio.application.view.shoppinglist.list.ShoppingListActivity;

import io.reactivex.observers.TestObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A shared list kept in step through Firestore: the owner's list screen shows what the one who
 * imported it ticks, and the importer's copy gets what the owner ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class SharedListSyncTest {
    /**
     * Page address every product in these tests is placed on.
     */
    private static final String PAGE = "http://127.0.0.1:47321/ALFA01_202612_1_1/image01.jpg";

    @Rule
    public MainScreenRule server = MainScreenRule.sampleCatalogue();

    private ShoppingListSyncRepositoryImpl owner;
    private ShoppingListSyncRepositoryImpl importer;
    private LeafletDatabase importerDatabase;
    private ActivityController<ShoppingListActivity> ownerScreen;

    @Before
    public void setUp() {
        // The owner's list 0 starts with Milk and Bread, in that order.
        owner = ShoppingListTestData.repository(ShoppingListTestData.freshDatabase());
        add(owner, product("Milk", "Alfa Market", PAGE, 0));
        add(owner, product("Bread", "Alfa Market", PAGE, 0));
        // The importer's app, as on another phone: its own database and preferences.
        importerDatabase = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), LeafletDatabase.class).build();
        // Unlike listScreen below, which passes 0L, this repository gets null as its third
        // argument.
        importer = new ShoppingListSyncRepositoryImpl(importerDatabase, new ActiveListStore(new InMemoryPreferences()), null);
    }

    @After
    public void tearDown() {
        // Only the ticking test builds the owner's screen, so the others leave this null.
        if (ownerScreen != null) ownerScreen.pause().stop().destroy();
        owner.dispose();
        importer.dispose();
    }

    @Test
    public void itemsTickedOnOneSideAreTickedOnTheOther() {
        // Sharing gives list 0 a remote id, which is all the importer needs to import it.
        String remoteId = await(owner.shareShoppingList(0));
        // From here the owner's list screen keeps the owner's list in step.
        owner.dispose();
        // Importing returns a pair whose first part is the new local list; its id, not the owner's
        // 0, names the copy from here on.
        long importedId = await(importer.importShoppingList(remoteId, false)).first.id;
        // The importer opens the list, which keeps it in step; it shows once the first pull is in.
        TestObserver<List<LeafletSelection>> importerList = importer.observeSelectionsForList(importedId).test();
        importer.listenToRemoteItems(importedId);
        // At least one emission means the first pull from Firestore has been merged into the
        // importer's database.
        MainScreenRule.idleUntil(() -> importerList.valueCount() > 0);
        // The observer only served to detect the first pull, so it is dropped before ticking
        // starts.
        importerList.dispose();
        ownerScreen = Robolectric.buildActivity(ShoppingListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingListActivity.class).putExtra("ARG_SHOPPING_LIST_ID", 0L)).setup();
        // Tab 0 shows products still to buy and tab 1 those already bought.
        RecyclerView toBuy = ShoppingListTestData.tab(ownerScreen.get(), 0);
        RecyclerView bought = ShoppingListTestData.tab(ownerScreen.get(), 1);
        // The owner's screen lists the products in the order they were added.
        MainScreenRule.idleUntil(() -> texts(toBuy, R.id.itemName).equals(Arrays.asList("Milk", "Bread")));

        LeafletSelection milk = find(importer, importedId, "Milk");
        // A tick stored by the importer has to travel through Firestore before the owner's bought
        // tab shows Milk.
        await(importer.setSelectionDone(milk.id, true));
        MainScreenRule.idleUntil(() -> texts(bought, R.id.itemName).equals(Arrays.asList("Milk")));

        // The owner ticks Bread through the screen's checkbox; the importer then holds both ticks,
        // Milk from before and Bread now.
        click(row(toBuy, R.id.itemName, "Bread").findViewById(R.id.doneCheckbox));
        MainScreenRule.idleUntil(() -> doneNames(importer, importedId).equals(Arrays.asList("Bread", "Milk")));
    }

    @Test
    public void productsAddedWhileSeveralRepositoriesWatchTheListStayOnceEach() {
        // Every merge ends in a change emission, counted here (the first one is the adds' replay).
        TestObserver<List<LeafletSelection>> sheetMerges = owner.observeSelectionsForList(0).subscribeOn(Schedulers.io()).test();
        // The first emission replays the two seeded products before anything is shared.
        MainScreenRule.idleUntil(() -> sheetMerges.valueCount() == 1);
        // Sharing leaves the share sheet's repository (owner) watching the list; the list screen's
        // watches it from its constructor and again once sharing is done.
        await(owner.shareShoppingList(0));
        // A second repository on the same database stands for the list screen; it watches list 0
        // like the sheet's owner repository does.
        ShoppingListSyncRepositoryImpl listScreen = new ShoppingListSyncRepositoryImpl(
                LeafletDatabase.getInstance(RuntimeEnvironment.getApplication()), ShoppingListTestData.activeListStore(), 0L);
        TestObserver<List<LeafletSelection>> screenMerges = listScreen.observeSelectionsForList(0).test();
        listScreen.listenToRemoteItems(0);
        // The first pulls (and the screen's start-up sync) are in before any product comes.
        MainScreenRule.idleUntil(() -> sheetMerges.valueCount() == 2 && screenMerges.valueCount() == 3);

        // Expected names of uploaded items; it grows by one product per round and is sorted to
        // match uploadedNames.
        List<String> expected = new ArrayList<>(Arrays.asList("Bread", "Milk"));
        for (int added = 1; added <= 12; added++) {
            expected.add("Product " + added);
            Collections.sort(expected);
            // Each product is inserted through the list screen's repository and must come back
            // once, not duplicated by the other watchers' merges.
            await(listScreen.insertSelection(product("Product " + added, "Alfa Market", PAGE, 0), true));
            // All three merges of the new product are in (the screen also emits for its insert).
            int merged = added;
            // Each product adds one emission for the sheet and three for the screen; with added =
            // 3 the waits are for 5 and 12 emissions. merged is a copy because the lambda needs an
            // effectively final value.
            MainScreenRule.idleUntil(() -> sheetMerges.valueCount() == 2 + merged && screenMerges.valueCount() == 3 + 3 * merged);
            // uploadedNames returns null while any item lacks a remote id, so this also proves
            // every product was uploaded exactly once.
            assertEquals(expected, uploadedNames(listScreen, 0));
        }
        listScreen.dispose();
    }

    @Test
    public void editsAreStillStoredAfterOneCouldNotBeSent() {
        // Emissions count merges; two mean the seeded replay plus the first pull after sharing.
        TestObserver<List<LeafletSelection>> merges = owner.observeSelectionsForList(0).subscribeOn(Schedulers.io()).test();
        await(owner.shareShoppingList(0));
        MainScreenRule.idleUntil(() -> merges.valueCount() == 2);
        // A marker just placed on a page is stored but not uploaded yet, so moving it can't be sent.
        LeafletSelection placed = add(owner, product("Cake", "Alfa Market", PAGE, 0));
        // Moving the marker is stored locally even though sending the move fails.
        placed.x = 50;
        owner.updateSelection(placed);
        // The move is in the database although it could not be uploaded.
        MainScreenRule.idleUntil(() -> find(owner, 0, "Cake").x == 50);

        LeafletSelection milk = find(owner, 0, "Milk");
        milk.isDone = true;
        // An edit after the failed one must still be stored, so the failure has not stopped later
        // updates.
        owner.updateSelection(milk);
        MainScreenRule.idleUntil(() -> doneNames(owner, 0).equals(Arrays.asList("Milk")));
    }

    /** The names of the items that have a remote id, sorted, or null when one has none. */
    private static List<String> uploadedNames(ShoppingListSyncRepositoryImpl repository, long listId) {
        // Items are read on an io thread, since Room queries are not allowed on the main one.
        List<String> names = new ArrayList<>();
        for (LeafletSelection item : repository.getSelectionsByList(listId).subscribeOn(Schedulers.io()).blockingGet()) {
            // Returning null rather than a list makes the comparison with the expected names fail
            // until all are uploaded.
            if (item.remoteId == null) return null;
            names.add(item.name);
        }
        // Sorting makes the result independent of the stored order.
        Collections.sort(names);
        return names;
    }

    private static LeafletSelection find(ShoppingListSyncRepositoryImpl repository, long listId, String name) {
        for (LeafletSelection item : repository.getSelectionsByList(listId).subscribeOn(Schedulers.io()).blockingGet()) {
            if (item.name.equals(name)) return item;
        }
        // Fails the test with the missing name instead of returning null.
        throw new AssertionError("no item " + name);
    }

    /**
     * The names of the done items, sorted: an imported list holds its items in the order the remote
     * copy returns them (by document id, random), not in the owner's order.
     */
    private static List<String> doneNames(ShoppingListSyncRepositoryImpl repository, long listId) {
        // Only items marked done are collected, then sorted.
        List<String> names = new ArrayList<>();
        for (LeafletSelection item : repository.getSelectionsByList(listId).subscribeOn(Schedulers.io()).blockingGet()) {
            if (item.isDone) names.add(item.name);
        }
        Collections.sort(names);
        return names;
    }

}
