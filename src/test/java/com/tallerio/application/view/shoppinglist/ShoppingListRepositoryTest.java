/*
 * Exercises ShoppingListSyncRepositoryImpl directly on a fresh database that setUp creates and
 * tearDown disposes. Every repository call returns an Rx source that is subscribed on the io
 * scheduler and then blocked on, so each step's database work has finished before the next line
 * runs. Products are written with ShoppingListTestData.add. Lists are read back through
 * getListCounts, whose CacheEntry rows carry each list's id, name and bought/all counts. The
 * active list id is read through a new ActiveListStore each time; every instance is built over the
 * app's preferences.
 */
package com.tallerio.application.view.shoppinglist;

import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.add;
import static com.tallerio.application.view.shoppinglist.ShoppingListTestData.product;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.view.shoppinglist.data.ShoppingListSyncRepositoryImpl;

import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The storage rules the shopping-list screens rest on: the default list, list and product
 * operations, the done/all counts.
 */
@RunWith(RobolectricTestRunner.class)
public class ShoppingListRepositoryTest {
    /**
     * Two pages of the same leaflet, so a lookup by page can tell products apart.
     */
    private static final String PAGE_1 = "http://127.0.0.1:47321/ALFA01_202612_1_1/image01.jpg";
    private static final String PAGE_2 = "http://127.0.0.1:47321/ALFA01_202612_1_1/image02.jpg";

    private ShoppingListSyncRepositoryImpl repository;

    @Before
    public void setUp() {
        LeafletDatabase database = ShoppingListTestData.freshDatabase();
        repository = ShoppingListTestData.repository(database);
    }

    @After
    public void tearDown() {
        // Each test's repository is disposed after it; the extra repository in
        // aDatabaseWithoutListsHasNoCounts is disposed inside that test.
        repository.dispose();
    }

    private List<CacheEntry> lists() {
        return repository.getListCounts().subscribeOn(Schedulers.io()).blockingGet();
    }

    /**
     * Linear search over all lists; returns null when no list has the id, which is how a deleted
     * list is shown to be gone.
     */
    private CacheEntry list(long id) {
        for (CacheEntry entry : lists()) {
            if (entry.id == id) return entry;
        }
        return null;
    }

    private List<String> names(List<LeafletSelection> selections) {
        List<String> names = new ArrayList<>();
        for (LeafletSelection selection : selections) names.add(selection.name);
        return names;
    }

