/*
 * Runs in three phases. First it snapshots the tables named by the given DAO classes. Then the
 * callback drops and recreates the whole schema. Last, each snapshot is restored into its new
 * table and dropped.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;
import android.text.TextUtils;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Schema upgrade that keeps the rows of the given DAOs' tables: each is copied to a temporary
 * table, all tables are dropped and created anew, then the columns the old and new table share are
 * copied back. Tables of other DAOs start empty.
 */
public final class Migrator {

    public interface MigrationCallback {
        void dropTables(Database database);

        void createTables(Database database);
    }

    @SafeVarargs
    public static void migrate(Database database, MigrationCallback callback, Class<? extends AbstractDao<?, ?>>... daoClasses) {
        List<String> kept = new ArrayList<>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            // DaoConfig reads the table name from the DAO class, so no table name is written out
            // here.
            String table = new DaoConfig(database, daoClass).tablename;
            // A table missing from the old schema has nothing to keep and is skipped, so it also
            // starts empty.
            if (tableExists(database, table)) {
                // Drops any leftover temp table first so that CREATE TABLE AS does not fail.
                database.execSQL("DROP TABLE IF EXISTS \"" + table + "_TEMP\"");
                database.execSQL("CREATE TABLE \"" + table + "_TEMP\" AS SELECT * FROM \"" + table + "\"");
                kept.add(table);
            }
        }
        // Order matters: dropping before the copies exist would lose the rows, and the restore
        // needs the new tables to be created.
        callback.dropTables(database);
        callback.createTables(database);
        for (String table : kept) {
            List<String> columns = columns(database, table);
            // Only shared columns are copied. With old columns A,B,C and new columns A,B,D, A and
            // B are copied and D takes its column default.
            columns.retainAll(columns(database, table + "_TEMP"));
            String names = "\"" + TextUtils.join("\",\"", columns) + "\"";
            database.execSQL("INSERT INTO \"" + table + "\" (" + names + ") SELECT " + names + " FROM \"" + table + "_TEMP\"");
            database.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    private static boolean tableExists(Database database, String table) {
        Cursor cursor = database.rawQuery("SELECT count(*) FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table});
        try {
            return cursor.moveToFirst() && cursor.getInt(0) > 0;
        } finally {
            cursor.close();
        }
    }

    private static List<String> columns(Database database, String table) {
        // LIMIT 0 reads no rows, yet the cursor still reports the column names.
        Cursor cursor = database.rawQuery("SELECT * FROM \"" + table + "\" LIMIT 0", null);
        try {
            return new ArrayList<>(Arrays.asList(cursor.getColumnNames()));
        } finally {
            cursor.close();
        }
    }
}
