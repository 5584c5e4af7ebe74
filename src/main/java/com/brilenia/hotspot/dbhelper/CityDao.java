/*
 * Maps City objects to the five-column CITY table through greenDAO's AbstractDao hooks. bindValues
 * writes an entity into an insert or update statement, readEntity builds or refills one from a
 * cursor row, and updateKeyAfterInsert writes the database-assigned id back. The column order _id,
 * NAME, PARENTID, HASCHILD, LASTTIME is shared by the CREATE TABLE text, the Properties ordinals,
 * cursor offsets 0 to 4 and statement indexes 1 to 5. All four must change together when a column
 * is added or reordered.
 */
package com.brilenia.hotspot.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table CITY.
*/
public class CityDao extends AbstractDao<City, Long> {

    public static final String TABLENAME = "CITY";

    /**
     * Properties of entity City.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each ordinal is the cursor offset used in readEntity. The last argument is the SQL
         * column name used by query builders, which is why the id field maps to _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Parentid = new Property(2, Long.class, "parentid", false, "PARENTID");
        public final static Property Haschild = new Property(3, Short.class, "haschild", false, "HASCHILD");
        public final static Property Lasttime = new Property(4, Long.class, "lasttime", false, "LASTTIME");
    };


    public CityDao(DaoConfig config) {
        super(config);
    }
    
    public CityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists decides whether an existing CITY table is an error; dropTable's ifExists
        // does the same for a missing one.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'CITY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'NAME' TEXT," + // 1: name
                "'PARENTID' INTEGER," + // 2: parentid
                "'HASCHILD' INTEGER," + // 3: haschild
                "'LASTTIME' INTEGER);"); // 4: lasttime
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, City entity) {
        // Clearing first makes every field skipped below bind as NULL, rather than keeping a value
        // from the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, and SQLite then assigns a fresh row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Long parentid = entity.getParentid();
        if (parentid != null) {
            stmt.bindLong(3, parentid);
        }
 
        Short haschild = entity.getHaschild();
        if (haschild != null) {
            // haschild is widened from Short to long for binding, and readEntity narrows it back
            // with getShort, so a stored value outside the short range would not read back
            // unchanged.
            stmt.bindLong(4, haschild);
        }
 
        Long lasttime = entity.getLasttime();
        if (lasttime != null) {
            stmt.bindLong(5, lasttime);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public City readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull before reading, because the primitive getters cannot
        // return null.
        City entity = new City( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentid
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3), // haschild
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // lasttime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, City entity, int offset) {
        // Refills an existing City in place, in the same column order as the constructor call
        // above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentid(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setHaschild(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3));
        entity.setLasttime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(City entity, long rowId) {
        // Puts the row id from the insert on the entity, so that it has a key for later updates.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(City entity) {
        // A null entity gives a null key instead of throwing.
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
