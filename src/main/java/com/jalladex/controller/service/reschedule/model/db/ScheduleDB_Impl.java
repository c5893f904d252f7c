/*
 * Implements the schedule database on Room. It opens the SQLite file through the configured helper
 * factory, creates the ScheduleDBItem table on first open, and checks that an existing table still
 * has the expected columns. It also lazily creates one ScheduleDao_Impl bound to this database.
 * clearAllTables empties the table and then reclaims file space.
 */
package com.jalladex.controller.service.reschedule.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import lombok.val;

public final class ScheduleDB_Impl extends ScheduleDB {
    
    /**
     * Cached DAO built once by scheduleDao. It is volatile so the unlocked first check sees a
     * fully published object.
     */
    private volatile ScheduleDao _scheduleDao;
    
    @Override
    protected InvalidationTracker createInvalidationTracker() {
        val shadowTablesMap = new HashMap<String, String>(0);
        val viewTables = new HashMap<String, Set<String>>(0);
        
        // Only the ScheduleDBItem table is tracked, with no views or shadow tables, so observers
        // hear of changes to that table alone.
        return new InvalidationTracker(this, shadowTablesMap, viewTables, "ScheduleDBItem");
    }
    
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 given to the delegate is the schema version and matches version 1 declared on
        // ScheduleDB.
        val _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Mirrors the entity fields: every column is NOT NULL except resource_json, which
                // matches the nullable String field.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ScheduleDBItem` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `user_id` INTEGER NOT NULL, `resource_type` INTEGER NOT NULL, `resource_id` INTEGER NOT NULL, `resource_json` TEXT)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Stores the schema hash in Room's master table, and on later opens the helper
                // compares it with the hash passed below.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '97c451ad9c0c7c71677469a51bf1bc13')");
            }
            
            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // After the table is dropped, each registered callback is told of the destructive
                // migration, in registration order.
                _db.execSQL("DROP TABLE IF EXISTS `ScheduleDBItem`");
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }
            
            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }
            
            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is recorded and the invalidation tracker is set up before any
                // user onOpen callback runs.
                mDatabase = _db;
                internalInitInvalidationTracker(_db);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }
            
            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }
            
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }
            
            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected layout, where each Column gives its name, type, NOT NULL
                // flag, primary key position (1 only for id), default and origin. It then compares
                // that layout with what TableInfo.read finds in the file.
                val _columnsScheduleDBItem = new HashMap<String, TableInfo.Column>(5);
                _columnsScheduleDBItem.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsScheduleDBItem.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 0, null, 1));
                _columnsScheduleDBItem.put("resource_type", new TableInfo.Column("resource_type", "INTEGER", true, 0, null, 1));
                _columnsScheduleDBItem.put("resource_id", new TableInfo.Column("resource_id", "INTEGER", true, 0, null, 1));
                _columnsScheduleDBItem.put("resource_json", new TableInfo.Column("resource_json", "TEXT", false, 0, null, 1));
                val _foreignKeysScheduleDBItem = new HashSet<TableInfo.ForeignKey>(0);
                val _indicesScheduleDBItem = new HashSet<TableInfo.Index>(0);
                val _infoScheduleDBItem = new TableInfo("ScheduleDBItem", _columnsScheduleDBItem, _foreignKeysScheduleDBItem, _indicesScheduleDBItem);
                val _existingScheduleDBItem = TableInfo.read(_db, "ScheduleDBItem");
                // On any difference, opening fails with a message that lists the expected and
                // found layouts.
                if (! _infoScheduleDBItem.equals(_existingScheduleDBItem)) {
                    return new RoomOpenHelper.ValidationResult(false, "ScheduleDBItem(com.jalladex.controller.service.reschedule.model.db.ScheduleDBItem).\n"
                                                                              + " Expected:\n" + _infoScheduleDBItem + "\n"
                                                                              + " Found:\n" + _existingScheduleDBItem);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "97c451ad9c0c7c71677469a51bf1bc13", "d26aef09c1fa80ce34e79236bb90a09d");
        
        // The helper opens the file named in the Room configuration, which is the name passed to
        // the builder in ScheduleDB.
        val _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name)
                .callback(_openCallback)
                .build();
        
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }
    
    @Override
    public ScheduleDao scheduleDao() {
        // The lock is taken only while the DAO is still unbuilt, and the second check keeps two
        // threads from creating two DAOs.
        if (_scheduleDao != null) {
            return _scheduleDao;
        } else {
            synchronized (this) {
                if (_scheduleDao == null) {
                    _scheduleDao = new ScheduleDao_Impl(this);
                }
                
                return _scheduleDao;
            }
        }
    }
    
    @Override
    public void clearAllTables() {
        // Calling this on the main thread fails the assertion.
        super.assertNotMainThread();
        val _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `ScheduleDBItem`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Runs whether or not the delete succeeded. The WAL checkpoint writes pending pages
            // into the main file, and VACUUM is skipped while a transaction is still open because
            // SQLite cannot vacuum inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }
}
