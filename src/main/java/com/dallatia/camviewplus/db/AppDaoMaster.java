/*
 * Builds the greenDAO schema at version 2 for four entity tables. Static helpers create or drop
 * every table, and the open helper calls table creation when a database is first created. The
 * master registers each DAO class so that sessions receive their configurations. A caller opens a
 * database, wraps it in the master, then calls newSession to get DAO access; sessions share the
 * master's database and daoConfigMap.
 */
package com.dallatia.camviewplus.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
*/
public final class AppDaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db) {
        ChannelModelDao.createTable(db);
        DeviceModelDao.createTable(db);
        OnlineDeviceDetailDao.createTable(db);
        HotkeyModelDao.createTable(db);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db) {
        ChannelModelDao.dropTable(db);
        DeviceModelDao.dropTable(db);
        OnlineDeviceDetailDao.dropTable(db);
        HotkeyModelDao.dropTable(db);
    }
    
    /**
     * Creates underlying database table using DAOs if it does not exist already.
     */
    public static abstract class AppOpenHelper extends DatabaseOpenHelper {
        public AppOpenHelper(Context context, String name) {
            // Passes no cursor factory and passes SCHEMA_VERSION, so a newly created database is
            // stamped with version 2.
            super(context, name, null, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db);
        }
    }
    

    public AppDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
    
    private AppDaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which each new DaoSession reads, so a DAO left out here
        // is unavailable in sessions.
        registerDaoClass(ChannelModelDao.class);
        registerDaoClass(DeviceModelDao.class);
        registerDaoClass(OnlineDeviceDetailDao.class);
        registerDaoClass(HotkeyModelDao.class);
    }
    
    @Override
    public final DaoSession newSession() {
        // Session scope caches entities per session, so loading the same key twice in one session
        // returns the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public final DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
