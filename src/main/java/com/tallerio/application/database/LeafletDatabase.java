/*
 * Room database holding leaflet selections and shopping lists. getInstance lazily builds one
 * file-backed shared instance, filled from a bundled asset when first created and upgraded through
 * four chained migrations; getInstanceWithoutMigrations builds a separate in-memory instance with
 * neither. Each migration starts from the schema the previous one leaves: 1 to 2 adds image size
 * columns, 2 to 3 adds id columns, 3 to 4 adds shopping lists, a default list and a count view,
 * and 4 to 5 rebuilds the selection table.
 */
package com.tallerio.application.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.tallerio.application.database.dao.LeafletSelectionDao;
import com.tallerio.application.database.dao.ShoppingListDao;
import com.tallerio.application.TallerioApplication;
import com.tallerio.application.features.shoppinglist.ActiveListStore;

import java.util.Date;

public abstract class LeafletDatabase extends RoomDatabase {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * object.
     */
    private static volatile LeafletDatabase instance = null;
    /**
     * Kept apart from instance; both getters lock on LeafletDatabase.class.
     */
    private static volatile LeafletDatabase instanceWithoutMigrations = null;

    private static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // SQLite allows ADD COLUMN with NOT NULL only with a non-null default, so existing
            // rows get 0.
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN imageWidth INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN imageHeight INTEGER NOT NULL DEFAULT 0");
        }
    };

    private static final androidx.room.migration.Migration  MIGRATION_2_3 = new androidx.room.migration.Migration(2, 3) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // Both columns are nullable, so existing rows read NULL.
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN originalId TEXT DEFAULT NULL");
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN storeId TEXT DEFAULT NULL");
        }
    };

    private static final androidx.room.migration.Migration  MIGRATION_3_4 = new androidx.room.migration.Migration(3, 4) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE ShoppingListEntity (`id` INTEGER NOT NULL PRIMARY KEY DEFAULT 0, `name` TEXT, `publishDate` TEXT, `ownerId` TEXT, `remoteId` TEXT, `isShared` INTEGER NOT NULL DEFAULT 0)");
            // List id 0, named 'default', is the list every existing selection joins through the
            // column default on the next line, and the list made active at the end.
            database.execSQL("INSERT INTO ShoppingListEntity (id, name, publishDate, ownerId, remoteId, isShared) VALUES (0, 'default', null, null, null, 0)");
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN shoppingListId INTEGER NOT NULL DEFAULT 0 REFERENCES ShoppingListEntity(id) ON DELETE CASCADE");
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN remoteId TEXT DEFAULT NULL");
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN dateAdded INTEGER NOT NULL DEFAULT 0");
            database.execSQL("ALTER TABLE LeafletSelectionEntity ADD COLUMN dateOfPurchase INTEGER DEFAULT NULL");
            // count(LSE.isDone) skips NULLs, so a list with no selections, whose LEFT JOIN row has
            // NULL, gets 0; selectedItems counts only rows where isDone is true. A list with 3
            // selections, 1 done, gives allItems 3 and selectedItems 1.
            database.execSQL("CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
            // One epoch-millisecond value is put into both statements, so every row updated here
            // gets the same time: done items get it as purchase date, and rows still at the new
            // column's default of 0 get it as date added.
            long time = new Date().getTime();
            database.execSQL("UPDATE LeafletSelectionEntity SET dateOfPurchase = " + time + " WHERE isDone = 1");
            database.execSQL("UPDATE LeafletSelectionEntity SET dateAdded = " + time + " WHERE dateAdded = 0");
            // Sets the default list, id 0, as the active one in preferences; this reaches outside
            // the database through TallerioApplication.appComponent, so that component must be set
            // before the migration runs.
            ActiveListStore activeListStore = new ActiveListStore(TallerioApplication.appComponent.getApplication().getPrefs());
            activeListStore.setActiveListId(0);
        }
    };

    /**
     * Rebuilds the table through a copy to change its columns. Steps run as create, copy, drop,
     * rename, because the rename needs the old name free. The ShoppingListCount view reads the
     * table, so it is dropped first and created again after the rename (SQLite 3.26 and later
     * check views during a rename). bitmapWidth and bitmapHeight start at 0
     * for every row, imageWidth and imageHeight are not carried over, and dateAdded becomes
     * nullable.
     */
    private static final androidx.room.migration.Migration  MIGRATION_4_5 = new androidx.room.migration.Migration(4, 5) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            database.execSQL("CREATE TABLE IF NOT EXISTS `LeafletSelectionEntityTemp` (`id` INTEGER, `shoppingListId` INTEGER NOT NULL, `x` INTEGER NOT NULL, `y` INTEGER NOT NULL, `bitmapWidth` INTEGER NOT NULL, `bitmapHeight` INTEGER NOT NULL, `page` INTEGER NOT NULL, `name` TEXT, `url` TEXT, `leafletName` TEXT, `storeName` TEXT, `storeThumbnail` TEXT, `isDone` INTEGER NOT NULL, `originalId` TEXT, `storeId` TEXT, `remoteId` TEXT, `dateAdded` INTEGER, `dateOfPurchase` INTEGER, PRIMARY KEY(`id`), FOREIGN KEY(`shoppingListId`) REFERENCES `ShoppingListEntity`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
            database.execSQL("INSERT INTO `LeafletSelectionEntityTemp` (`id`,`shoppingListId`,`x`,`y`, `bitmapWidth`, `bitmapHeight`,`page`,`name`,`url`,`leafletName`,`storeName`,`storeThumbnail`,`isDone`,`originalId`,`storeId`,`remoteId`,`dateAdded`,`dateOfPurchase`) SELECT `id`,`shoppingListId`,`x`,`y`, 0, 0, `page`,`name`,`url`,`leafletName`,`storeName`,`storeThumbnail`,`isDone`,`originalId`,`storeId`,`remoteId`,`dateAdded`,`dateOfPurchase` FROM `LeafletSelectionEntity`");
            database.execSQL("DROP VIEW IF EXISTS `ShoppingListCount`");
            database.execSQL("DROP TABLE LeafletSelectionEntity");
            database.execSQL("ALTER TABLE LeafletSelectionEntityTemp RENAME TO LeafletSelectionEntity");
            // Created again with the same text as in MIGRATION_3_4, now reading the rebuilt table.
            database.execSQL("CREATE VIEW `ShoppingListCount` AS SELECT ShoppingListEntity.id, ShoppingListEntity.name, count(LSE.isDone)  as allItems, count(CASE WHEN LSE.isDone THEN 1 END) as selectedItems, ShoppingListEntity.isShared FROM ShoppingListEntity LEFT JOIN LeafletSelectionEntity LSE on ShoppingListEntity.id = LSE.shoppingListId GROUP BY ShoppingListEntity.id");
        }
    };

    /**
     * Room generates the implementations of these DAO getters.
     */
    public abstract LeafletSelectionDao getLeafletSelectionDao();
    public abstract ShoppingListDao getShoppingListDao();

    /**
     * The application context keeps the shared instance from holding an activity. The check
     * outside the lock skips locking once the instance is built; the check inside stops two
     * threads that both saw null from building it twice.
     */
    public static LeafletDatabase getInstance(Context context) {
        if(instance == null) {
            synchronized (LeafletDatabase.class) {
                if(instance == null) {
                    instance = buildDatabase(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Returns a new database object on every call, with no caching. The asset is copied only when
     * no database file exists yet, and Room then applies the listed migrations to bring an older
     * schema, the asset's included, up to the current version; a version gap that no listed
     * migration covers makes opening fail.
     */
    public static LeafletDatabase buildDatabase(Context context) {
        RoomDatabase.Builder<LeafletDatabase> builder = Room.databaseBuilder(context, LeafletDatabase.class, "LeafletDatabase");
        builder.createFromAsset("databases/initial.db"); // to enable prepopulation from assets
        builder.addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5);
        return builder.build();
    }

    /**
     * Held in memory, so it starts empty in each process and is lost when the process ends; it
     * gets no asset and no migrations, because its schema is always created fresh.
     */
    public static LeafletDatabase getInstanceWithoutMigrations(Context context) {
        if(instanceWithoutMigrations == null) {
            synchronized (LeafletDatabase.class) {
                if(instanceWithoutMigrations == null) {
                    instanceWithoutMigrations = Room.inMemoryDatabaseBuilder(context.getApplicationContext(), LeafletDatabase.class)
                            .build();
                }
            }
        }
        return instanceWithoutMigrations;
    }

    /**
     * The database a shared list is imported into for viewing read-only. It is the in-memory
     * database the read-only viewer opens, so the viewer shows the imported list's markers.
     */
    public static LeafletDatabase getImportInstance(Context context) {
        return getInstanceWithoutMigrations(context);
    }

    /**
     * Opens the database, which creates or migrates its schema first. Disk work: not on the main
     * thread.
     */
    public void runMigrations() {
        getOpenHelper().getWritableDatabase();
    }
}
