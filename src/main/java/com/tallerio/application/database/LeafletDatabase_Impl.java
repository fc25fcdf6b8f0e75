/*
 * Room's concrete database for the LeafletSelectionEntity and ShoppingListEntity tables and the
 * ShoppingListCount view that joins them. createOpenHelper gives Room a delegate that creates,
 * drops, opens and validates this schema. createInvalidationTracker maps the view to both tables,
 * so observers of the view hear about changes to either one. The two DAO getters each build one
 * implementation on first use and hand it this database object. clearAllTables empties both tables
 * in one transaction and rejects calls from the main thread.
 */
package com.tallerio.application.database;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

import com.tallerio.application.database.dao.LeafletSelectionDao;
import com.tallerio.application.database.dao.LeafletSelectionDaoImpl;
import com.tallerio.application.database.dao.ShoppingListDao;
import com.tallerio.application.database.dao.ShoppingListDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LeafletDatabase_Impl extends LeafletDatabase {
  /**
   * Volatile so that a thread reading it without the lock sees either null or a fully built DAO,
   * which the double-checked locking below relies on.
   */
  private volatile LeafletSelectionDao selectionDaoInstance;

  private volatile ShoppingListDao shoppingListDaoInstance;

  /**
   * Returns one shared LeafletSelectionDaoImpl per database object. The unlocked read serves the
   * common case, and the second null check inside the lock stops two racing threads from each
   * building one. Both getters lock on this, so they also wait on each other.
   */
  @Override
  public LeafletSelectionDao getLeafletSelectionDao() {
    if (selectionDaoInstance != null) {
      return selectionDaoInstance;
    } else {
      synchronized(this) {
        if(selectionDaoInstance == null) {
          selectionDaoInstance = new LeafletSelectionDaoImpl(this);
        }
        return selectionDaoInstance;
      }
    }
  }

  /**
   * Same lazy single-instance pattern as getLeafletSelectionDao, applied to ShoppingListDaoImpl.
   */
  @Override
  public ShoppingListDao getShoppingListDao() {
    if (shoppingListDaoInstance != null) {
      return shoppingListDaoInstance;
    } else {
      synchronized(this) {
        if(shoppingListDaoInstance == null) {
          shoppingListDaoInstance = new ShoppingListDaoImpl(this);
        }
        return shoppingListDaoInstance;
      }
    }
  }

  // Deletes all rows from every table, then checkpoints and vacuums the database.
  @Override
  public void clearAllTables() {
    // Throws when called from the main thread, because the deletes, checkpoint and vacuum below
    // are blocking disk work.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db_1 = super.getOpenHelper().getWritableDatabase();
    // defer_foreign_keys is used on Lollipop or later; other platforms switch foreign_keys off
    // around the whole transaction instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // SQLite ignores changes to foreign_keys while a transaction is open, so this must come
        // before super.beginTransaction() and be undone only after super.endTransaction().
        _db_1.execSQL("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        _db_1.execSQL("PRAGMA defer_foreign_keys = TRUE");
      }
      // Rows that reference ShoppingListEntity through shoppingListId are deleted before their
      // parent lists.
      _db_1.execSQL("DELETE FROM `LeafletSelectionEntity`");
      _db_1.execSQL("DELETE FROM `ShoppingListEntity`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even when a delete throws; without setTransactionSuccessful the transaction rolls
      // back, leaving both tables as they were.
      super.endTransaction();
      if (!_supportsDeferForeignKeys) {
        _db_1.execSQL("PRAGMA foreign_keys = TRUE");
      }
      _db_1.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, and here it runs only when inTransaction()
      // returns false.
      if (!_db_1.inTransaction()) {
        _db_1.execSQL("VACUUM");
      }
    }
  }

  // The ShoppingListCount view depends on both tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty because no table here has shadow tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _tables = new HashSet<String>(2);
    _tables.add("ShoppingListEntity");
    _tables.add("LeafletSelectionEntity");
    // The view is keyed by its name in lower case, and either table listed above invalidates it.
    _viewTables.put("shoppinglistcount", _tables);
    // The trailing names are the tables the tracker watches directly.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "LeafletSelectionEntity","ShoppingListEntity");
  }

  // Builds the open helper that creates, drops and validates the schema.
  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration _configuration) {
    // The two hash strings after the delegate are what RoomOpenHelper checks the stored identity
    // hash against. The first must equal the one createAllTables writes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(_configuration, new RoomOpenHelper.Delegate(5) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // id is INTEGER PRIMARY KEY without NOT NULL, so SQLite assigns a rowid when it is
        // inserted as null. Once foreign keys are on, deleting a list cascades to its selections.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `LeafletSelectionEntity` (`id` INTEGER, `shoppingListId` INTEGER NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `bitmapWidth` INTEGER NOT NULL, `bitmapHeight` INTEGER NOT NULL, `page` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `leafletName` TEXT, `storeName` TEXT, `storeThumbnail` TEXT, `isDone` INTEGER NOT NULL, `originalId` TEXT, `storeId` TEXT, `remoteId` TEXT, `dateAdded` INTEGER, `dateOfPurchase` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`shoppingListId`) REFERENCES `ShoppingListEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // Created after the table that references it, which SQLite accepts because foreign key
        // targets are checked only when rows are written.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ShoppingListEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `publishDate` TEXT, `ownerId` TEXT, `remoteId` TEXT, `isShared` INTEGER NOT NULL)");
        // Both counts are per list. count(LSE.isDone) counts the joined rows, and the CASE yields
        // 1 only for done rows. A list with three selections, one of them done, gives allItems 3
        // and selectedItems 1, and the LEFT JOIN keeps an empty list with 0 and 0.
        _db.execSQL("CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash that later opens compare against; it must match the first hash
        // passed to RoomOpenHelper.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0be342196ca8c673b6a85f038f96a7b6')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs on destructive migration. The view is dropped last, after the two tables it reads.
        _db.execSQL("DROP TABLE IF EXISTS `LeafletSelectionEntity`");
        _db.execSQL("DROP TABLE IF EXISTS `ShoppingListEntity`");
        _db.execSQL("DROP VIEW IF EXISTS `ShoppingListCount`");
        // mCallbacks is null when no callback was registered, so each loop checks for that first.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Kept so the base class can reach the open database before any DAO query runs.
        mDatabase = _db;
        // SQLite keeps foreign key enforcement per connection and off by default, so each open
        // must turn it on for ON DELETE CASCADE to apply.
        _db.execSQL("PRAGMA foreign_keys = ON");
        // Sets up change tracking on this connection before the registered callbacks see it.
        LeafletDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each Column gives the name, SQL type, not-null flag, primary-key position (0 outside the
        // key) and default value (none here). For example, id here is nullable with position 1,
        // matching the CREATE TABLE above.
        final HashMap<String, TableInfo.Column> _columnsLeafletSelectionEntity = new HashMap<String, TableInfo.Column>(18);
        _columnsLeafletSelectionEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
        _columnsLeafletSelectionEntity.put("shoppingListId", new TableInfo.Column("shoppingListId", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("x", new TableInfo.Column("x", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("y", new TableInfo.Column("y", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("bitmapWidth", new TableInfo.Column("bitmapWidth", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("bitmapHeight", new TableInfo.Column("bitmapHeight", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("page", new TableInfo.Column("page", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("leafletName", new TableInfo.Column("leafletName", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("storeName", new TableInfo.Column("storeName", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("storeThumbnail", new TableInfo.Column("storeThumbnail", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("isDone", new TableInfo.Column("isDone", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("originalId", new TableInfo.Column("originalId", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("storeId", new TableInfo.Column("storeId", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("dateAdded", new TableInfo.Column("dateAdded", "INTEGER", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("dateOfPurchase", new TableInfo.Column("dateOfPurchase", "INTEGER", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLeafletSelectionEntity = new HashSet<TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the ON DELETE action, the ON UPDATE action, the
        // local columns and the referenced columns. They must mirror the FOREIGN KEY clause in
        // createAllTables.
        _foreignKeysLeafletSelectionEntity.add(new TableInfo.ForeignKey("ShoppingListEntity", "CASCADE", "NO ACTION", Arrays.asList("shoppingListId"), Arrays.asList("id")));
        final HashSet<TableInfo.Index> _indicesLeafletSelectionEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLeafletSelectionEntity = new TableInfo("LeafletSelectionEntity", _columnsLeafletSelectionEntity, _foreignKeysLeafletSelectionEntity, _indicesLeafletSelectionEntity);
        // Reads the live table's shape from SQLite. Any difference in columns, foreign keys or
        // indices fails validation, and the first mismatch returns with both descriptions.
        final TableInfo _existingLeafletSelectionEntity = TableInfo.read(_db, "LeafletSelectionEntity");
        if (! _infoLeafletSelectionEntity.equals(_existingLeafletSelectionEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "LeafletSelectionEntity(com.tallerio.application.database.shoppinglist.LeafletSelectionEntity).\n"
                  + " Expected:\n" + _infoLeafletSelectionEntity + "\n"
                  + " Found:\n" + _existingLeafletSelectionEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsShoppingListEntity = new HashMap<String, TableInfo.Column>(6);
        // Unlike the selection table, id here is declared NOT NULL, so its not-null flag is true.
        _columnsShoppingListEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsShoppingListEntity.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("publishDate", new TableInfo.Column("publishDate", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("ownerId", new TableInfo.Column("ownerId", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("remoteId", new TableInfo.Column("remoteId", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("isShared", new TableInfo.Column("isShared", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysShoppingListEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesShoppingListEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoShoppingListEntity = new TableInfo("ShoppingListEntity", _columnsShoppingListEntity, _foreignKeysShoppingListEntity, _indicesShoppingListEntity);
        final TableInfo _existingShoppingListEntity = TableInfo.read(_db, "ShoppingListEntity");
        if (! _infoShoppingListEntity.equals(_existingShoppingListEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ShoppingListEntity(com.tallerio.application.database.shoppinglist.ShoppingListEntity).\n"
                  + " Expected:\n" + _infoShoppingListEntity + "\n"
                  + " Found:\n" + _existingShoppingListEntity);
        }
        // The stored CREATE VIEW text is compared, so this string must stay identical to the one
        // in createAllTables, including the double space.
        final ViewInfo _infoShoppingListCount = new ViewInfo("ShoppingListCount", "CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
        final ViewInfo _existingShoppingListCount = ViewInfo.read(_db, "ShoppingListCount");
        if (! _infoShoppingListCount.equals(_existingShoppingListCount)) {
          return new RoomOpenHelper.ValidationResult(false, "ShoppingListCount(com.tallerio.application.database.views.ShoppingListCount).\n"
                  + " Expected:\n" + _infoShoppingListCount + "\n"
                  + " Found:\n" + _existingShoppingListCount);
        }
        // Reached only when both tables and the view match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0be342196ca8c673b6a85f038f96a7b6", "55a38b3cba3004228ea60d541fd57304");
    // The open helper comes from the factory the configuration carries, built with its context,
    // the database name and the callback above.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_configuration.context);
    _sqliteConfigBuilder.name(_configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = _configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
