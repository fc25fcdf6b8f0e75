package com.tallerio.application.view.shoppinglist.data;

import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.f_2;
import com.tallerio.application.database.LeafletDatabase;
import com.tallerio.application.database.dao.LeafletSelectionDao;
import com.tallerio.application.database.dao.LeafletSelectionEntity;
import com.tallerio.application.database.dao.ShoppingListDao;
import com.tallerio.application.database.dao.ShoppingListEntity;
import com.tallerio.application.database.storage.CacheEntry;
import com.tallerio.application.firestore.shoppinglist.ShoppingList;
import com.tallerio.application.firestore.shoppinglist.ShoppingListItem;
import com.tallerio.application.firestore.shoppinglist.ShoppingListRepository;
import com.tallerio.application.models.LeafletSelection;
import com.tallerio.application.settings.storage.ActiveListStore;

import io.reactivex.a0.g_2;
import io.reactivex.a0.i_2;
import io.reactivex.d_2;
import io.reactivex.n;
import io.reactivex.p;
import io.reactivex.q;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.a;
import io.reactivex.subjects.b_2;
import io.reactivex.t;
import io.reactivex.w;
import io.reactivex.x;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Stores shopping lists and their items locally. Lists that are shared also mirror item changes to
 * the remote list, and remote items are merged back into the local tables.
 */
public class ShoppingListSyncRepositoryImpl implements SelectionRepository {
    private final LeafletSelectionDao itemDao;
    private final ShoppingListDao listDao;
    private final b_2<LeafletSelection> selectionSubject = PublishSubject.i();
    /**
     * Readers requery the database on each emission from clearAll, so every write path calls
     * clearAll after touching the tables.
     */
    private final b_2<Boolean> changeSubject = a.i();
    private final ShoppingListRepository remoteSource = new ShoppingListRepository();
    private final io.reactivex.disposables.a disposables = new io.reactivex.disposables.a();
    private final ActiveListStore activeStore;

    public ShoppingListSyncRepositoryImpl(LeafletDatabase database, ActiveListStore activeStore, Long selectionId) {
        this.itemDao = database.getLeafletSelectionDao();
        this.listDao = database.getShoppingListDao();
        this.activeStore = activeStore;

        // The edit subscription is set up before any sync starts, so updates pushed in early are
        // not missed.
        subscribeToSelectionChanges();
        startSync();

        if(selectionId != null) {
            removeSelectionsFor(selectionId);
        }
    }

    // Debounced selection edits are stored locally and then pushed to the shared list.
    private void subscribeToSelectionChanges() {
        disposables.b(selectionSubject
                .a(io.reactivex.e0.b_2.b())
                .a(400, TimeUnit.MILLISECONDS)
                .f(item -> {
                    this.itemDao.update(ShoppingListMapper.toEntity(item));
                    return item;
                })
                .e(this::syncSelection)
                .e());
    }

    private io.reactivex.a deleteRemoteSelection(LeafletSelection selection) {
        return io.reactivex.a.a((d_2) emitter -> {
            ShoppingListEntity entity = listDao.getById(selection.shoppingListId);

            // Items that were never uploaded have no remote id, so there is nothing to delete
            // remotely. Unshared lists stay purely local.
            if(entity.isShared && entity.remoteId != null && selection.remoteId != null) {
                remoteSource.deleteItem(entity.remoteId, selection.remoteId).b();
            }

            emitter.c();
        }).b(io.reactivex.e0.b_2.b());
    }

    // Pulls the remote items of a shared list into the local database.
    @Override
    public void removeSelectionsFor(long id) {
        // Only lists that are shared and have a remote id pass the filter. Others produce nothing.
        // Every merge is followed by clearAll so open observers refresh.
        disposables.b(n.a((Callable<ShoppingListEntity>) () -> listDao.getById(id))
                .b((i_2<ShoppingListEntity>) listEntity -> listEntity.isShared && listEntity.remoteId != null)
                .c(listEntity ->
                        remoteSource.observeItems(listEntity.remoteId)
                        .f(items -> new Pair<>(listEntity, items))
                        .b(io.reactivex.e0.b_2.b()))
                .c(firestoreResult -> mergeRemoteItems(firestoreResult).g()
                .b(io.reactivex.e0.b_2.b()))
                .b(io.reactivex.e0.b_2.b())
                .b(results -> clearAll()));
    }

