/*
 * Keeps shopping lists and their selected items in a local database and mirrors shared lists with
 * a remote store. The constructor starts long-running pipelines held in one CompositeDisposable:
 * debounced selection edits, a one-time sync of owned lists and, when a list id is given, live
 * listening to that list's remote items; dispose ends them. Local writes go to the DAOs first and
 * then call notifyChanged, which makes the observe streams requery the database. Remote calls
 * follow only when the list row is shared and has a remote id. Remote item sets are merged by
 * upserting each item matched on its remote id and deleting the list's local items that were not
 * among them.
 */
package com.tallerio.application.view.shoppinglist.data;

import android.util.Pair;

import com.google.common.collect.Lists;
import com.google.common.collect.Iterables;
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
import com.tallerio.application.features.shoppinglist.ActiveListStore;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.CompletableOnSubscribe;
import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;
import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.SingleSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class ShoppingListSyncRepositoryImpl implements SelectionRepository {
    private final LeafletSelectionDao itemDao;
    private final ShoppingListDao listDao;
    /**
     * Fed only by updateSelection; being a PublishSubject it replays nothing, so the pipeline
     * subscribed in the constructor sees only edits made after construction.
     */
    private final Subject<LeafletSelection> selectionSubject = PublishSubject.create();
    /**
     * Readers requery the database on each emission from notifyChanged, so every write path calls
     * notifyChanged after touching the tables.
     */
    private final Subject<Boolean> changeSubject = BehaviorSubject.create();
    private final ShoppingListRepository remoteSource = new ShoppingListRepository();
    /**
     * Holds the constructor pipelines and each listenToRemoteItems subscription, so dispose stops
     * all of them together.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private final ActiveListStore activeStore;

    /**
     * Creating the repository already starts database reads and remote fetches on the io
     * scheduler; a null shoppingListId only skips the live listener.
     */
    public ShoppingListSyncRepositoryImpl(LeafletDatabase database, ActiveListStore activeStore, Long shoppingListId) {
        this.itemDao = database.getLeafletSelectionDao();
        this.listDao = database.getShoppingListDao();
        this.activeStore = activeStore;

        subscribeToSelectionChanges();
        startSync();

        if(shoppingListId != null) {
            listenToRemoteItems(shoppingListId);
        }
    }

    // Debounced selection edits are stored locally and then pushed to the shared list. A push
    // that fails keeps the local edit and leaves the pipeline open for later edits.
    private void subscribeToSelectionChanges() {
        // The 400 ms debounce is not keyed by item: edits at 0, 100 and 250 ms, even to different
        // selections, end in one write of the 250 ms edit at about 650 ms. Results of the push are
        // discarded by the empty subscribe.
        disposables.add(selectionSubject
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .debounce(400, TimeUnit.MILLISECONDS)
                .map(item -> {
                    // The local row is written before the remote push, so the database reflects
                    // the edit even when syncSelection fails.
                    this.itemDao.update(ShoppingListMapper.toEntity(item));
                    return item;
                })
                .flatMapSingle(item -> syncSelection(item).onErrorReturnItem(item))
                .subscribe());
    }

    /**
     * Blocks its io thread until the remote delete ends; nothing remote happens when the list is
     * not shared or when either the list or the selection has no remote id, e.g. an item never
     * uploaded.
     */
    private io.reactivex.Completable deleteRemoteSelection(LeafletSelection selection) {
        return io.reactivex.Completable.create((CompletableOnSubscribe) emitter -> {
            ShoppingListEntity entity = listDao.getById(selection.shoppingListId);

            if(entity.isShared && entity.remoteId != null && selection.remoteId != null) {
                remoteSource.deleteItem(entity.remoteId, selection.remoteId).blockingAwait();
            }

            emitter.onComplete();
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    // Pulls the remote items of a shared list into the local database.
    @Override
    public void listenToRemoteItems(long id) {
        // Only lists that are shared and have a remote id pass the filter. Others produce nothing.
        // Every merge is followed by notifyChanged so open observers refresh.
        disposables.add(Observable.fromCallable((Callable<ShoppingListEntity>) () -> listDao.getById(id))
                .filter((Predicate<ShoppingListEntity>) listEntity -> listEntity.isShared && listEntity.remoteId != null)
                .flatMap(listEntity ->
                        remoteSource.observeItems(listEntity.remoteId)
                        .map(items -> new Pair<>(listEntity, items))
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                .flatMap(firestoreResult -> mergeRemoteItems(firestoreResult).toObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(results -> notifyChanged()));
    }

    /**
     * Cold stream: nothing runs until subscription. It emits one merged pair per list returned by
     * getOwnedShoppingLists, each list fetched once with fetchItems, and because of the concurrent
     * flatMaps the pairs can arrive in any order.
     */
    @Override
    public Observable<Pair<ShoppingListEntity,List<LeafletSelectionEntity>>> syncOwnedLists() {
        return Observable.fromCallable((Callable<List<ShoppingListEntity>>) listDao::getOwnedShoppingLists)
                .flatMap(Observable::fromIterable)
                .flatMap(list -> Observable.just(list).zipWith(
                        remoteSource.fetchItems(list.remoteId).toObservable()
                                .subscribeOn(io.reactivex.schedulers.Schedulers.io()), Pair::new))
                .flatMap(result -> mergeRemoteItems(result).toObservable());
    }

    @Override
    public Observable<List<LeafletSelection>> observeSelectionsForList(long id) {
        // The query runs on whichever thread calls notifyChanged. A new subscriber gets a result
        // at once if notifyChanged has ever fired, otherwise nothing until the next call.
        return changeSubject.map(change -> ShoppingListMapper.toLeafletSelections(this.itemDao.getAllForShoppingList(id)));
    }

    @Override
    public Observable<List<LeafletSelection>> observeDoneSelections(long listId) {
        // Same trigger as observeSelectionsForList, but reads only the rows the DAO counts as
        // done.
        return changeSubject.map(change -> ShoppingListMapper.toLeafletSelections(this.itemDao.getDoneForShoppingList(listId)));
    }

    /**
     * Example: local items 1, 2 and 3 with idsLeft [1, 3] delete item 2; an empty idsLeft deletes
     * every item of the list. contains scans the list, so the cost grows with local count times
     * remaining count.
     */
    private void deleteRemovedItems(ShoppingListEntity listEntity, List<Long> idsLeft) {
        for(LeafletSelectionEntity item : itemDao.getAllForShoppingList(listEntity.id)) {
            if(!idsLeft.contains(item.id)) {
                itemDao.delete(item);
            }
        }
    }

    private Single<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> mergeRemoteItems(Pair<ShoppingListEntity, List<ShoppingListItem>> result) {
        return Single.fromCallable(() -> {
            ShoppingListEntity listEntity = result.first;
            // Lists.transform returns a lazy Guava view, so the converter runs again on each
            // access and every pass over items yields newly converted entity objects.
            List<LeafletSelectionEntity> items = Lists.transform(result.second, ShoppingListMapper.itemToEntityConverter(listEntity.id));
            // saveItems must run before the deletion, because only it yields the local ids (new or
            // reused) of the remote items that survive. Repositories of one database share the
            // DAO, so their merges of the same remote change run one at a time.
            synchronized (itemDao) {
                List<Long> idsLeft = saveItems(items);
                // Example: remote items A (already stored as local 5) and B (new, inserted as 9)
                // give idsLeft [5, 9]; a local item 7 that no longer exists remotely is then
                // removed.
                deleteRemovedItems(listEntity, idsLeft);
            }

            return new Pair<>(listEntity, items);
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    /**
     * Runs the list lookup synchronously when called, not on subscription. For an unshared list or
     * one without a remote id it returns the selection unchanged; otherwise it reloads the stored
     * row by id, so the database state rather than the passed object is uploaded.
     */
    private Single<LeafletSelection> syncSelection(LeafletSelection selection) {
        ShoppingListEntity entity = listDao.getById(selection.shoppingListId);

        if(!entity.isShared || entity.remoteId == null) return Single.just(selection);

        LeafletSelectionEntity itemEntity = itemDao.getById(selection.id);
        // The saved remote item is converted back against the list's local id, giving the caller
        // the remote form of the selection.
        return remoteSource.saveItem(entity.remoteId, ShoppingListMapper.itemConverter.apply(itemEntity))
                .map(item -> ShoppingListMapper.convertItem(entity.id, item));
    }

    public void startSync() {
        // One-shot pass; each merged list triggers notifyChanged, so observers may requery once
        // per owned list.
        disposables.add(syncOwnedLists()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(results -> notifyChanged()));
    }

    @Override
    public Single<String> getShoppingListName(long id) {
        return Single.fromCallable(() -> listDao.getById(id).name);
    }

    /**
     * Takes the first row in getAllShoppingLists order and needs at least one list to exist, since
     * get(0) on an empty result throws.
     */
    private void selectFirstListAsActive() {
        ShoppingListEntity firstList = listDao.getAllShoppingLists().get(0);
        activeStore.setActiveListId(firstList.id);
    }

    @Override
    public Single<List<CacheEntry>> getListCounts() {
        return Single.fromCallable((Callable<List<CacheEntry>>) listDao::getShoppingListCounts)
                .map(list -> {
                    // Repairs the active id when it names no counted list. Example: active id 4
                    // and counts for lists 1 and 2 make the first list active; an empty result
                    // leaves the active id as it is.
                    if(!list.isEmpty() && !containsActiveList(list)) {
                        selectFirstListAsActive();
                    }

                    return list;
                });
    }

    private boolean containsActiveList(List<CacheEntry> list) {
        long activeId = activeStore.getActiveListId();
        // A null entry is compared as -1, so it matches only when the active id is itself -1.
        return Iterables.tryFind(list, entry -> (entry != null ? entry.id : -1) == activeId).isPresent();
    }

    @Override
    public Single<LeafletSelection> getSelection(Long id) {
        return Single.fromCallable(() -> ShoppingListMapper.toLeafletSelection(itemDao.getById(id)));
    }

    @Override
    public Single<List<LeafletSelection>> getSelectionsByList(long listId) {
        return Single.fromCallable(() -> ShoppingListMapper.toLeafletSelections(itemDao.getAllForShoppingList(listId)));
    }

    @Override
    public Single<String> shareShoppingList(long id) {
        // The list is loaded on subscription; a list already marked shared returns the id of a
        // ShoppingList built from the local row without any remote call.
        return Single.fromCallable(() -> listDao.getById(id))
                .flatMap((Function<ShoppingListEntity, SingleSource<ShoppingList>>) list -> {
                    ShoppingList firestoreList = ShoppingListMapper.buildShoppingList(list, null);

                    if(list.isShared) {
                        return Single.just(firestoreList);
                    }

                    // Order matters: items are uploaded one by one, then the local row is marked
                    // shared with the new remote id, and only after that is the listener started,
                    // because listenToRemoteItems filters out rows that are not yet shared.
                    return remoteSource.createShoppingList(firestoreList)
                            .flatMap((Function<ShoppingList, SingleSource<ShoppingList>>) savedList -> uploadItems(savedList, id).subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                            .flatMap((Function<ShoppingList, SingleSource<ShoppingList>>) savedList -> markSynced(savedList, id).subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                            .doOnSuccess(result -> listenToRemoteItems(id))
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io());
                })
                .map(ShoppingList::getId);
    }

    /**
     * Upserts by remote id and returns one local id per input item in input order; two inputs with
     * the same remote id resolve to the same local row and id.
     */
    private List<Long> saveItems(List<LeafletSelectionEntity> items) {
        List<Long> results = new ArrayList<>();

        for(LeafletSelectionEntity entity : items) {
            LeafletSelectionEntity duplicateItem = itemDao.getByRemoteId(entity.remoteId);

            if(duplicateItem != null) {
                // Reusing the existing local id turns the write into an update of that row instead
                // of a second copy of the remote item.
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
    public Observable<List<LeafletSelection>> observeSelections(String storeId, Long listId) {
        return changeSubject.map(change -> {
            List<LeafletSelectionEntity> items;
            // A null listId widens the query to every list holding items for the store.
            if(listId != null) {
                items = itemDao.getForStoreAndList(storeId, listId);
            } else {
                items = itemDao.getAllForStoreId(storeId);
            }

            return ShoppingListMapper.toLeafletSelections(items);
        });
    }

    /**
     * Failing here with the existing local id stops importShoppingList before createLocalList can
     * add a second local copy of the same remote list.
     */
    private Single<ShoppingList> checkNotImported(ShoppingList list) {
        return Single.fromCallable(() -> {
            ShoppingListEntity listEntity = listDao.getByRemoteId(list.getId());

            if(listEntity != null) {
                throw new ShoppingListAlreadyImportedException(listEntity.id);
            }

            return list;
        });
    }

    @Override
    public Single<Boolean> isListShared(long id) {
        return Single.fromCallable(() -> {
            ShoppingListEntity listEntity = listDao.getById(id);
            // A missing list reads as not shared rather than raising an error.
            return listEntity != null && listEntity.isShared;
        });
    }

    private Single<ShoppingListEntity> createLocalList(ShoppingList list) {
        return Single.fromCallable(() -> {
            // The new local row is marked shared at once and keeps the remote list id, so later
            // merges and pushes target that remote list; the publish date is stored in its
            // toString form.
            ShoppingListEntity localList = new ShoppingListEntity(null, list.getName(),
                    list.getPublishDate().toString(), list.getOwnerId(), list.getId(), true);
            long id = listDao.insert(localList);
            // The id comes from the insert because the entity was built with a null id.
            localList.id = id;

            return localList;
        });
    }

    @Override
    public Single<Integer> deleteDoneSelections(long id) {
        return Single.fromCallable(() -> {
            // The done rows are read before the bulk delete so their count and remote identities
            // are still available afterwards.
            List<LeafletSelectionEntity> items = itemDao.getDoneForShoppingList(id);
            itemDao.deleteDoneForShoppingList(id);
            // Observers refresh before the remote deletion runs, so the local removal shows even
            // if the remote call fails.
            notifyChanged();
            return items;
        })
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function<List<LeafletSelectionEntity>, SingleSource<List<LeafletSelectionEntity>>>) items -> deleteRemoteItems(id, items))
                .map(List::size);
    }

    /**
     * Runs synchronously inside the caller's flatMap on the io thread and blocks on the remote
     * bulk delete; the items are converted to remote form lazily via Lists.transform.
     */
    private Single<List<LeafletSelectionEntity>> deleteRemoteItems(long listId, List<LeafletSelectionEntity> items) {
        ShoppingListEntity listEntity = listDao.getById(listId);
        if(listEntity.isShared && listEntity.remoteId != null) {
            remoteSource.deleteItems(listEntity.remoteId, Lists.transform(items, ShoppingListMapper.itemConverter)).blockingGet();
        }

        return Single.just(items);
    }

    @Override
    public Single<LeafletSelection> insertSelection(LeafletSelection selection, boolean remote) {
        return Single.fromCallable(() -> {
            // The returned LeafletSelection carries the new row id, which the entity built below
            // needs so that uploadItem updates this row with the remote id.
            long id = itemDao.insert(ShoppingListMapper.toEntity(selection));
            notifyChanged();
            return new LeafletSelection(id, selection);
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
        .flatMap((Function<LeafletSelection, SingleSource<? extends LeafletSelection>>) insertedSelection -> {
            ShoppingListEntity listEntity = this.listDao.getById(insertedSelection.shoppingListId);

            // remote lets callers store an item locally without pushing it, even for a shared
            // list.
            if(remote && listEntity.isShared && listEntity.remoteId != null) {
                // uploadItem uses only getId of this built list when adding the item.
                ShoppingList list = ShoppingListMapper.buildShoppingList(listEntity, null);
                LeafletSelectionEntity entity = ShoppingListMapper.toEntity(insertedSelection);

                uploadItem(list, entity).blockingSubscribe();
            }

            return Single.just(insertedSelection);
        });
    }

    @Override
    public void notifyChanged() {
        // The emitted value is ignored; only the emission matters to the observe streams.
        changeSubject.onNext(true);
    }

    @Override
    public Single<LeafletSelection> saveSelection(LeafletSelection selection) {
        // Unlike updateSelection, this writes and pushes immediately without the debounce, and the
        // caller receives the remote-converted result or the unchanged selection.
        return Single.fromCallable(() -> {
            itemDao.update(ShoppingListMapper.toEntity(selection));
            notifyChanged();
            return selection;
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function<LeafletSelection, SingleSource<? extends LeafletSelection>>) insertedSelection -> syncSelection(insertedSelection).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public void updateSelection(LeafletSelection selection) {
        // Fire-and-forget: the write and push happen later in the debounced pipeline, and failures
        // there are not reported to the caller.
        selectionSubject.onNext(selection);
    }

    @Override
    public io.reactivex.Completable deleteSelection(LeafletSelection selection) {
        // A null selection still triggers notifyChanged and completes with no remote call; the
        // remote branch is chosen when the Completable is assembled.
        return io.reactivex.Completable.fromCallable(() -> {
            if(selection != null) {
                itemDao.delete(ShoppingListMapper.toEntity(selection));
            }

            notifyChanged();
            return selection != null ? selection.id : null;
        }).andThen(selection != null ? deleteRemoteSelection(selection) : io.reactivex.Completable.complete());
    }

    @Override
    public Single<Long> addShoppingList(String name) {
        return Single.fromCallable(() -> {
            long id = this.listDao.insert(new ShoppingListEntity(null, name, null, null, null, false));

            // The count is taken after the insert, so it equals 1 only when the new list is the
            // first one, which then becomes active.
            int listCount = this.listDao.getAllShoppingLists().size();
            if(listCount == 1) {
                activeStore.setActiveListId(id);
            }

            return id;
        });
    }

    private Single<ShoppingList> uploadItems(ShoppingList remoteList, long listId) {
        // Items are read from the database on subscription and emitted in DAO order.
        return Observable.create((ObservableOnSubscribe<LeafletSelectionEntity>) emitter -> {
            List<LeafletSelectionEntity> items = itemDao.getAllForShoppingList(listId);
            for(LeafletSelectionEntity item : items) {
                emitter.onNext(item);
            }

            // concatMap uploads one item at a time, and each upload stores the returned remote id
            // locally; the collected items are then handed to ShoppingListItemsAttacher with the
            // remote list.
            emitter.onComplete();
        }).concatMap((Function<LeafletSelectionEntity, ObservableSource<ShoppingListItem>>) entity -> uploadItem(remoteList, entity)).toList().map(new ShoppingListItemsAttacher(remoteList)).subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    @Override
    public Single<LeafletSelection> setSelectionDone(long id, boolean done) {
        return Single.fromCallable(() -> {
            Long now = new Date().getTime();
            // Marking done stores the current time in milliseconds; marking undone clears the
            // timestamp to null.
            itemDao.updateDoneState(id, done, !done ? null : now);
            notifyChanged();

            // The row is reread after the update so syncSelection receives the stored state,
            // including the new done time.
            return ShoppingListMapper.toLeafletSelection(itemDao.getById(id));
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap(this::syncSelection);
    }

    @Override
    public io.reactivex.Completable unshareList(long id) {
        // Changes only the local row; the remote list stays as it is and notifyChanged is not
        // called.
        return io.reactivex.Completable.fromAction(() -> {
            ShoppingListEntity entity = listDao.getById(id);
            entity.isShared = false;
            entity.remoteId = null;

            listDao.update(entity);
        });
    }

    private Observable<ShoppingListItem> uploadItem(ShoppingList list, LeafletSelectionEntity entity) {
        ShoppingListItem item = ShoppingListMapper.itemConverter.apply(entity);

        return remoteSource.addItem(list.getId(), item)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .map(savedItem -> {
                    // Storing the remote id lets later pushes and deletes address this item and
                    // lets merges match it through getByRemoteId.
                    entity.remoteId = savedItem.getRemoteId();
                    itemDao.update(entity);
                    return savedItem;
                }).toObservable();
    }

    @Override
    public Single<Integer> deleteStoreSelections(String storeName, long listId) {
        return Single.fromCallable(() -> {
            // Rows are captured before the bulk delete for the same reason as in
            // deleteDoneSelections; the result is the number of rows read.
            List<LeafletSelectionEntity> items = itemDao.getAllForStoreAndList(storeName, listId);
            itemDao.deleteForStoreAndList(storeName, listId);
            notifyChanged();

            return items;
        }).observeOn(io.reactivex.schedulers.Schedulers.io())
                .flatMap((Function<List<LeafletSelectionEntity>, SingleSource<List<LeafletSelectionEntity>>>) allDeletedItems ->
                    deleteRemoteItems(listId, allDeletedItems)
                ).map(List::size);
    }

    @Override
    public void dispose() {
        disposables.dispose();
    }

    @Override
    public io.reactivex.Completable deleteShoppingList(long id) {
        return io.reactivex.Completable.fromAction(() -> {
            // Only the id is filled in, which is the value passed to the DAO delete for the row.
            ShoppingListEntity entity = new ShoppingListEntity(id, null, null, null, null, false);

            listDao.delete(entity);

            // When the deleted list was active, another list is made active; this needs at least
            // one list left.
            if(activeStore.getActiveListId() == id) {
                selectFirstListAsActive();
            }
        });
    }

    private Single<ShoppingList> markSynced(ShoppingList savedList, long id) {
        return Single.create((SingleOnSubscribe<ShoppingList>) emitter -> {
            // Sets the shared flag and remote id on the local row, which syncSelection,
            // deleteRemoteItems and the listener check before any remote call.
            ShoppingListEntity entity = listDao.getById(id);
            entity.isShared = true;
            entity.remoteId = savedList.getId();
            listDao.update(entity);

            emitter.onSuccess(savedList);
        });
    }

    @Override
    public Single<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> importShoppingList(String id, boolean isAddedToList) {
        // Steps run in order: fetch the remote list, reject one already imported, insert a local
        // shared row, fetch its items, merge them locally, then optionally detach. An error at any
        // step stops the rest.
        return remoteSource.getShoppingList(id)
                .flatMap((Function<ShoppingList, SingleSource<ShoppingList>>) list -> checkNotImported(list).subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                .flatMap((Function<ShoppingList, SingleSource<ShoppingListEntity>>) list -> createLocalList(list).subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                .flatMap((Function<ShoppingListEntity, SingleSource<Pair<ShoppingListEntity, List<ShoppingListItem>>>>) listEntity -> Single.just(listEntity)
                        .zipWith(remoteSource.fetchItems(listEntity.remoteId).subscribeOn(io.reactivex.schedulers.Schedulers.io()), Pair::new))
                .flatMap((Function<Pair<ShoppingListEntity, List<ShoppingListItem>>, SingleSource<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>>>) firestoreResult -> mergeRemoteItems(firestoreResult))
                .flatMap((Function<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>, SingleSource<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>>>) firestoreResult -> resetSyncState(firestoreResult, isAddedToList).subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io());
    }

    // Optionally detaches the imported list from its remote copy.
    private Single<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>> resetSyncState(Pair<ShoppingListEntity, List<LeafletSelectionEntity>> result, boolean isAddedToList) {
        return Single.create((SingleOnSubscribe<Pair<ShoppingListEntity, List<LeafletSelectionEntity>>>) emitter -> {
            // With isAddedToList the merged items remain locally, but the list loses its shared
            // flag and remote id, so later edits stay local.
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
        return disposables.isDisposed();
    }

    @Override
    public io.reactivex.Completable renameShoppingList(long listId, String newName) {
        // The update result is computed but Completable.fromCallable ignores returned values, so a
        // rename that changes no row still completes.
        return io.reactivex.Completable.fromCallable(() -> {
            ShoppingListEntity listEntity = listDao.getById(listId);
            listEntity.name = newName;

            return listDao.update(listEntity) == 1;
        });
    }

    @Override
    public Single<Boolean> hasRemoteList(String id) {
        // A null id answers false without a database query.
        return Single.fromCallable(() ->
                id != null && listDao.getByRemoteId(id) != null
        );
    }

    // Names the default list (id 0), e.g. with the localised default name.
    @Override
    public io.reactivex.Completable renameDefaultList(String name) {
        return io.reactivex.Completable.fromAction(() -> listDao.updateDefaultListName(name));
    }

    static void attachItems(ShoppingList shoppingList, List<ShoppingListItem> items) {
        // Replaces the remote list's item collection with the given list.
        shoppingList.setItems(items);
    }
}