    private List<String> products(long listId) {
        return names(repository.getSelectionsByList(listId).subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void aNewDatabaseHoldsTheDefaultListWhichIsActiveAndGetsItsName() {
        List<CacheEntry> lists = lists();

        assertEquals(1, lists.size());
        // The default list has id 0, and the active-list store points at it.
        assertEquals(Long.valueOf(0), lists.get(0).id);
        assertEquals(0, ShoppingListTestData.activeListStore().getActiveListId());

        // Naming the default list is a separate step; the name is then read back by id 0.
        repository.renameDefaultList("My shopping list").subscribeOn(Schedulers.io()).blockingAwait();
        assertEquals("My shopping list", repository.getShoppingListName(0).subscribeOn(Schedulers.io()).blockingGet());
    }

    @Test
    public void aDatabaseWithoutListsHasNoCounts() {
        // The in-memory database of the read-only viewer starts with no lists.
        ShoppingListSyncRepositoryImpl empty = ShoppingListTestData.repository(
                LeafletDatabase.getInstanceWithoutMigrations(org.robolectric.RuntimeEnvironment.getApplication()));

        assertEquals(0, empty.getListCounts().subscribeOn(Schedulers.io()).blockingGet().size());
        empty.dispose();
    }

    @Test
    public void listsAreAddedRenamedAndDeletedWithTheirProducts() {
        // addShoppingList yields the new list's id, which the product and the rename then use.
        long party = repository.addShoppingList("Party").subscribeOn(Schedulers.io()).blockingGet();
        add(repository, product("Cake", "Alfa Market", PAGE_1, party));
        repository.renameShoppingList(party, "Birthday").subscribeOn(Schedulers.io()).blockingAwait();

        assertEquals("Birthday", list(party).name);
        assertEquals(2, lists().size());

        // Party is made active before it is deleted, so the check below shows the active id moving
        // back to list 0.
        ShoppingListTestData.activeListStore().setActiveListId(party);
        repository.deleteShoppingList(party).subscribeOn(Schedulers.io()).blockingAwait();

        assertNull(list(party));
        // The deleted list's products are removed with it, so looking them up by its id finds
        // none.
        assertEquals(0, products(party).size());
        // The active list was deleted, so the first remaining list becomes active.
        assertEquals(0, ShoppingListTestData.activeListStore().getActiveListId());
    }

    @Test
    public void eachListCountsItsBoughtAndAllProducts() {
        long party = repository.addShoppingList("Party").subscribeOn(Schedulers.io()).blockingGet();
        LeafletSelection milk = add(repository, product("Milk", "Alfa Market", PAGE_1, 0));
        add(repository, product("Bread", "Alfa Market", PAGE_1, 0));
        add(repository, product("Cola", "Beta Store", PAGE_2, 0));
        add(repository, product("Cake", "Alfa Market", PAGE_1, party));

        repository.setSelectionDone(milk.id, true).subscribeOn(Schedulers.io()).blockingGet();

        // List 0 holds Milk, Bread and Cola, 3 in all, with only Milk bought; Party holds only
        // Cake, with nothing bought.
        assertEquals(3, list(0).allItems);
        assertEquals(1, list(0).selectedItems);
        assertEquals(1, list(party).allItems);
        assertEquals(0, list(party).selectedItems);
    }

    @Test
    public void clearingBoughtProductsOrOneStoreRemovesOnlyThoseOfThatList() {
        long party = repository.addShoppingList("Party").subscribeOn(Schedulers.io()).blockingGet();
        LeafletSelection milk = add(repository, product("Milk", "Alfa Market", PAGE_1, 0));
        add(repository, product("Bread", "Alfa Market", PAGE_1, 0));
        LeafletSelection cola = add(repository, product("Cola", "Beta Store", PAGE_2, 0));
        LeafletSelection chips = add(repository, product("Chips", "Alfa Market", PAGE_1, party));
        repository.setSelectionDone(milk.id, true).subscribeOn(Schedulers.io()).blockingGet();
        repository.setSelectionDone(chips.id, true).subscribeOn(Schedulers.io()).blockingGet();
        repository.setSelectionDone(cola.id, true).subscribeOn(Schedulers.io()).blockingGet();

        // Milk, Cola and Chips are bought, but only Milk and Cola are in list 0, so 2 are removed
        // and Chips in Party stays.
        int removedBought = repository.deleteDoneSelections(0).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(2, removedBought);

        // After that, list 0 holds only Bread at Alfa Market, so 1 is removed; Chips is also at
        // Alfa Market but in Party, so it survives.
        int removedStore = repository.deleteStoreSelections("Alfa Market", 0).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals(1, removedStore);
        assertEquals(java.util.Arrays.asList("Chips"), products(party));
    }

    @Test
    public void aProductIsRenamedRemovedAndFoundByItsPageInTheActiveList() {
        LeafletSelection milk = add(repository, product("Milk", "Alfa Market", PAGE_1, 0));
        add(repository, product("Bread", "Alfa Market", PAGE_2, 0));

        // withName gives a renamed copy with the same id; saveSelection writes it back, and
        // getSelection by that id returns the new name.
        repository.saveSelection(milk.withName("Oat milk")).subscribeOn(Schedulers.io()).blockingGet();
        assertEquals("Oat milk", repository.getSelection(milk.id).subscribeOn(Schedulers.io()).blockingGet().name);
        // Only products on PAGE_1 in list 0 are emitted, so Bread on PAGE_2 is left out;
        // blockingFirst takes the first emission.
        assertEquals(java.util.Arrays.asList("Oat milk"), names(repository.observeSelections(PAGE_1, 0L).subscribeOn(Schedulers.io()).blockingFirst()));

        repository.deleteSelection(milk).subscribeOn(Schedulers.io()).blockingAwait();
        // Removing Milk leaves only Bread in list 0.
        assertEquals(java.util.Arrays.asList("Bread"), products(0));
    }
}