    @Override
    public n<Pair<ShoppingListEntity,List<LeafletSelectionEntity>>> observeAllSelections() {
        // Each owned list is paired with its fetched remote items and merged one at a time.
        return n.a((Callable<List<ShoppingListEntity>>) listDao::getOwnedShoppingLists)
                .c(n::a)
                .c(list -> n.c(list).a(
                        remoteSource.fetchItems(list.remoteId).g()
                                .b(io.reactivex.e0.b_2.b()), Pair::new))
                .c(result -> mergeRemoteItems(result).g());
    }

    @Override
    public n<List<LeafletSelection>> observeSelectionsForList(long id) {
        return changeSubject.f(change -> ShoppingListMapper.toLeafletSelections(this.itemDao.getAllForShoppingList(id)));
    }

    @Override
    public n<List<LeafletSelection>> observeListItems(long listId) {
        return changeSubject.f(change -> ShoppingListMapper.toLeafletSelections(this.itemDao.getDoneForShoppingList(listId)));
    }

    /**
     * Every local item of this list whose id is not in idsLeft is deleted, so after a merge the
     * list holds exactly the items just saved from the remote copy, including dropping local items
     * that were never uploaded.
     */
    private void deleteRemovedItems(ShoppingListEntity listEntity, List<Long> idsLeft) {
        for(LeafletSelectionEntity item : itemDao.getAllForShoppingList(listEntity.id)) {
            if(!idsLeft.contains(item.id)) {
                itemDao.delete(item);
            }
        }
    }

    private t<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> mergeRemoteItems(Pair<ShoppingListEntity, List<ShoppingListItem>> result) {
        return t.b(() -> {
            ShoppingListEntity listEntity = result.first;
            // Each mapped item is bound to the local list id, so it lands in this list whatever
            // list id the remote data carries.
            List<LeafletSelectionEntity> items = Lists.a(result.second, ShoppingListMapper.itemToEntityConverter(listEntity.id));
            // saveItems must run before the deletion, because only it yields the local ids (new or
            // reused) of the remote items that survive.
            List<Long> idsLeft = saveItems(items);
            deleteRemovedItems(listEntity, idsLeft);

            return new Pair<>(listEntity, items);
        }).b(io.reactivex.e0.b_2.b());
    }

    private t<LeafletSelection> syncSelection(LeafletSelection selection) {
        ShoppingListEntity entity = listDao.getById(selection.shoppingListId);

        // Lists that are not shared, or have no remote id, are left local and the selection is
        // returned unchanged.
        if(!entity.isShared || entity.remoteId == null) return t.a(selection);

        LeafletSelectionEntity itemEntity = itemDao.getById(selection.id);
        // The stored row is read again rather than using the argument, so the remote copy matches
        // what the database holds.
        return remoteSource.saveItem(entity.remoteId, ShoppingListMapper.itemConverter.apply(itemEntity))
                .d(item -> ShoppingListMapper.convertItem(entity.id, item));
    }

    public void startSync() {
        disposables.b(observeAllSelections()
                .b(io.reactivex.e0.b_2.b())
                .b(results -> clearAll()));
    }

    @Override
    public t<String> getLeafletId(long id) {
        return t.b(() -> listDao.getById(id).name);
    }

    private void selectFirstListAsActive() {
        // The list table must not be empty. With no lists, get(0) throws.
        ShoppingListEntity firstList = listDao.getAllShoppingLists().get(0);
        activeStore.setActiveListId(firstList.id);
    }

    @Override
    public t<List<CacheEntry>> getAllTallerio() {
        return t.b((Callable<List<CacheEntry>>) listDao::getShoppingListCounts)
                .d(list -> {
                    if(!containsActiveList(list)) {
                        selectFirstListAsActive();
                    }

                    return list;
                });
    }

    private boolean containsActiveList(List<CacheEntry> list) {
        long activeId = activeStore.getActiveListId();
        // A null entry maps to -1, so it matches only when the active id is itself -1.
        return f_2.c(list, entry -> (entry != null ? entry.id : -1) == activeId).a();
    }

    @Override
    public t<LeafletSelection> findFirstSelection(Long listId) {
        return t.b(() -> ShoppingListMapper.toLeafletSelection(itemDao.getById(listId)));
    }

