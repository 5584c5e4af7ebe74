/*
 * Maps NewsCategory objects to the twelve-column NEWS_CATEGORY table for greenDAO's AbstractDao,
 * which calls bindValues when saving, readEntity and readKey when loading, and
 * updateKeyAfterInsert after an insert. Each column sits at the same position in the CREATE TABLE
 * text, the Properties ordinals, cursor offsets 0 to 11 and statement indexes 1 to 12, so a change
 * to one must be made in all. Integer fields go to INTEGER columns through bindLong and come back
 * through getInt, Short fields come back through getShort, and every read checks isNull first so
 * that NULL stays null.
 */
package com.brilenia.hotspot.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NEWS_CATEGORY.
*/
public class NewsCategoryDao extends AbstractDao<NewsCategory, Long> {

    public static final String TABLENAME = "NEWS_CATEGORY";

    /**
     * Properties of entity NewsCategory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal N here is cursor offset N and bind index N+1; for example, Order has ordinal 8,
         * offset 8 and index 9.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Level = new Property(2, Integer.class, "level", false, "LEVEL");
        public final static Property Cityid = new Property(3, Integer.class, "cityid", false, "CITYID");
        public final static Property Url = new Property(4, String.class, "url", false, "URL");
        public final static Property Parent = new Property(5, Integer.class, "parent", false, "PARENT");
        public final static Property Bannerurl = new Property(6, String.class, "bannerurl", false, "BANNERURL");
        public final static Property Haschild = new Property(7, Short.class, "haschild", false, "HASCHILD");
        /**
         * The column is named ORDER, an SQL keyword, which works only because the table SQL quotes
         * every identifier; hand-written SQL that names it must quote it too.
         */
        public final static Property Order = new Property(8, Integer.class, "order", false, "ORDER");
        public final static Property Show = new Property(9, Short.class, "show", false, "SHOW");
        public final static Property Iconurl = new Property(10, String.class, "iconurl", false, "ICONURL");
        public final static Property Style = new Property(11, String.class, "style", false, "STYLE");
    };


    public NewsCategoryDao(DaoConfig config) {
        super(config);
    }
    
    public NewsCategoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing NEWS_CATEGORY table is left as it is instead of
        // making execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NEWS_CATEGORY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'LEVEL' INTEGER," + // 2: level
                "'CITYID' INTEGER," + // 3: cityid
                "'URL' TEXT," + // 4: url
                "'PARENT' INTEGER," + // 5: parent
                "'BANNERURL' TEXT," + // 6: bannerurl
                "'HASCHILD' INTEGER," + // 7: haschild
                "'ORDER' INTEGER," + // 8: order
                "'SHOW' INTEGER," + // 9: show
                "'ICONURL' TEXT," + // 10: iconurl
                "'STYLE' TEXT);"); // 11: style
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS_CATEGORY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, NewsCategory entity) {
        // Clearing first turns every field skipped below into NULL, instead of leaving a value
        // bound by the statement's previous use.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite assigns the next row id for this INTEGER PRIMARY
        // KEY.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        Integer level = entity.getLevel();
        if (level != null) {
            // Integer values are widened to long for binding and read back with getInt, so only
            // the int range round-trips unchanged.
            stmt.bindLong(3, level);
        }
 
        Integer cityid = entity.getCityid();
        if (cityid != null) {
            stmt.bindLong(4, cityid);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(5, url);
        }
 
        Integer parent = entity.getParent();
        if (parent != null) {
            stmt.bindLong(6, parent);
        }
 
        String bannerurl = entity.getBannerurl();
        if (bannerurl != null) {
            stmt.bindString(7, bannerurl);
        }
 
        Short haschild = entity.getHaschild();
        if (haschild != null) {
            // haschild and show are Short fields bound as long and narrowed again by getShort when
            // read.
            stmt.bindLong(8, haschild);
        }
 
        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(9, order);
        }
 
        Short show = entity.getShow();
        if (show != null) {
            stmt.bindLong(10, show);
        }
 
        String iconurl = entity.getIconurl();
        if (iconurl != null) {
            stmt.bindString(11, iconurl);
        }
 
        String style = entity.getStyle();
        if (style != null) {
            stmt.bindString(12, style);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at offset, giving null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewsCategory readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor row. The isNull guard on
        // each column keeps a NULL from reaching the primitive getters, which cannot return null.
        NewsCategory entity = new NewsCategory( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // level
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // cityid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // url
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // parent
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bannerurl
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7), // haschild
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // order
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9), // show
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // iconurl
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // style
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewsCategory entity, int offset) {
        // Overwrites all twelve fields of an existing object in place, using the same offsets as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLevel(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setCityid(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParent(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setBannerurl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setHaschild(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7));
        entity.setOrder(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setShow(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9));
        entity.setIconurl(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStyle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(NewsCategory entity, long rowId) {
        // Puts the row id from the insert on the entity, so it can be updated or deleted by key
        // later.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewsCategory entity) {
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
