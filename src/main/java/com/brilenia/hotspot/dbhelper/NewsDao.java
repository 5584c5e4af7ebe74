/*
 * Maps News objects to the eight-column NEWS table for greenDAO's AbstractDao. bindValues writes
 * an entity into an insert or update statement, readEntity builds or refills one from a cursor
 * row, readKey reads only the id, and updateKeyAfterInsert writes the database-assigned id back.
 * Only _id and CATEGORYID are INTEGER columns; the other six, DATE included, are TEXT, so dates
 * are stored and read as strings. The column order is shared by the table SQL, Properties,
 * bindings and reads.
 */
package com.brilenia.hotspot.dbhelper;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table NEWS.
*/
public class NewsDao extends AbstractDao<News, Long> {

    public static final String TABLENAME = "NEWS";

    /**
     * Properties of entity News.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal N is cursor offset N and bind index N+1; for example, Categoryid has ordinal 6,
         * offset 6 and index 7.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Link = new Property(2, String.class, "link", false, "LINK");
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property Date = new Property(4, String.class, "date", false, "DATE");
        public final static Property Source = new Property(5, String.class, "source", false, "SOURCE");
        public final static Property Categoryid = new Property(6, Long.class, "categoryid", false, "CATEGORYID");
        /**
         * This is the last column, at offset 7 and bind index 8. An empty string is stored as it
         * is, and only News.getImgLinks treats it as no link.
         */
        public final static Property ImgLink = new Property(7, String.class, "imgLink", false, "IMG_LINK");
    };


    public NewsDao(DaoConfig config) {
        super(config);
    }
    
    public NewsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing NEWS table is not an error; with false, execSQL
        // throws.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'NEWS' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'TITLE' TEXT," + // 1: title
                "'LINK' TEXT," + // 2: link
                "'CONTENT' TEXT," + // 3: content
                "'DATE' TEXT," + // 4: date
                "'SOURCE' TEXT," + // 5: source
                "'CATEGORYID' INTEGER," + // 6: categoryid
                "'IMG_LINK' TEXT);"); // 7: imgLink
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'NEWS'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, News entity) {
        // Clearing first makes each null field skipped below bind as NULL, rather than keeping a
        // value from the last entity bound to this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves _id NULL, so SQLite picks the next row id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(3, link);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String date = entity.getDate();
        if (date != null) {
            // The date is bound as text in whatever format the caller set; the TEXT column stores
            // it without conversion.
            stmt.bindString(5, date);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(6, source);
        }
 
        Long categoryid = entity.getCategoryid();
        if (categoryid != null) {
            stmt.bindLong(7, categoryid);
        }
 
        String imgLink = entity.getImgLink();
        if (imgLink != null) {
            stmt.bindString(8, imgLink);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, with null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public News readEntity(Cursor cursor, int offset) {
        // offset is the position of this entity's first column in the cursor row. Each read is
        // guarded by isNull so that a NULL column gives null rather than a primitive default.
        News entity = new News( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // link
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // source
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // categoryid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // imgLink
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, News entity, int offset) {
        // Overwrites all eight fields of an existing News in place, using the same offsets as the
        // constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLink(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSource(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryid(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setImgLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(News entity, long rowId) {
        // Copies the row id from the insert onto the entity, so that its key matches the stored
        // row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(News entity) {
        // A null entity yields a null key instead of an exception.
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