    @Override
    public t<List<LeafletSelection>> getSelectionsByList(long listId) {
        return t.b(() -> ShoppingListMapper.toLeafletSelections(itemDao.getAllForShoppingList(listId)));
    }

    @Override
    public t<String> getStoreName(long id) {
        // Shares the list. A list that is already shared returns its built id with no remote
        // calls. Otherwise the remote list is created first, because its id is needed both to
        // upload the items and to store on the local list. Then the items are pulled back into the
        // local database.
        return t.b(() -> listDao.getById(id))
                .a((g_2<ShoppingListEntity, x<ShoppingList>>) list -> {
                    ShoppingList firestoreList = ShoppingListMapper.buildShoppingList(list, null);

                    if(list.isShared) {
                        return t.a(firestoreList);
                    }

                    return remoteSource.createShoppingList(firestoreList)
                            .a((g_2<ShoppingList, x<ShoppingList>>) savedList -> uploadItems(savedList, id).b(io.reactivex.e0.b_2.b()))
                            .a((g_2<ShoppingList, x<ShoppingList>>) savedList -> markSynced(savedList, id).b(io.reactivex.e0.b_2.b()))
                            .b(result -> removeSelectionsFor(id))
                            .b(io.reactivex.e0.b_2.b());
                })
                .d(ShoppingList::getId);
    }

    private List<Long> saveItems(List<LeafletSelectionEntity> items) {
        List<Long> results = new ArrayList<>();

        for(LeafletSelectionEntity entity : items) {
            // An incoming item whose remote id already has a local row reuses that row's id and is
            // updated in place. Otherwise it is inserted. Two incoming items with the same remote
            // id end up on the same local row.
            LeafletSelectionEntity duplicateItem = itemDao.getByOriginalId(entity.remoteId);

            if(duplicateItem != null) {
                entity.id = duplicateItem.id;
                itemDao.update(entity);
            } else {
                entity.id = itemDao.insert(entity);
            }

            results.add(entity.id);
        }

        return results;
    }

    @Override
    public n<List<LeafletSelection>> observeSelections(String storeId, Long listId) {
        return changeSubject.f(change -> {
            List<LeafletSelectionEntity> items;
            // A null listId widens the query to every list of the store.
            if(listId != null) {
                items = itemDao.getForStoreAndList(storeId, listId);
            } else {
                items = itemDao.getAllForStoreId(storeId);
            }

            return ShoppingListMapper.toLeafletSelections(items);
        });
    }

    private t<ShoppingList> checkNotImported(ShoppingList list) {
        return t.b(() -> {
            ShoppingListEntity listEntity = listDao.getByRemoteId(list.getId());

            if(listEntity != null) {
                // The existing local id is carried in the exception so the caller can point to the
                // list already imported.
                throw new ShoppingListAlreadyImportedException(listEntity.id);
            }

            return list;
        });
    }

    @Override
    public t<Boolean> isSelectionDone(long id) {
        return t.b(() -> {
            ShoppingListEntity listEntity = listDao.getById(id);
            // A missing list counts as not shared.
            return listEntity != null && listEntity.isShared;
        });
    }

    private t<ShoppingListEntity> createLocalList(ShoppingList list) {
        return t.b(() -> {
            ShoppingListEntity localList = new ShoppingListEntity(null, list.getName(),
                    list.getPublishDate().toString(), list.getOwnerId(), list.getId(), true);
            long id = listDao.insert(localList);
            // The id is set on the entity so the merge binds items to this new row.
            localList.id = id;

            return localList;
        });
    }

    @Override
    public t<Integer> countByShoppingList(long id) {
        return t.b(() -> {
            List<LeafletSelectionEntity> items = itemDao.getDoneForShoppingList(id);
            // The done items are read before anything is deleted, so they can still be removed
            // remotely and counted.
            itemDao.deleteById(id);
            clearAll();
            return items;
        })
                .a(io.reactivex.e0.b_2.b())
                .a((g_2<List<LeafletSelectionEntity>, x<List<LeafletSelectionEntity>>>) items -> deleteRemoteItems(id, items))
                .d(List::size);
    }

    private t<List<LeafletSelectionEntity>> deleteRemoteItems(long listId, List<LeafletSelectionEntity> items) {
        ShoppingListEntity listEntity = listDao.getById(listId);
        if(listEntity.isShared && listEntity.remoteId != null) {
            remoteSource.deleteItems(listEntity.remoteId, Lists.a(items, ShoppingListMapper.itemConverter)).d();
        }

        return t.a(items);
    }

