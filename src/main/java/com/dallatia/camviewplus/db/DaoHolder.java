/*
 * Static slots that hold the open database and its greenDAO master and session, for shared access.
 */
package com.dallatia.camviewplus.db;

import android.database.sqlite.SQLiteDatabase;

public final class DaoHolder {

    public static SQLiteDatabase database;

    public static DatabaseHelper helper;

    public static AppDaoMaster daoMaster;

    public static DaoSession daoSession;
}
