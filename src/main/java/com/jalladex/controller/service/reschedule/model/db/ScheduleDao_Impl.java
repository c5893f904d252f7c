/*
 * Carries out each ScheduleDao operation against the shared RoomDatabase. Inserts go through an
 * insertion adapter, the read uses a pooled query and maps each cursor row back into a
 * ScheduleDBItem, and the two deletes reuse prepared statements. Each write runs in its own
 * transaction, and every method first asserts that it is not inside a suspending transaction.
 */
package com.jalladex.controller.service.reschedule.model.db;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import lombok.val;

public final class ScheduleDao_Impl implements ScheduleDao {
    private final RoomDatabase                   __database;
    /**
     * These statements are built once here and reused by every call, so bind positions must keep
     * the order of the ? marks in each query.
     */
    private final EntityInsertionAdapter<ScheduleDBItem> __insertionAdapterOfScheduleDBItem;
    private final SharedSQLiteStatement          __deleteUserStatement;
    private final SharedSQLiteStatement          __deleteResourceStatement;
    
    public ScheduleDao_Impl(final RoomDatabase __db) {
        this.__database = __db;
        this.__insertionAdapterOfScheduleDBItem = new EntityInsertionAdapter<ScheduleDBItem>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns a fresh AUTOINCREMENT
                // id. Items from either constructor have id 0. A nonzero id is inserted as given,
                // and OR ABORT fails the statement if that id already exists.
                return "INSERT OR ABORT INTO `ScheduleDBItem` (`id`,`user_id`,`resource_type`,`resource_id`,`resource_json`) VALUES (nullif(?, 0),?,?,?,?)";
            }
            
            @Override
            public void bind(final SupportSQLiteStatement stmt, final ScheduleDBItem value) {
                stmt.bindLong(1, value.id);
                stmt.bindLong(2, value.userId);
                stmt.bindLong(3, value.resourceType);
                stmt.bindLong(4, value.resourceId);
                // resource_json is the only nullable column, so a null field is bound as SQL NULL
                // instead of being passed to bindString.
                if (value.resourceJson == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.resourceJson);
                }
            }
        };
        
        this.__deleteUserStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM scheduledbitem WHERE user_id == ?";
            }
        };
        
        this.__deleteResourceStatement = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM scheduledbitem WHERE user_id == ? AND resource_type == ? AND resource_id == ?";
            }
        };
    }
    
    
    @Override
    public void insertItems(ScheduleDBItem... items){
        this.__database.assertNotSuspendingTransaction();
        // All items go in within one transaction, so if one insert throws, the transaction is
        // never marked successful and none of the batch is kept.
        this.__database.beginTransaction();
        
        try {
            this.__insertionAdapterOfScheduleDBItem.insert(items);
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
        }
    }
    
    @Override
    public List<ScheduleDBItem> getItemsForUser(final int userId) {
        // Takes a query sized for one argument from Room's pool; the finally block returns it to
        // the pool.
        val _statement = RoomSQLiteQuery.acquire("SELECT * FROM scheduledbitem WHERE user_id == ?", 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, userId);
        
        this.__database.assertNotSuspendingTransaction();
        
        val _cursor = DBUtil.query(this.__database, _statement, false, null);
        
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading the wrong field.
            val _cursorIndexOfId           = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            val _cursorIndexOfUserId       = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
            val _cursorIndexOfResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_type");
            val _cursorIndexOfResourceId   = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_id");
            val _cursorIndexOfResourceJson = CursorUtil.getColumnIndexOrThrow(_cursor, "resource_json");
            
            val _result = new ArrayList<ScheduleDBItem>(_cursor.getCount());
            
            while(_cursor.moveToNext()) {
                val _item = new ScheduleDBItem();
                
                _item.id = _cursor.getInt(_cursorIndexOfId);
                _item.userId = _cursor.getInt(_cursorIndexOfUserId);
                _item.resourceType = _cursor.getInt(_cursorIndexOfResourceType);
                _item.resourceId = _cursor.getInt(_cursorIndexOfResourceId);
                // getString gives null for a NULL resource_json, which matches the nullable field.
                _item.resourceJson = _cursor.getString(_cursorIndexOfResourceJson);
                
                _result.add(_item);
            }
            
            return _result;
        } finally {
            // The cursor and the pooled statement are released even when mapping throws.
            _cursor.close();
            _statement.release();
        }
    }
    
    @Override
    public void deleteForUser(final int userId) {
        this.__database.assertNotSuspendingTransaction();
        
        val _stmt = this.__deleteUserStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        
        // The shared statement is bound before the transaction starts and handed back in finally,
        // whether or not the delete succeeded.
        this.__database.beginTransaction();
        
        try {
            _stmt.executeUpdateDelete();
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
            this.__deleteUserStatement.release(_stmt);
        }
    }
    
    @Override
    public void deleteResource(final int userId, final int resourceType, final int resourceId) {
        this.__database.assertNotSuspendingTransaction();
        
        val _stmt = this.__deleteResourceStatement.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, userId);
        // Positions 1 to 3 follow user_id, resource_type, resource_id in the query. resourceType
        // must be a ResourceType code, not an enum ordinal: USER_EVENT has code 2 but ordinal 1.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, resourceType);
        _argIndex = 3;
        _stmt.bindLong(_argIndex, resourceId);
        
        this.__database.beginTransaction();
        
        try {
            _stmt.executeUpdateDelete();
            this.__database.setTransactionSuccessful();
        } finally {
            this.__database.endTransaction();
            this.__deleteResourceStatement.release(_stmt);
        }
    }
}
