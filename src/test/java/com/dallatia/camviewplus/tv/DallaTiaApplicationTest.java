/*
 * Checks what the application's start leaves in place under Robolectric: the database file name,
 * the exact set of user tables, write-ahead logging, an empty device table, the privacy policy in
 * force and the default uncaught-exception handler.
 */
package com.dallatia.camviewplus.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.policy.PrivacyPolicyHolder;
import com.dallatia.camviewplus.tv.policy.ResellerPrivacyPolicy;
import com.dallatia.camviewplus.tv.storage.CrashHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DallaTiaApplicationTest {

    @Test
    public void startOpensAppDatabaseWithItsTablesAndInstallsPolicyAndCrashHandler() {
        assertTrue(DaoHolder.helper.getDatabaseName().endsWith("appdata.db"));
        List<String> tables = new ArrayList<>();
        // The bookkeeping tables of Android and SQLite are left out, and the names are sorted, so
        // the list's string form below can be compared exactly.
        Cursor cursor = DaoHolder.database.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence') ORDER BY name", null);
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertEquals("[CHANNEL_MODEL, DEVICE_MODEL, HOTKEY_MODEL, ONLINE_DEVICE_DETAIL]", tables.toString());
        assertTrue(DaoHolder.database.isWriteAheadLoggingEnabled());
        // A fresh start holds no device rows.
        assertTrue(DaoHolder.daoSession.deviceModelDao.loadAll().isEmpty());
        assertTrue(PrivacyPolicyHolder.current instanceof ResellerPrivacyPolicy);
        assertEquals(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
    }
}
