/*
 * Implements ShoppingListDao on a RoomDatabase by turning ShoppingListEntity objects into SQL
 * statements and query rows back into ShoppingListEntity or CacheEntry objects. The constructor
 * builds an insert adapter, a delete adapter, an update adapter and one reusable statement. Each
 * holds its SQL text, and the adapters also hold a bind routine that maps fields to positional
 * parameters. Write methods run their statement inside a transaction that is marked successful
 * only after the statement returns, and they end it in finally. Read methods acquire a
 * RoomSQLiteQuery, open a cursor and look up column indices by name. They copy each row into a new
 * object, then close the cursor and release the query in finally.
 */
package com.tallerio.application.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallerio.application.database.storage.CacheEntry;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class ShoppingListDaoImpl implements ShoppingListDao {
    /**
     * The database every adapter, statement and query runs against. The constructor hands it to
     * each adapter, and every method calls assertNotSuspendingTransaction on it before touching
     * data.
     */
    private final RoomDatabase __db;

    /**
     * The insert uses INSERT OR ABORT, so a constraint conflict, such as an id that already
     * exists, fails the statement instead of replacing the row.
     */
    private final EntityInsertionAdapter<ShoppingListEntity> __insertionAdapterOfShoppingListEntity;

    /**
     * Deletes by id only. The other fields of the passed entity are ignored.
     */
    private final EntityDeletionOrUpdateAdapter<ShoppingListEntity> __deletionAdapterOfShoppingListEntity;

    /**
     * Rewrites all six columns of the row whose id matches the entity's id. UPDATE OR ABORT makes
     * a constraint conflict fail the statement.
     */
    private final EntityDeletionOrUpdateAdapter<ShoppingListEntity> __updateAdapterOfShoppingListEntity;

    /**
     * One reusable statement for updateDefaultListName. Each use must acquire it and hand it back
     * with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfUpdateName;

    public ShoppingListDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfShoppingListEntity = new EntityInsertionAdapter<ShoppingListEntity>(__db) {
            @Override
            public String createQuery() {
                // Columns and placeholders are positional, from 1 for id to 6 for isShared, and
                // bind below must fill them in that same order.
                return "INSERT OR ABORT INTO `ShoppingListEntity` (`id`,`name`,`publishDate`,`ownerId`,`remoteId`,`isShared`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ShoppingListEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                // Each nullable string binds as TEXT, or as SQL NULL when the field is null.
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.publishDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.publishDate);
                }
                if (value.ownerId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.ownerId);
                }
                if (value.remoteId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.remoteId);
                }
                final int _tmp;
                // SQLite has no boolean type, so isShared is stored as 1 or 0. The readers below
                // treat any nonzero value as true.
                _tmp = value.isShared ? 1 : 0;
                statement.bindLong(6, _tmp);
            }
        };
        this.__deletionAdapterOfShoppingListEntity = new EntityDeletionOrUpdateAdapter<ShoppingListEntity>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `ShoppingListEntity` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ShoppingListEntity value) {
                // In SQL, id = NULL never matches, so deleting an entity whose id is null changes
                // no rows and handle returns 0.
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
            }
        };
        this.__updateAdapterOfShoppingListEntity = new EntityDeletionOrUpdateAdapter<ShoppingListEntity>(__db) {
            @Override
            public String createQuery() {
                // The SET clause also writes id, and placeholder 7 carries the same id value, so
                // the key is rewritten to its current value.
                return "UPDATE OR ABORT `ShoppingListEntity` SET `id` = ?,`name` = ?,`publishDate` = ?,`ownerId` = ?,`remoteId` = ?,`isShared` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, ShoppingListEntity value) {
                if (value.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, value.id);
                }
                if (value.name == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, value.name);
                }
                if (value.publishDate == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, value.publishDate);
                }
                if (value.ownerId == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, value.ownerId);
                }
                if (value.remoteId == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindString(5, value.remoteId);
                }
                final int _tmp;
                _tmp = value.isShared ? 1 : 0;
                statement.bindLong(6, _tmp);
                // Placeholder 7 picks the row to update. An entity with a null id matches nothing,
                // and the update returns 0.
                if (value.id == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, value.id);
                }
            }
        };
        this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // The target row is fixed at id 0. Only the name placeholder is bound on each
                // call.
                final String _query = "UPDATE ShoppingListEntity SET name = ? WHERE id == 0";
                return _query;
            }
        };
    }

    /**
     * Returns the rowid the insert produced. endTransaction() sits in finally, so it runs even when
     * the insert throws, while setTransactionSuccessful() is reached only after a successful insert.
     */
    @Override
    public long insert(final ShoppingListEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // insertAndReturnId returns the new row's rowid. Because id is an integer primary key,
            // the rowid is the id value.
            long _result = __insertionAdapterOfShoppingListEntity.insertAndReturnId(entity);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Returns the number of changed rows. Because id is the primary key, that is 1 when a row with
     * the entity's id exists and 0 otherwise.
     */
    @Override
    public int update(final ShoppingListEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = __updateAdapterOfShoppingListEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * The count starts at 0 and adds the adapter's result. It is 1 if a row with the entity's id
     * was removed and 0 if none matched.
     */
    @Override
    public int delete(final ShoppingListEntity entity) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            int _total = 0;
            _total += __deletionAdapterOfShoppingListEntity.handle(entity);
            __db.setTransactionSuccessful();
            return _total;
        } finally {
            __db.endTransaction();
        }
    }

    // Sets the name of the list stored under id 0 and returns the number of changed rows.
    @Override
    public int updateDefaultListName(final String remoteId) {
        __db.assertNotSuspendingTransaction();
        // This statement object is shared across calls. It is handed back in the finally block on
        // every path, after endTransaction().
        final SupportSQLiteStatement _stmt = this.__preparedStmtOfUpdateName.acquire();
        // The remoteId argument is the value written into the name column. A null argument stores
        // NULL.
        if (remoteId == null) {
            _stmt.bindNull(1);
        } else {
            _stmt.bindString(1, remoteId);
        }
        __db.beginTransaction();
        try {
            // Returns 1 when a row with id 0 exists and 0 otherwise, because id is the primary
            // key.
            final int _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
            __preparedStmtOfUpdateName.release(_stmt);
        }
    }

    /**
     * Returns every stored list. When the table has no rows, the result is an empty list, not
     * null.
     */
    @Override
    public List<ShoppingListEntity> getAllShoppingLists() {
        final String _sql = "SELECT * FROM ShoppingListEntity";
        // The second argument is the number of bind arguments, which is 0 because this SQL has no
        // placeholders.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indices are looked up by name once, before the loop. getColumnIndexOrThrow throws if
            // the result lacks a column, for example after a column rename.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
            // getCount sizes the list to the row count up front.
            final List<ShoppingListEntity> _result = new ArrayList<ShoppingListEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ShoppingListEntity _item;
                _item = new ShoppingListEntity();
                // id is checked with isNull first, because a primitive long from getLong cannot
                // represent NULL, and a null id must stay null.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                // getString returns null for a NULL column, so the nullable text fields need no
                // separate check.
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
                _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
                _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final boolean _tmpIsShared;
                // Any nonzero stored integer reads as true.
                _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
                _item.isShared = _tmpIsShared;
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and the query released even when mapping throws, so the
            // acquired query object is always handed back.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ShoppingListEntity> getOwnedShoppingLists() {
        // Only rows with a non-null remoteId and isShared stored as exactly 1 qualify. A stored 2
        // would read as true in the mapping, yet this filter excludes it.
        final String _sql = "SELECT * FROM ShoppingListEntity WHERE remoteId IS NOT null AND isShared == 1";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
            // Rows are mapped to entities exactly as in getAllShoppingLists.
            final List<ShoppingListEntity> _result = new ArrayList<ShoppingListEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final ShoppingListEntity _item;
                _item = new ShoppingListEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
                _item.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
                _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final boolean _tmpIsShared;
                _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
                _item.isShared = _tmpIsShared;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<CacheEntry> getShoppingListCounts() {
        // Reads the ShoppingListCount source, not the entity table. Columns map to CacheEntry by
        // name, each to the field of that name. Renaming
        // any of these columns breaks this lookup.
        final String _sql = "SELECT * FROM ShoppingListCount";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfAllItems = CursorUtil.getColumnIndexOrThrow(_cursor, "allItems");
            final int _cursorIndexOfSelectedItems = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedItems");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
            final List<CacheEntry> _result = new ArrayList<CacheEntry>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final CacheEntry _item;
                _item = new CacheEntry();
                // Same null handling for id as in the entity readers.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                _item.name = _cursor.getString(_cursorIndexOfName);
                // Both counts are read with getInt, so their values must fit in a 32-bit int.
                _item.allItems = _cursor.getInt(_cursorIndexOfAllItems);
                _item.selectedItems = _cursor.getInt(_cursorIndexOfSelectedItems);
                final boolean _tmpIsShared;
                _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
                _item.isShared = _tmpIsShared;
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the first matching row, or null when none matches. A null remoteId binds NULL, and
     * remoteId == NULL is never true in SQL, so rows that lack a remoteId are not returned.
     */
    @Override
    public ShoppingListEntity getByRemoteId(final String remoteId) {
        final String _sql = "SELECT * FROM ShoppingListEntity WHERE remoteId == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (remoteId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, remoteId);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
            final ShoppingListEntity _result;
            // Only the first row is read. The query has no ORDER BY, so if several rows share a
            // remoteId, which one comes back is up to SQLite.
            if(_cursor.moveToFirst()) {
                _result = new ShoppingListEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
                _result.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
                _result.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final boolean _tmpIsShared;
                _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
                _result.isShared = _tmpIsShared;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row with this id, or null if there is none. Because id is the primary key, at
     * most one row matches, and a null id matches nothing.
     */
    @Override
    public ShoppingListEntity getById(final Long id) {
        final String _sql = "SELECT * FROM ShoppingListEntity WHERE id == ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfPublishDate = CursorUtil.getColumnIndexOrThrow(_cursor, "publishDate");
            final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfIsShared = CursorUtil.getColumnIndexOrThrow(_cursor, "isShared");
            final ShoppingListEntity _result;
            if(_cursor.moveToFirst()) {
                _result = new ShoppingListEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.publishDate = _cursor.getString(_cursorIndexOfPublishDate);
                _result.ownerId = _cursor.getString(_cursorIndexOfOwnerId);
                _result.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final boolean _tmpIsShared;
                _tmpIsShared = _cursor.getInt(_cursorIndexOfIsShared) != 0;
                _result.isShared = _tmpIsShared;
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
