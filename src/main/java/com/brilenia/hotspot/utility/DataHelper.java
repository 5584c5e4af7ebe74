/*
 * Opens the writable database hotspot-db through greenDAO's DevOpenHelper in the constructor and
 * keeps one DaoSession on it; getDaoSession returns that same session on each call.
 */
package com.brilenia.hotspot.utility;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.brilenia.hotspot.dbhelper.DaoMaster;
import com.brilenia.hotspot.dbhelper.DaoSession;

/**
 * Opens the app's database through greenDAO and holds its one session.
 */
public class DataHelper {

    private static final String DB_NAME = "hotspot-db";

    private DaoSession daoSession;

    public DataHelper(Context context) {
        SQLiteDatabase db = new DaoMaster.DevOpenHelper(context, DB_NAME, null).getWritableDatabase();
        daoSession = new DaoMaster(db).newSession();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
