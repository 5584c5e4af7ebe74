/*
 * Defines the database schema and hands out sessions over one SQLiteDatabase. The static create
 * and drop methods each run all eight table DDLs, and OpenHelper and DevOpenHelper call them when
 * SQLiteOpenHelper reports a fresh or outdated database. The constructor registers every DAO
 * class, which fills the inherited daoConfigMap, and each newSession call passes that map to a
 * DaoSession.
 */
package com.brilenia.hotspot.dbhelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 160225): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper compares this number with the version stored in the database file, so
     * raising it makes existing installs run onUpgrade.
     */
    public static final int SCHEMA_VERSION = 160225;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Each DAO's createTable is called with the same flag; with false, an already existing
        // table makes execSQL throw, which stops the remaining creations.
        WifiPointDao.createTable(db, ifNotExists);
        WifiCatalogDao.createTable(db, ifNotExists);
        BulletinDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        CityDao.createTable(db, ifNotExists);
        NewsCategoryDao.createTable(db, ifNotExists);
        NewsDao.createTable(db, ifNotExists);
        DataDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        WifiPointDao.dropTable(db, ifExists);
        WifiCatalogDao.dropTable(db, ifExists);
        BulletinDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        CityDao.dropTable(db, ifExists);
        NewsCategoryDao.dropTable(db, ifExists);
        NewsDao.dropTable(db, ifExists);
        DataDao.dropTable(db, ifExists);
    }
    
    /**
     * SQLiteOpenHelper requires onUpgrade, so this class stays abstract and a subclass must decide
     * how an older database is migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate is only invoked for a database that has no version yet, so plain CREATE
            // TABLE without IF NOT EXISTS is expected to succeed.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and recreates them. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All stored rows are lost here; ifExists is true so a table absent from the older
            // schema does not abort the drop sequence.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Every DAO class must be registered here, because DaoSession looks each one up in
     * daoConfigMap and calls clone on the result.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(WifiPointDao.class);
        registerDaoClass(WifiCatalogDao.class);
        registerDaoClass(BulletinDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(CityDao.class);
        registerDaoClass(NewsCategoryDao.class);
        registerDaoClass(NewsDao.class);
        registerDaoClass(DataDao.class);
    }
    
    /**
     * Uses the Session identity scope, so loads of the same key within one session return the same
     * cached object.
     */
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