    @Override
    public t<LeafletSelection> upsertSelection(LeafletSelection selection, boolean remote) {
        return t.b(() -> {
            // The insert returns the new row id, which is carried into the returned selection for
            // the remote step.
            long id = itemDao.insert(ShoppingListMapper.toEntity(selection));
            clearAll();
            return new LeafletSelection(id, selection);
        }).a(io.reactivex.e0.b_2.b())
        .a((g_2<LeafletSelection, x<? extends LeafletSelection>>) insertedSelection -> {
            ShoppingListEntity listEntity = this.listDao.getById(insertedSelection.shoppingListId);

            // The item is uploaded only when the caller asks for it and the list is linked to a
            // remote copy.
            if(remote && listEntity.isShared && listEntity.remoteId != null) {
                ShoppingList list = ShoppingListMapper.buildShoppingList(listEntity, null);
                LeafletSelectionEntity entity = ShoppingListMapper.toEntity(insertedSelection);

                uploadItem(list, entity).a();
            }

            return t.a(insertedSelection);
        });
    }

    @Override
    public void clearAll() {
        // The emitted value is ignored. Each emission only makes the observe methods re-run their
        // queries.
        changeSubject.a(true);
    }

    @Override
    public t<LeafletSelection> insertSelection(LeafletSelection selection) {
        return t.b(() -> {
            itemDao.update(ShoppingListMapper.toEntity(selection));
            clearAll();
            return selection;
        }).a(io.reactivex.e0.b_2.b())
                .a((g_2<LeafletSelection, x<? extends LeafletSelection>>) insertedSelection -> syncSelection(insertedSelection).b(io.reactivex.e0.b_2.b()));
    }

    @Override
    public void updateSelection(LeafletSelection selection) {
        // Edits are not written here. They go through the delayed pipeline in
        // subscribeToSelectionChanges.
        selectionSubject.a(selection);
    }

    @Override
    public io.reactivex.a saveSelection(LeafletSelection selection) {
        return io.reactivex.a.a(() -> {
            if(selection != null) {
                itemDao.delete(ShoppingListMapper.toEntity(selection));
            }

            clearAll();
            return selection.id;
        }).a(deleteRemoteSelection(selection));
    }

    @Override
    public t<Long> addShoppingList(String name) {
        return t.b(() -> {
            long id = this.listDao.insert(new ShoppingListEntity(null, name, null, null, null, false));

            int listCount = this.listDao.getAllShoppingLists().size();
            // The first list ever created becomes the active list.
            if(listCount == 1) {
                activeStore.setActiveListId(id);
            }

            return id;
        });
    }

    private t<ShoppingList> uploadItems(ShoppingList remoteList, long listId) {
        // All items of the local list are uploaded one by one, and the collected results are
        // attached to the remote list.
        return n.a((p<LeafletSelectionEntity>) emitter -> {
            List<LeafletSelectionEntity> items = itemDao.getAllForShoppingList(listId);
            for(LeafletSelectionEntity item : items) {
                emitter.a(item);
            }

            emitter.c();
        }).a((g_2<LeafletSelectionEntity, q<ShoppingListItem>>) entity -> uploadItem(remoteList, entity)).f().d(new ShoppingListItemsAttacher(remoteList)).b(io.reactivex.e0.b_2.b());
    }

    @Override
    public t<LeafletSelection> setSelectionDone(long id, boolean done) {
        return t.b(() -> {
            Long now = new Date().getTime();
            // The done time is set to now when marking done and cleared to null when undoing.
            itemDao.updateDoneState(id, done, !done ? null : now);
            clearAll();

            return ShoppingListMapper.toLeafletSelection(itemDao.getById(id));
        }).a(io.reactivex.e0.b_2.b())
                .a(this::syncSelection);
    }

    @Override
    public io.reactivex.a deleteShoppingList(long id) {
        return io.reactivex.a.d(() -> {
            ShoppingListEntity entity = listDao.getById(id);
            // Unsharing drops only the remote link. Local items are kept.
            entity.isShared = false;
            entity.remoteId = null;

            listDao.update(entity);
        });
    }

