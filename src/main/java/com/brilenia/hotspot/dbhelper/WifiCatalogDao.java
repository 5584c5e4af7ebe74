/*
 * Maps WifiCatalog objects to the WIFI_CATALOG table for greenDAO, using the SSID text as primary
 * key. Writes go through bindValues, which fills statement parameters 1 to 4 in column order;
 * reads go through readEntity and readKey, which take columns at a cursor offset plus the same
 * ordinal. Properties records those ordinals and column names, so the table DDL, the binding
 * indexes and the cursor offsets must stay in one order.
 */
package com.brilenia.hotspot.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table WIFI_CATALOG.
*/
public class WifiCatalogDao extends AbstractDao<WifiCatalog, String> {

    /**
     * Referenced by name in the create and drop SQL below, so renaming the table means changing
     * those strings too.
     */
    public static final String TABLENAME = "WIFI_CATALOG";

    /**
     * Properties of entity WifiCatalog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal (0 to 3) equals the cursor offset used in readEntity and is one less than
         * the bind index used in bindValues.
         */
        public final static Property Ssid = new Property(0, String.class, "ssid", true, "SSID");
        public final static Property Owner_id = new Property(1, long.class, "owner_id", false, "OWNER_ID");
        public final static Property Remarks = new Property(2, String.class, "remarks", false, "REMARKS");
        public final static Property Auto_connect = new Property(3, Boolean.class, "auto_connect", false, "AUTO_CONNECT");
    }


    public WifiCatalogDao(DaoConfig config) {
        super(config);
    }
    
    public WifiCatalogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Appended straight after CREATE TABLE, so the trailing space in the string is needed to
        // keep the SQL valid.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'WIFI_CATALOG' (" +
                "'SSID' TEXT PRIMARY KEY NOT NULL ," + // 0: ssid
                "'OWNER_ID' INTEGER NOT NULL ," + // 1: owner_id
                "'REMARKS' TEXT," + // 2: remarks
                "'AUTO_CONNECT' INTEGER);"); // 3: auto_connect
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'WIFI_CATALOG'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, WifiCatalog entity) {
        // Fields that are null are simply not bound below; clearing first makes those parameters
        // NULL instead of keeping the previous entity's values on a reused statement.
        stmt.clearBindings();
 
        // Binding a null String throws in Android's SQLiteStatement, so ssid must be set before
        // insert or update.
        stmt.bindString(1, entity.getSsid());
        stmt.bindLong(2, entity.getOwner_id());
 
        String remarks = entity.getRemarks();
        if (remarks != null) {
            stmt.bindString(3, remarks);
        }
 
        Boolean auto_connect = entity.getAuto_connect();
        if (auto_connect != null) {
            // SQLite has no boolean type; true is stored as 1 and false as 0, while null leaves
            // the parameter cleared to NULL.
            stmt.bindLong(4, auto_connect ? 1L: 0L);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the SSID column at the row's offset, since SSID is the primary key.
        return cursor.getString(offset + 0);
    }    

    @Override
    public WifiCatalog readEntity(Cursor cursor, int offset) {
        // Example: a row with AUTO_CONNECT 0 yields false, 1 yields true, and NULL yields null
        // because isNull is checked before getShort.
        WifiCatalog entity = new WifiCatalog(
            cursor.getString(offset + 0), // ssid
            cursor.getLong(offset + 1), // owner_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // remarks
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0 // auto_connect
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WifiCatalog entity, int offset) {
        // Refills an existing instance in place using the same column offsets as the constructor
        // path above.
        entity.setSsid(cursor.getString(offset + 0));
        entity.setOwner_id(cursor.getLong(offset + 1));
        entity.setRemarks(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAuto_connect(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected String updateKeyAfterInsert(WifiCatalog entity, long rowId) {
        // The SQLite rowId is ignored because the key is the SSID the entity already carries.
        return entity.getSsid();
    }
    
    @Override
    public String getKey(WifiCatalog entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getSsid();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows greenDAO to refresh existing instances in place with the read
        // method above.
        return true;
    }
    
}
