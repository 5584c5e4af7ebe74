/*
 * Maps Data objects to the DATA table for greenDAO's AbstractDao; the table holds an id plus five
 * INTEGER columns: TIME, INIT_WIFI_DATA, WIFI_DATA, INIT_MOBILE_DATA and MOBILE_DATA. AbstractDao
 * calls bindValues to write an entity into a prepared insert or update statement, readEntity to
 * build or refill one from a cursor row, readKey to read only the key, and updateKeyAfterInsert to
 * put the new row id on the entity. Every non-key field is a nullable Long, and each hook guards
 * nulls the same way. Column positions run in one order across the table SQL, Properties, bindings
 * and reads.
 */
package com.brilenia.hotspot.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table DATA.
*/
public class DataDao extends AbstractDao<Data, Long> {

    public static final String TABLENAME = "DATA";

    /**
     * Properties of entity Data.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Property ordinal N is cursor offset N in readEntity and statement index N+1 in
         * bindValues; for example, WifiData is ordinal 3, offset 3 and index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, Long.class, "time", false, "TIME");
        public final static Property InitWifiData = new Property(2, Long.class, "initWifiData", false, "INIT_WIFI_DATA");
        public final static Property WifiData = new Property(3, Long.class, "wifiData", false, "WIFI_DATA");
        public final static Property InitMobileData = new Property(4, Long.class, "initMobileData", false, "INIT_MOBILE_DATA");
        public final static Property MobileData = new Property(5, Long.class, "mobileData", false, "MOBILE_DATA");
    };


    public DataDao(DaoConfig config) {
        super(config);
    }
    
    public DataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when asked, so a call with false fails if DATA already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'DATA' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TIME' INTEGER," + // 1: time
                "'INIT_WIFI_DATA' INTEGER," + // 2: initWifiData
                "'WIFI_DATA' INTEGER," + // 3: wifiData
                "'INIT_MOBILE_DATA' INTEGER," + // 4: initMobileData
                "'MOBILE_DATA' INTEGER);"); // 5: mobileData
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'DATA'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Data entity) {
        // Clearing resets every index to NULL, so the null fields skipped below store NULL rather
        // than a value from the statement's last entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id unbound, and SQLite assigns the next row id for this INTEGER
        // PRIMARY KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Each optional field is bound only when non-null. For example, a Data with only time set
        // stores a value at index 2 and NULL at indexes 3 to 6.
        Long time = entity.getTime();
        if (time != null) {
            stmt.bindLong(2, time);
        }
 
        Long initWifiData = entity.getInitWifiData();
        if (initWifiData != null) {
            stmt.bindLong(3, initWifiData);
        }
 
        Long wifiData = entity.getWifiData();
        if (wifiData != null) {
            stmt.bindLong(4, wifiData);
        }
 
        Long initMobileData = entity.getInitMobileData();
        if (initMobileData != null) {
            stmt.bindLong(5, initMobileData);
        }
 
        Long mobileData = entity.getMobileData();
        if (mobileData != null) {
            stmt.bindLong(6, mobileData);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Data readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row, 0 for a plain query
        // on DATA. Each getter is guarded by isNull because getLong cannot return null.
        Data entity = new Data( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // initWifiData
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // wifiData
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // initMobileData
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5) // mobileData
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Data entity, int offset) {
        // Overwrites all six fields of an existing object in place, using the same offsets as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setInitWifiData(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setWifiData(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setInitMobileData(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setMobileData(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Data entity, long rowId) {
        // Writes the row id from the insert back onto the entity, so its key matches the stored
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Data entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
