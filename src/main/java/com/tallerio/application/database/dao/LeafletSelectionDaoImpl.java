/*
 * Reads and writes LeafletSelectionEntity rows through Room, copying each of the eighteen columns
 * to or from an entity's fields, with positionX and positionY stored in columns named x and y.
 * Inserts, whole-row updates and deletes by id go through adapters built once in the constructor.
 * The narrower updates and deletes go through shared statements that are acquired for each call
 * and released in a finally block. Every write runs between beginTransaction and endTransaction,
 * so a thrown exception rolls it back. Every read acquires a pooled query, maps the cursor row by
 * row, then closes the cursor and releases the query.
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

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no cached rows, only the prepared adapters and statements. Each read therefore queries the
 * database again, and each write is visible to the next read on the same database. Every public
 * method calls assertNotSuspendingTransaction before it touches the database, and every method
 * runs synchronously on the calling thread.
 */
public final class LeafletSelectionDaoImpl implements LeafletSelectionDao {
    /**
     * The one database that every adapter, shared statement and query in this class is bound to.
     * It also provides the beginTransaction, setTransactionSuccessful and endTransaction calls
     * that each write wraps around its execution.
     */
    private final RoomDatabase database;

    /**
     * The insert adapter writes all eighteen columns, including id, in its column order.
     */
    private final EntityInsertionAdapter<LeafletSelectionEntity> insertAdapter;

    /**
     * Deletes one row chosen by primary key. Its bind writes only the entity's id, so the entity's
     * other fields play no part. Used only by delete.
     */
    private final EntityDeletionOrUpdateAdapter<LeafletSelectionEntity> deleteAdapter;

    /**
     * Overwrites all eighteen columns of the row whose id equals the entity's id. Its handle call
     * returns the number of rows changed, which update passes back to its caller.
     */
    private final EntityDeletionOrUpdateAdapter<LeafletSelectionEntity> updateAdapter;

    /**
     * Changes only isDone and dateOfPurchase of the one row with the bound id, and leaves every
     * other column as it is. Used only by updateDoneState, which binds its three placeholders in a
     * fixed order.
     */
    private final SharedSQLiteStatement updateDoneStatement;

    /**
     * This statement deletes the done rows of one shopping list. It is used by
     * deleteDoneForShoppingList.
     */
    private final SharedSQLiteStatement deleteDoneStatement;

    /**
     * This statement deletes the rows of one shopping list with a given store name. It is used by
     * deleteForStoreAndList.
     */
    private final SharedSQLiteStatement deleteByStoreStatement;

    /**
     * Builds each adapter and shared statement once, so later calls reuse the same SQL text.
     * Constructing them runs no SQL against the database. Each statement is compiled when it is
     * first acquired or handled.
     */
    public LeafletSelectionDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<LeafletSelectionEntity>(database) {
            // Positions 1 to 18 must follow the INSERT's column list exactly. Moving one bind
            // without the matching column writes values into the wrong columns without any error.
            @Override
            public void bind(SupportSQLiteStatement statement, LeafletSelectionEntity entity) {
                // A null id binds SQL NULL into the id column. The key the row then receives is
                // whatever the table's definition gives it, and insert hands back the row id that
                // SQLite reports.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }

                if (entity.shoppingListId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.shoppingListId);
                }

                // The five values from here through page are bound with no null check, unlike the
                // object-typed fields around them. positionX and positionY go into columns named x
                // and y. These are the only fields whose column names differ from the field names.
                statement.bindLong(3, entity.positionX);
                statement.bindLong(4, entity.positionY);
                statement.bindLong(5, entity.bitmapWidth);
                statement.bindLong(6, entity.bitmapHeight);
                statement.bindLong(7, entity.page);
                if (entity.name == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.name);
                }

