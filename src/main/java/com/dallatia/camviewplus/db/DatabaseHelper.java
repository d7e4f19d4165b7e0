/*
 * Opens the app database through the generated open helper. On a schema upgrade it hands the work
 * to Migrator, with callbacks that drop and recreate every table through AppDaoMaster.
 */
package com.dallatia.camviewplus.db;

import android.content.Context;

import org.greenrobot.greendao.database.Database;

public final class DatabaseHelper extends AppDaoMaster.AppOpenHelper {
    /**
     * @param context the context
     * @param name the name
     */
    public DatabaseHelper(final Context context, final String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database database, int oldVersion, int newVersion) {
        // The device and channel DAO classes are the ones listed for the migrator. The two
        // callbacks below give it the drop and create steps.
        Migrator.migrate(database, new Migrator.MigrationCallback() {
            @Override
            public void dropTables(Database database) {
                AppDaoMaster.dropAllTables(database);
            }

            @Override
            public void createTables(Database database) {
                AppDaoMaster.createAllTables(database);

            }
        }, DeviceModelDao.class,
                ChannelModelDao.class);

    }
}
