package com.tallerio.application.database;

import androidx.room.g_2;
import androidx.room.k;
import androidx.room.r.e_2;
import androidx.room.r.f_2;

import com.tallerio.application.database.dao.LeafletSelectionDao;
import com.tallerio.application.database.dao.LeafletSelectionDaoImpl;
import com.tallerio.application.database.dao.ShoppingListDao;
import com.tallerio.application.database.dao.ShoppingListDaoImpl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each DAO is created once per database object and then cached. The create, drop and validation
 * code below all describe the same two tables and one view, so a schema change must touch each of
 * them.
 */
public final class LeafletDatabase_Impl extends LeafletDatabase {
  /**
   * volatile lets the unlocked read in the getter see a DAO that another thread has fully built.
   */
  private volatile LeafletSelectionDao selectionDaoInstance;

  private volatile ShoppingListDao shoppingListDaoInstance;

  @Override
  public LeafletSelectionDao getLeafletSelectionDao() {
    if (selectionDaoInstance != null) {
      return selectionDaoInstance;
    } else {
      synchronized(this) {
        // This second check runs under the lock because another thread may have set the field
        // after the first check. Without it, two DAOs could be created.
        if(selectionDaoInstance == null) {
          selectionDaoInstance = new LeafletSelectionDaoImpl(this);
        }
        return selectionDaoInstance;
      }
    }
  }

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
  public void d() {
    super.a();
    final c.p.a.b_2 _db_1 = super.h().a();
    // Older platforms switch foreign keys off for the wipe, while API 21 and later defer the
    // checks instead.
    final boolean _supportsDeferForeignKeys = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        // SQLite ignores changes to foreign_keys while a transaction is open, so this must come
        // before super.c() and be undone only after super.f().
        _db_1.b("PRAGMA foreign_keys = FALSE");
      }
      super.c();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys lasts only until the current transaction ends, so it needs no reset
        // in the finally block.
        _db_1.b("PRAGMA defer_foreign_keys = TRUE");
      }
      // Child rows are removed before the lists they point to.
      _db_1.b("DELETE FROM `LeafletSelectionEntity`");
      _db_1.b("DELETE FROM `ShoppingListEntity`");
      super.l();
    } finally {
      // This runs even when a delete throws, so the older path always switches foreign keys back
      // on.
      super.f();
      if (!_supportsDeferForeignKeys) {
        _db_1.b("PRAGMA foreign_keys = TRUE");
      }
      // Only the side effect of the checkpoint matters, so the returned cursor is closed at once.
      _db_1.d("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite rejects VACUUM inside a transaction, and here it runs only when A() returns false.
      if (!_db_1.A()) {
        _db_1.b("VACUUM");
      }
    }
  }

  // The ShoppingListCount view depends on both tables.
  @Override
  protected g_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(1);
    HashSet<String> _tables = new HashSet<String>(2);
    _tables.add("ShoppingListEntity");
    _tables.add("LeafletSelectionEntity");
    // The key is the lowercase view name, while the view itself is created as ShoppingListCount.
    _viewTables.put("shoppinglistcount", _tables);
    return new g_2(this, _shadowTablesMap, _viewTables, "LeafletSelectionEntity","ShoppingListEntity");
  }

  // Builds the open helper that creates, drops and validates the schema.
  @Override
  protected c.p.a.c_2 a(androidx.room.a _configuration) {
    final k _openCallback = new k(_configuration, new k.a(5) {
      @Override
      public void a(c.p.a.b_2 _db) {
        // SQLite accepts a foreign key to a table that does not exist yet, so this table can be
        // created before ShoppingListEntity. Because id is an INTEGER PRIMARY KEY, inserting null
        // assigns a new rowid. Without AUTOINCREMENT, the id of a deleted highest row may be
        // reused.
        _db.b("CREATE TABLE IF NOT EXISTS `LeafletSelectionEntity` (`id` INTEGER, `shoppingListId` INTEGER NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `bitmapWidth` INTEGER NOT NULL, `bitmapHeight` INTEGER NOT NULL, `page` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `leafletName` TEXT, `storeName` TEXT, `storeThumbnail` TEXT, `isDone` INTEGER NOT NULL, `originalId` TEXT, `storeId` TEXT, `remoteId` TEXT, `dateAdded` INTEGER, `dateOfPurchase` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`shoppingListId`) REFERENCES `ShoppingListEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        // AUTOINCREMENT keeps the ids of deleted lists from being handed out again.
        _db.b("CREATE TABLE IF NOT EXISTS `ShoppingListEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `publishDate` TEXT, `ownerId` TEXT, `remoteId` TEXT, `isShared` INTEGER NOT NULL)");
        // The LEFT JOIN keeps lists with no selections, and count skips their null isDone, so such
        // a list shows 0 and 0. A list with three selections, one of them done, gives allItems 3
        // and selectedItems 1. This text must stay identical to the copy in the validation below.
        _db.b("CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This must equal the first hash passed along with the callback below.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0be342196ca8c673b6a85f038f96a7b6')");
      }

      @Override
      public void b(c.p.a.b_2 _db) {
        _db.b("DROP TABLE IF EXISTS `LeafletSelectionEntity`");
        _db.b("DROP TABLE IF EXISTS `ShoppingListEntity`");
        _db.b("DROP VIEW IF EXISTS `ShoppingListCount`");
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(c.p.a.b_2 _db) {
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(c.p.a.b_2 _db) {
        a_4 = _db;
        // SQLite starts each connection with foreign keys off. Without this, the ON DELETE CASCADE
        // from lists to their selections would not fire.
        _db.b("PRAGMA foreign_keys = ON");
        LeafletDatabase_Impl.this.a(_db);
        if (g != null) {
          for (int _i = 0, _size = g.size(); _i < _size; _i++) {
            g.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(c.p.a.b_2 _db) {
      }

      @Override
      public void f(c.p.a.b_2 _db) {
        androidx.room.r.c_2.a(_db);
      }

      @Override
      protected k.b_2 g(c.p.a.b_2 _db) {
        // This must mirror the CREATE statement above. The third argument is true exactly for the
        // NOT NULL columns, and the fourth is 1 for id and 0 everywhere else.
        final HashMap<String, e_2.a> _columnsLeafletSelectionEntity = new HashMap<String, e_2.a>(18);
        _columnsLeafletSelectionEntity.put("id", new e_2.a("id", "INTEGER", false, 1, null, 1));
        _columnsLeafletSelectionEntity.put("shoppingListId", new e_2.a("shoppingListId", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("x", new e_2.a("x", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("y", new e_2.a("y", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("bitmapWidth", new e_2.a("bitmapWidth", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("bitmapHeight", new e_2.a("bitmapHeight", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("page", new e_2.a("page", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("name", new e_2.a("name", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("url", new e_2.a("url", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("leafletName", new e_2.a("leafletName", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("storeName", new e_2.a("storeName", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("storeThumbnail", new e_2.a("storeThumbnail", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("isDone", new e_2.a("isDone", "INTEGER", true, 0, null, 1));
        _columnsLeafletSelectionEntity.put("originalId", new e_2.a("originalId", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("storeId", new e_2.a("storeId", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("remoteId", new e_2.a("remoteId", "TEXT", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("dateAdded", new e_2.a("dateAdded", "INTEGER", false, 0, null, 1));
        _columnsLeafletSelectionEntity.put("dateOfPurchase", new e_2.a("dateOfPurchase", "INTEGER", false, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysLeafletSelectionEntity = new HashSet<e_2.b_2>(1);
        // On delete CASCADE and on update NO ACTION, matching the declared foreign key.
        _foreignKeysLeafletSelectionEntity.add(new e_2.b_2("ShoppingListEntity", "CASCADE", "NO ACTION", Arrays.asList("shoppingListId"), Arrays.asList("id")));
        final HashSet<e_2.d_2> _indicesLeafletSelectionEntity = new HashSet<e_2.d_2>(0);
        final e_2 _infoLeafletSelectionEntity = new e_2("LeafletSelectionEntity", _columnsLeafletSelectionEntity, _foreignKeysLeafletSelectionEntity, _indicesLeafletSelectionEntity);
        final e_2 _existingLeafletSelectionEntity = e_2.a(_db, "LeafletSelectionEntity");
        // Checking stops at the first mismatch, so drift in a later table or the view is not
        // reported in the same message.
        if (! _infoLeafletSelectionEntity.equals(_existingLeafletSelectionEntity)) {
          return new k.b_2(false, "LeafletSelectionEntity(com.tallerio.application.database.shoppinglist.LeafletSelectionEntity).\n"
                  + " Expected:\n" + _infoLeafletSelectionEntity + "\n"
                  + " Found:\n" + _existingLeafletSelectionEntity);
        }
        final HashMap<String, e_2.a> _columnsShoppingListEntity = new HashMap<String, e_2.a>(6);
        _columnsShoppingListEntity.put("id", new e_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsShoppingListEntity.put("name", new e_2.a("name", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("publishDate", new e_2.a("publishDate", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("ownerId", new e_2.a("ownerId", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("remoteId", new e_2.a("remoteId", "TEXT", false, 0, null, 1));
        _columnsShoppingListEntity.put("isShared", new e_2.a("isShared", "INTEGER", true, 0, null, 1));
        final HashSet<e_2.b_2> _foreignKeysShoppingListEntity = new HashSet<e_2.b_2>(0);
        final HashSet<e_2.d_2> _indicesShoppingListEntity = new HashSet<e_2.d_2>(0);
        final e_2 _infoShoppingListEntity = new e_2("ShoppingListEntity", _columnsShoppingListEntity, _foreignKeysShoppingListEntity, _indicesShoppingListEntity);
        final e_2 _existingShoppingListEntity = e_2.a(_db, "ShoppingListEntity");
        if (! _infoShoppingListEntity.equals(_existingShoppingListEntity)) {
          return new k.b_2(false, "ShoppingListEntity(com.tallerio.application.database.shoppinglist.ShoppingListEntity).\n"
                  + " Expected:\n" + _infoShoppingListEntity + "\n"
                  + " Found:\n" + _existingShoppingListEntity);
        }
        // This is the same SQL text as the CREATE VIEW above, including the double space before
        // "as allItems".
        final f_2 _infoShoppingListCount = new f_2("ShoppingListCount", "CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
        final f_2 _existingShoppingListCount = f_2.a(_db, "ShoppingListCount");
        if (! _infoShoppingListCount.equals(_existingShoppingListCount)) {
          return new k.b_2(false, "ShoppingListCount(com.tallerio.application.database.views.ShoppingListCount).\n"
                  + " Expected:\n" + _infoShoppingListCount + "\n"
                  + " Found:\n" + _existingShoppingListCount);
        }
        // Reached only when both tables and the view match.
        return new k.b_2(true, null);
      }
    }, "0be342196ca8c673b6a85f038f96a7b6", "55a38b3cba3004228ea60d541fd57304");
    final c.p.a.c_2.b_2.a _sqliteConfigBuilder = c.p.a.c_2.b_2.a(_configuration.b);
    _sqliteConfigBuilder.a(_configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final c.p.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final c.p.a.c_2 _helper = _configuration.a.a(_sqliteConfig);
    return _helper;
  }
}
