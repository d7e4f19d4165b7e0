package com.dallatia.camviewplus.tv;

import android.database.Cursor;

import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The program's start under its host (Robolectric): run with
 * {@code mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false}. Robolectric creates
 * DallaTiaApplication as the manifest names it; this prints what its start did.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class StartApp {

    @Test
    public void start() {
        DallaTiaApplication app = DallaTiaApplication.getInstance();
        System.out.println("== Application " + app.getClass().getName() + " started");
        System.out.println("database: " + DaoHolder.helper.getDatabaseName()
                + " (version " + DaoHolder.database.getVersion()
                + ", WAL " + DaoHolder.database.isWriteAheadLoggingEnabled() + ")");
        Cursor cursor = DaoHolder.database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
        while (cursor.moveToNext()) {
            String table = cursor.getString(0);
            Cursor count = DaoHolder.database.rawQuery("SELECT count(*) FROM \"" + table + "\"", null);
            count.moveToFirst();
            System.out.println("  table " + table + ": " + count.getInt(0) + " rows");
            count.close();
        }
        cursor.close();
        System.out.println("privacy policy: " + PrivacyPolicyHolder.current.getClass().getSimpleName()
                + " " + PrivacyPolicyHolder.current.getUrl());
        System.out.println("uncaught exception handler: " + Thread.getDefaultUncaughtExceptionHandler().getClass().getName());
    }
}