    private n<ShoppingListItem> uploadItem(ShoppingList list, LeafletSelectionEntity entity) {
        ShoppingListItem item = ShoppingListMapper.itemConverter.apply(entity);

        return remoteSource.addItem(list.getId(), item)
                .b(io.reactivex.e0.b_2.b())
                .a(io.reactivex.e0.b_2.b())
                .d(savedItem -> {
                    // The remote id is written back locally so later edits and deletes can address
                    // this remote item. Without it, deleteRemoteSelection skips the item.
                    entity.remoteId = savedItem.getRemoteId();
                    itemDao.update(entity);
                    return savedItem;
                }).g();
    }

    @Override
    public t<Integer> deleteSelectionsForList(String storeId, long listId) {
        return t.b(() -> {
            List<LeafletSelectionEntity> items = itemDao.getDoneForStoreAndList(storeId, listId);
            itemDao.updateStoreState(storeId, listId);
            clearAll();

            return items;
        }).a(io.reactivex.e0.b_2.b())
                .a((g_2<List<LeafletSelectionEntity>, x<List<LeafletSelectionEntity>>>) allDeletedItems ->
                    deleteRemoteItems(listId, allDeletedItems)
                ).d(List::size);
    }

    @Override
    public void dispose() {
        disposables.b();
    }

    @Override
    public io.reactivex.a deleteSelection(long id) {
        return io.reactivex.a.d(() -> {
            ShoppingListEntity entity = new ShoppingListEntity(id, null, null, null, null, false);

            listDao.delete(entity);

            // Deleting the active list moves the active marker to the first remaining list. This
            // fails if no list remains.
            if(activeStore.getActiveListId() == id) {
                selectFirstListAsActive();
            }
        });
    }

    private t<ShoppingList> markSynced(ShoppingList savedList, long id) {
        return t.a((w<ShoppingList>) emitter -> {
            ShoppingListEntity entity = listDao.getById(id);
            // The list is flagged as shared only after the remote list exists, so later edits are
            // pushed only once there is a remote id to push to.
            entity.isShared = true;
            entity.remoteId = savedList.getId();
            listDao.update(entity);

            emitter.onSuccess(savedList);
        });
    }

    @Override
    public t<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> loadLeafletSelections(String id, boolean isAddedToList) {
        // Import order: reject a list that is already imported, create the local list, fetch its
        // items, merge them, then optionally detach.
        return remoteSource.getShoppingList(id)
                .a((g_2<ShoppingList, x<ShoppingList>>) list -> checkNotImported(list).b(io.reactivex.e0.b_2.b()))
                .a((g_2<ShoppingList, x<ShoppingListEntity>>) list -> createLocalList(list).b(io.reactivex.e0.b_2.b()))
                .a((g_2<ShoppingListEntity, x<Pair<ShoppingListEntity, List<ShoppingListItem>>>>) listEntity -> t.a(listEntity)
                        .a(remoteSource.fetchItems(listEntity.remoteId).b(io.reactivex.e0.b_2.b()), Pair::new))
                .a((g_2<Pair<ShoppingListEntity, List<ShoppingListItem>>, x<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>>>) firestoreResult -> mergeRemoteItems(firestoreResult))
                .a((g_2<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>, x<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>>>) firestoreResult -> resetSyncState(firestoreResult, isAddedToList).b(io.reactivex.e0.b_2.b()))
                .b(io.reactivex.e0.b_2.b());
    }

    // Optionally detaches the imported list from its remote copy.
    private t<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> resetSyncState(Pair<ShoppingListEntity, List<LeafletSelectionEntity>> result, boolean isAddedToList) {
        return t.a((w<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>>) emitter -> {
            // With isAddedToList, the imported items stay local but the list loses its remote
            // link, becoming a detached copy.
            if(isAddedToList) {
                result.first.isShared = false;
                result.first.remoteId = null;

                listDao.update(result.first);
            }
            emitter.onSuccess(result);
        });
    }

    @Override
    public boolean isDisposed() {
        return disposables.a();
    }

    @Override
    public io.reactivex.a deleteItem(long listId, String newName) {
        return io.reactivex.a.a(() -> {
            ShoppingListEntity listEntity = listDao.getById(listId);
            listEntity.name = newName;

            return listDao.update(listEntity) == 1;
        });
    }

    @Override
    public io.reactivex.a hasRemoteList(String id) {
        return io.reactivex.a.a(() ->
                id != null && listDao.countByRemoteId(id) == 1
        );
    }
}