                if (entity.url == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.url);
                }

                if (entity.leafletName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.leafletName);
                }

                if (entity.storeName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.storeName);
                }

                if (entity.storeThumbnail == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.storeThumbnail);
                }

                // isDone is stored as 1 or 0. The isDone == 1 filters in the SQL rely on true
                // being exactly 1.
                final int doneValue = entity.isDone ? 1 : 0;
                statement.bindLong(13, (long) doneValue);
                if (entity.originalId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.originalId);
                }

                if (entity.storeId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.storeId);
                }

                if (entity.remoteId == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.remoteId);
                }

                final Long _tmp;
                // DateConverter.toTimestamp turns dateAdded into a Long. A null result is stored
                // as SQL NULL, and each read method later passes that NULL back through
                // DateConverter.toDate. Keeping both directions in the same converter is what
                // makes a stored date read back as the same value.
                _tmp = DateConverter.toTimestamp(entity.dateAdded);
                if (_tmp == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp);
                }

                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(entity.dateOfPurchase);
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_1);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT makes a duplicate key throw instead of replacing the row. The exception
                // skips setTransactionSuccessful, so the insert is rolled back.
                return "INSERT OR ABORT INTO `LeafletSelectionEntity` (`id`,`shoppingListId`,`x`,`y`,`bitmapWidth`,`bitmapHeight`,`page`,`name`,`url`,`leafletName`,`storeName`,`storeThumbnail`,`isDone`,`originalId`,`storeId`,`remoteId`,`dateAdded`,`dateOfPurchase`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Only the id decides which row goes. Two entities with the same id and different names or
        // pages therefore delete the same row.
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter<LeafletSelectionEntity>(database) {
            @Override
            public void bind(SupportSQLiteStatement statement, LeafletSelectionEntity entity) {
                // Only position 1 exists, the primary key of its DELETE.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }
            }

            @Override
            public String createQuery() {
                return "DELETE FROM `LeafletSelectionEntity` WHERE `id` = ?";
            }
        };
        // handle binds the entity and runs the UPDATE. It returns the count of changed rows: 1
        // when a row with that id exists and 0 when none does.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<LeafletSelectionEntity>(database) {
            // Positions 1 to 18 follow the SET list of its UPDATE, and 19 is the WHERE id. Adding a
            // column means shifting the final id bind to the new last position.
            @Override
            public void bind(SupportSQLiteStatement statement, LeafletSelectionEntity entity) {
                // Position 1 writes the id back into the id column. The WHERE at position 19
                // matches on this same id, so the key is set to the value it already has and the
                // row keeps its identity.
                if (entity.id == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindLong(1, entity.id);
                }

                if (entity.shoppingListId == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindLong(2, entity.shoppingListId);
                }

                statement.bindLong(3, entity.positionX);
                statement.bindLong(4, entity.positionY);
                statement.bindLong(5, entity.bitmapWidth);
                statement.bindLong(6, entity.bitmapHeight);
                statement.bindLong(7, entity.page);
                if (entity.name == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, entity.name);
                }

                if (entity.url == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, entity.url);
                }

                if (entity.leafletName == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindString(10, entity.leafletName);
                }

                if (entity.storeName == null) {
                    statement.bindNull(11);
                } else {
                    statement.bindString(11, entity.storeName);
                }

                if (entity.storeThumbnail == null) {
                    statement.bindNull(12);
                } else {
                    statement.bindString(12, entity.storeThumbnail);
                }

                // Uses the same 1-or-0 encoding as the insert adapter. An updated row therefore
                // still matches the isDone == 1 filters of the read and delete queries in the same
                // way as a freshly inserted one.
                final int doneValue = entity.isDone ? 1 : 0;
                statement.bindLong(13, (long) doneValue);
                if (entity.originalId == null) {
                    statement.bindNull(14);
                } else {
                    statement.bindString(14, entity.originalId);
                }

                if (entity.storeId == null) {
                    statement.bindNull(15);
                } else {
                    statement.bindString(15, entity.storeId);
                }

                if (entity.remoteId == null) {
                    statement.bindNull(16);
                } else {
                    statement.bindString(16, entity.remoteId);
                }

                final Long _tmp;
                _tmp = DateConverter.toTimestamp(entity.dateAdded);
                if (_tmp == null) {
                    statement.bindNull(17);
                } else {
                    statement.bindLong(17, _tmp);
                }

                final Long _tmp_1;
                _tmp_1 = DateConverter.toTimestamp(entity.dateOfPurchase);
                if (_tmp_1 == null) {
                    statement.bindNull(18);
                } else {
                    statement.bindLong(18, _tmp_1);
                }

                // The WHERE uses the entity's current id. With a null id the condition becomes id
                // = NULL, which is never true in SQL, so no row changes and update returns 0.
                if (entity.id == null) {
                    statement.bindNull(19);
                } else {
                    statement.bindLong(19, entity.id);
                }
            }

            @Override
            public String createQuery() {
                // OR ABORT stops this UPDATE with an exception when a constraint fails, for
                // example when the new values clash with a unique key. The exception skips
                // setTransactionSuccessful in update, so the transaction rolls back.
                return "UPDATE OR ABORT `LeafletSelectionEntity` SET `id` = ?,`shoppingListId` = ?,`x` = ?,`y` = ?,`bitmapWidth` = ?,`bitmapHeight` = ?,`page` = ?,`name` = ?,`url` = ?,`leafletName` = ?,`storeName` = ?,`storeThumbnail` = ?,`isDone` = ?,`originalId` = ?,`storeId` = ?,`remoteId` = ?,`dateAdded` = ?,`dateOfPurchase` = ? WHERE `id` = ?";
            }
        };
        // The three placeholders are isDone, dateOfPurchase and id, in that order. updateDoneState
        // binds them in exactly that sequence. SQLite treats == as plain equality here.
        this.updateDoneStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "UPDATE LeafletSelectionEntity SET isDone = ?, dateOfPurchase = ? WHERE id == ?";
            }
        };
        // Deletes every done row of one shopping list in a single statement. This is unlike
        // deleteAdapter, which removes one row by key.
        this.deleteDoneStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LeafletSelectionEntity WHERE shoppingListId == ? AND isDone == 1";
            }
        };
        this.deleteByStoreStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The placeholders are shoppingListId first and storeName second, and
                // deleteForStoreAndList binds them in that order.
                return "DELETE FROM LeafletSelectionEntity WHERE shoppingListId == ? AND storeName == ?";
            }
        };
        // Created but never stored or used
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM LeafletSelectionEntity WHERE shoppingListId == ?";
            }
        };
    }

    /**
     * Returns how many rows the UPDATE changed: 1 when a row with the entity's id exists and 0
     * when none does. If handle throws, the exception reaches the caller and no count is returned.
     */
    @Override
    public int update(LeafletSelectionEntity leaflet) {
        int total = 0;
        // Room raises an error here if the call is made inside a suspending transaction. That is
        // why the check comes before any statement or transaction is opened.
        this.database.assertNotSuspendingTransaction();
        // setTransactionSuccessful is reached only when handle returns normally. endTransaction in
        // the finally block then commits. If handle throws, the transaction is ended without the
        // success mark and rolls back.
        this.database.beginTransaction();
        try {
            total += updateAdapter.handle(leaflet);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
        return total;
    }

    /**
     * Returns the row id that SQLite reports for the newly inserted row. A duplicate key makes the
     * insert throw instead of returning a value.
     */
    @Override
    public long insert(final LeafletSelectionEntity leaflet) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The id is captured before setTransactionSuccessful. The return inside try still runs
            // the finally block, so the transaction is committed before the caller receives the
            // id.
            final long _result = this.insertAdapter.insertAndReturnId(leaflet);
            this.database.setTransactionSuccessful();
            return _result;
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Returns nothing. A caller cannot tell from this method whether a row existed and was
     * removed; getById afterwards would show it.
     */
    @Override
    public void delete(final LeafletSelectionEntity leafletSelectionEntity) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Only the id of the entity is used, through deleteAdapter's bind. The other fields do not
            // affect which row is deleted, and a null id deletes nothing.
            this.deleteAdapter.handle(leafletSelectionEntity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    /**
     * Sets the done flag and purchase date of one row chosen by id, and returns how many rows
     * changed. For example, updateDoneState(7, true, 1500L) stores isDone 1 and dateOfPurchase
     * 1500 on row 7 and returns 1, or returns 0 if row 7 does not exist.
     */
    @Override
    public int updateDoneState(long id, boolean isDone, final Long date) {
        int total = 0;
        this.database.assertNotSuspendingTransaction();
        // The shared statement is compiled once and handed out again. It is released in the
        // finally block so that a later call can reuse it even if the execution throws.
        final SupportSQLiteStatement _stmt = this.updateDoneStatement.acquire();
        // The flag uses the same 1-or-0 encoding as both adapters, so a row marked done here is
        // found by getDoneForShoppingList and removed by deleteDoneForShoppingList.
        final int doneValue = isDone ? 1 : 0;
        _stmt.bindLong(1, (long) doneValue);
        // date is bound as given, with no DateConverter step. Elsewhere dateOfPurchase is written
        // through DateConverter.toTimestamp, so the caller must pass the long in that same form
        // for reads to map it back to the same date. A null date clears any earlier purchase date.
        if (date == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindLong(2, date);
        }
        // The bind order must follow the placeholders: isDone at 1, date at 2, id at 3. The
        // return value is the number of rows changed, 0 when no row has this id.
        _stmt.bindLong(3, id);
        // Binding happens before the transaction starts, and only the execution runs inside it. A
        // failure while executing still rolls back and still releases the statement.
        this.database.beginTransaction();
        try {
            total = _stmt.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // The statement is released only after endTransaction. It is therefore handed back
            // once the transaction has fully finished, whether the update succeeded or threw.
            this.updateDoneStatement.release(_stmt);
        }

        return total;
    }

    @Override
    public int deleteDoneForShoppingList(long shoppingListId) {
        int total = 0;
        this.database.assertNotSuspendingTransaction();
        // shoppingListId is bound to deleteDoneStatement, so this call
        // removes every row of that shopping list with isDone == 1, not a single row by its
        // primary key. The returned count is the number of rows deleted, which can be zero or more
        // than one.
        final SupportSQLiteStatement statement = this.deleteDoneStatement.acquire();
        statement.bindLong(1, shoppingListId);
        // The DELETE runs as one statement inside one transaction. Either all the matching done
        // rows are removed, or, if it throws, none are.
        this.database.beginTransaction();
        try {
            total = statement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteDoneStatement.release(statement);
        }

        return total;
    }

    /**
     * Returns the done rows of one shopping list. When none match, the result is an empty list,
     * not null.
     */
    @Override
    public List<LeafletSelectionEntity> getDoneForShoppingList(final long id) {
        // The second argument to acquire is the number of bind slots. It must equal the number of
        // placeholders in the SQL, here 1 for shoppingListId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LeafletSelectionEntity WHERE shoppingListId == ? AND isDone == 1", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        // Runs the query on the calling thread and returns a cursor that must be closed. The
        // finally block below is what closes it.
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            // Column positions are looked up once by name before the loop, because SELECT * gives
            // them in the table's order rather than at fixed numbers. getColumnIndexOrThrow throws
            // if the result lacks a column, for instance when the table no longer has one of these
            // eighteen columns.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            // The list is created with room for the cursor's row count, so adding every row does
            // not need to grow it.
            final List<LeafletSelectionEntity> _result = new ArrayList<LeafletSelectionEntity>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final LeafletSelectionEntity item = new LeafletSelectionEntity();
                // id and shoppingListId are checked with isNull before getLong. A NULL column
                // therefore becomes a null field rather than 0, and stays distinguishable from a
                // real key of 0.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    item.id = null;
                } else {
                    item.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    item.shoppingListId = null;
                } else {
                    item.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                // These five int fields are read with getInt and no NULL check, matching the
                // insert and update binds, which also write them with no null handling.
                item.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                item.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                item.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                item.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                item.page = _cursor.getInt(_cursorIndexOfPage);
                item.name = _cursor.getString(_cursorIndexOfName);
                item.url = _cursor.getString(_cursorIndexOfUrl);
                item.leafletName = _cursor.getString(_cursorIndexOfLeafletName);
                item.storeName = _cursor.getString(_cursorIndexOfStoreName);
                item.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                // Any nonzero stored value reads as done. With 1 this gives true and with 0 it
                // gives false, which is the encoding the adapters and updateDoneState write.
                final int _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                item.isDone = _tmp != 0;
                item.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                item.storeId = _cursor.getString(_cursorIndexOfStoreId);
                item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                // A NULL dateAdded passes null into DateConverter.toDate. Otherwise the stored
                // long is converted, reversing the toTimestamp call made when the row was written.
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                item.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                item.dateOfPurchase = DateConverter.toDate(_tmp_2);
                // Rows are added in the order the cursor returns them. The query has no ORDER BY,
                // so that order is whatever SQLite produces.
                _result.add(item);
            }
            return _result;
        } finally {
            // The cursor is closed before the query is released, and both happen in finally. They
            // therefore also run when a column lookup or a row read throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns every row of the given shopping list whose url column equals the first argument,
     * done or not. The second placeholder is written as ? == shoppingListId, which compares the
     * same values as shoppingListId == ?.
     */
    @Override
    public List<LeafletSelectionEntity> getForStoreAndList(String StoreId, long shoppingListId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LEAFLETSELECTIONENTITY WHERE url == ? AND ? == shoppingListId", 2);
        // A null StoreId binds NULL. Since url == NULL is never true in SQL, the method then
        // returns an empty list.
        if (StoreId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, StoreId);
        }
        // The bind order follows the placeholders: the string at 1 for url, and the list id at 2.
        _statement.bindLong(2, shoppingListId);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            // The result is presized to the cursor count and filled in the same field-by-field way
            // as getDoneForShoppingList. Both methods change together if a column is added.
            final List<LeafletSelectionEntity> _result = new ArrayList<LeafletSelectionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LeafletSelectionEntity _item;
                _item = new LeafletSelectionEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    _item.shoppingListId = null;
                } else {
                    _item.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                _item.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                _item.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                _item.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                _item.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                _item.page = _cursor.getInt(_cursorIndexOfPage);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.leafletName = _cursor.getString(_cursorIndexOfLeafletName);
                _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
                _item.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                _item.isDone = _tmp != 0;
                _item.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                _item.storeId = _cursor.getString(_cursorIndexOfStoreId);
                _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _item.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                _item.dateOfPurchase = DateConverter.toDate(_tmp_2);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing in finally keeps the cursor from staying open if reading a row throws.
            // Releasing the query returns it to Room so that a later acquire can reuse it.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Removes every row of one shopping list whose storeName equals the given name, done or not,
     * and returns how many were removed. The comparison uses ==, which for text in SQLite is
     * case-sensitive under the default BINARY collation.
     */
    @Override
    public int deleteForStoreAndList(String storeName, long shoppingListId) {
        int total = 0;
        this.database.assertNotSuspendingTransaction();
        final SupportSQLiteStatement _stmt = this.deleteByStoreStatement.acquire();
        // The bind order has to follow the placeholders: shoppingListId at 1, then
        // storeName at 2. Swapping them would compare a number with storeName and a string with
        // shoppingListId.
        _stmt.bindLong(1, shoppingListId);
        // A null storeName binds NULL. Since storeName == NULL is never true, no row is deleted
        // and the method returns 0.
        if (storeName == null) {
            _stmt.bindNull(2);
        } else {
            _stmt.bindString(2, storeName);
        }
        // Only the execution runs inside the transaction. The statement is released after
        // endTransaction, so it can be acquired again even if the delete threw.
        this.database.beginTransaction();
        try {
            total = _stmt.executeUpdateDelete();

            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteByStoreStatement.release(_stmt);
        }
        return total;
    }

    /**
     * Returns every row of one shopping list with no isDone condition. The result is therefore a
     * superset of what getDoneForShoppingList returns for the same id. It is empty, not null, when
     * the list has no rows.
     */
    @Override
    public List<LeafletSelectionEntity> getAllForShoppingList(long id) {
        // The single placeholder is bound from id, which here is the shopping list's id and not a
        // row's primary key.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LeafletSelectionEntity WHERE shoppingListId == ?", 1);
        _statement.bindLong(1, id);
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            // Same mapping loop as the other list reads. isDone is rebuilt from the stored
            // integer, and the two dates come back through DateConverter.toDate.
            final List<LeafletSelectionEntity> _result = new ArrayList<LeafletSelectionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LeafletSelectionEntity _item;
                _item = new LeafletSelectionEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    _item.shoppingListId = null;
                } else {
                    _item.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                _item.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                _item.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                _item.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                _item.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                _item.page = _cursor.getInt(_cursorIndexOfPage);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.leafletName =  _cursor.getString(_cursorIndexOfLeafletName);
                _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
                _item.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                _item.isDone = _tmp != 0;
                _item.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                _item.storeId = _cursor.getString(_cursorIndexOfStoreId);
                _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _item.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                _item.dateOfPurchase = DateConverter.toDate(_tmp_2);
                _result.add(_item);
            }
            return _result;
        } finally {
            // As in the other reads, the cursor and the query are cleaned up in finally, so an
            // exception while mapping rows does not leave either one held.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<LeafletSelectionEntity> getAllForStoreAndList(String storeName, long shoppingListId) {
        // The query has no isDone condition, so every row for this list and store name comes back,
        // done or not.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LeafletSelectionEntity WHERE shoppingListId == ? AND storeName == ?", 2);
        // Binds the list id at 1 and the store name at 2. This uses the same WHERE clause and
        // order as deleteByStoreStatement, so this method returns exactly the rows that
        // deleteForStoreAndList would delete.
        _statement.bindLong(1, shoppingListId);
        // A null storeName binds NULL. The comparison storeName == NULL never matches, so the
        // result is an empty list.
        if (storeName == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, storeName);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            // The list is sized from the cursor count and filled by the same column-to-field
            // mapping as the other list queries.
            final List<LeafletSelectionEntity> _result = new ArrayList<LeafletSelectionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LeafletSelectionEntity _item;
                _item = new LeafletSelectionEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    _item.shoppingListId = null;
                } else {
                    _item.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                _item.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                _item.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                _item.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                _item.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                _item.page = _cursor.getInt(_cursorIndexOfPage);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.leafletName = _cursor.getString(_cursorIndexOfLeafletName);
                _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
                _item.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                _item.isDone = _tmp != 0;
                _item.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                _item.storeId = _cursor.getString(_cursorIndexOfStoreId);
                _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _item.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                _item.dateOfPurchase = DateConverter.toDate(_tmp_2);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns one row whose remoteId equals the argument, or null when none does.
     */
    @Override
    public LeafletSelectionEntity getByRemoteId(String remoteId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM leafletselectionentity WHERE remoteId == ?", 1);
        // A null remoteId binds NULL. The comparison never matches, so the method returns null
        // rather than a row whose remoteId is NULL.
        if (remoteId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, remoteId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            final LeafletSelectionEntity _result;
            // moveToFirst returns false on an empty result, which leads to the null return. If
            // several rows share the remoteId, only the first one the cursor yields is mapped.
            // With no ORDER BY, which row that is is not fixed by the query.
            if(_cursor.moveToFirst()) {
                _result = new LeafletSelectionEntity();
                if (_cursor.isNull(_cursorIndexOfId))
                {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    _result.shoppingListId = null;
                } else {
                    _result.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                _result.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                _result.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                _result.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                _result.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                _result.page = _cursor.getInt(_cursorIndexOfPage);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                _result.leafletName = _cursor.getString(_cursorIndexOfLeafletName);
                _result.storeName = _cursor.getString(_cursorIndexOfStoreName);
                _result.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                _result.isDone = _tmp != 0;
                _result.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                _result.storeId = _cursor.getString(_cursorIndexOfStoreId);
                _result.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _result.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                _result.dateOfPurchase = DateConverter.toDate(_tmp_2);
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
     * Returns every row, from any shopping list and with any done state, whose url column equals
     * the argument. It applies the same url filter as getForStoreAndList but without the
     * shopping-list condition.
     */
    @Override
    public List<LeafletSelectionEntity> getAllForStoreId(final String storeId) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LeafletSelectionEntity WHERE url == ?", 1);
        // A null storeId binds NULL. Because url == NULL never matches, the method returns an
        // empty list.
        if (storeId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, storeId);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            // The returned list is new on each call and owned by the caller. Changing it or its
            // entities does not touch the database until one of the write methods is called.
            final List<LeafletSelectionEntity> _result = new ArrayList<LeafletSelectionEntity>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final LeafletSelectionEntity _item;
                _item = new LeafletSelectionEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _item.id = null;
                } else {
                    _item.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    _item.shoppingListId = null;
                } else {
                    _item.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                _item.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                _item.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                _item.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                _item.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                _item.page = _cursor.getInt(_cursorIndexOfPage);
                _item.name = _cursor.getString(_cursorIndexOfName);
                _item.url = _cursor.getString(_cursorIndexOfUrl);
                _item.leafletName = _cursor.getString(_cursorIndexOfLeafletName);
                _item.storeName = _cursor.getString(_cursorIndexOfStoreName);
                _item.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                _item.isDone = _tmp != 0;
                _item.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                _item.storeId = _cursor.getString(_cursorIndexOfStoreId);
                _item.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _item.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                _item.dateOfPurchase = DateConverter.toDate(_tmp_2);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Returns the row with the given primary key, or null when there is none.
     */
    @Override
    public LeafletSelectionEntity getById(Long id) {
        // SQLite table names are case-insensitive, so this upper-case name resolves to
        // LeafletSelectionEntity. The same applies in getForStoreAndList and getByRemoteId.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LEAFLETSELECTIONENTITY WHERE id == ?", 1);
        // A null id binds NULL. id == NULL never matches, so the method returns null just as it
        // does for an id with no row.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindLong(1, id);
        }
        this.database.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(this.database, _statement, false, null);
        try {
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            final int _cursorIndexOfShoppingListId = CursorUtil.getColumnIndexOrThrow(_cursor, "shoppingListId");
            final int _cursorIndexOfPositionX = CursorUtil.getColumnIndexOrThrow(_cursor, "x");
            final int _cursorIndexOfPositionY = CursorUtil.getColumnIndexOrThrow(_cursor, "y");
            final int _cursorIndexOfBitmapWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapWidth");
            final int _cursorIndexOfBitmapHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "bitmapHeight");
            final int _cursorIndexOfPage = CursorUtil.getColumnIndexOrThrow(_cursor, "page");
            final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
            final int _cursorIndexOfLeafletName = CursorUtil.getColumnIndexOrThrow(_cursor, "leafletName");
            final int _cursorIndexOfStoreName = CursorUtil.getColumnIndexOrThrow(_cursor, "storeName");
            final int _cursorIndexOfStoreThumbnail = CursorUtil.getColumnIndexOrThrow(_cursor, "storeThumbnail");
            final int _cursorIndexOfIsDone = CursorUtil.getColumnIndexOrThrow(_cursor, "isDone");
            final int _cursorIndexOfOriginalId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalId");
            final int _cursorIndexOfStoreId = CursorUtil.getColumnIndexOrThrow(_cursor, "storeId");
            final int _cursorIndexOfRemoteId = CursorUtil.getColumnIndexOrThrow(_cursor, "remoteId");
            final int _cursorIndexOfDateAdded = CursorUtil.getColumnIndexOrThrow(_cursor, "dateAdded");
            final int _cursorIndexOfDateOfPurchase = CursorUtil.getColumnIndexOrThrow(_cursor, "dateOfPurchase");
            final LeafletSelectionEntity _result;
            // The id is the primary key, so at most one row can match. moveToFirst either maps
            // that row or, on an empty cursor, leads to the null return.
            if(_cursor.moveToFirst()) {
                _result = new LeafletSelectionEntity();
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _result.id = null;
                } else {
                    _result.id = _cursor.getLong(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfShoppingListId)) {
                    _result.shoppingListId = null;
                } else {
                    _result.shoppingListId = _cursor.getLong(_cursorIndexOfShoppingListId);
                }
                _result.positionX = _cursor.getInt(_cursorIndexOfPositionX);
                _result.positionY = _cursor.getInt(_cursorIndexOfPositionY);
                _result.bitmapWidth = _cursor.getInt(_cursorIndexOfBitmapWidth);
                _result.bitmapHeight = _cursor.getInt(_cursorIndexOfBitmapHeight);
                _result.page = _cursor.getInt(_cursorIndexOfPage);
                _result.name = _cursor.getString(_cursorIndexOfName);
                _result.url = _cursor.getString(_cursorIndexOfUrl);
                _result.leafletName = _cursor.getString(_cursorIndexOfLeafletName);
                _result.storeName = _cursor.getString(_cursorIndexOfStoreName);
                _result.storeThumbnail = _cursor.getString(_cursorIndexOfStoreThumbnail);
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsDone);
                _result.isDone = _tmp != 0;
                _result.originalId = _cursor.getString(_cursorIndexOfOriginalId);
                _result.storeId = _cursor.getString(_cursorIndexOfStoreId);
                _result.remoteId = _cursor.getString(_cursorIndexOfRemoteId);
                final Long _tmp_1;
                if (_cursor.isNull(_cursorIndexOfDateAdded)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getLong(_cursorIndexOfDateAdded);
                }
                _result.dateAdded = DateConverter.toDate(_tmp_1);
                final Long _tmp_2;
                if (_cursor.isNull(_cursorIndexOfDateOfPurchase)) {
                    _tmp_2 = null;
                } else {
                    _tmp_2 = _cursor.getLong(_cursorIndexOfDateOfPurchase);
                }
                _result.dateOfPurchase = DateConverter.toDate(_tmp_2);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both the cursor and the pooled query are handed back in finally, whether a row was
            // found, no row was found, or the mapping threw.
            _cursor.close();
            _statement.release();
        }
    }
}
