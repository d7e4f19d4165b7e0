/*
 * Builds a database file with the tables from createAllTables, fills a device, a channel and a
 * hotkey row, and marks it as version 1. It then opens it through DatabaseHelper, which performs
 * the upgrade. The asserts check that the device and channel rows keep their ids and values and
 * that the hotkey table comes back empty.
 */
package com.dallatia.camviewplus.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.database.StandardDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MigratorTest {

    @Test
    public void upgradeKeepsDevicesAndChannelsAndResetsTheRest() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
        AppDaoMaster.createAllTables(new StandardDatabase(old));
        // The device row sets PUSH_TYPE, and after the upgrade it is expected to be read back as
        // deviceType.
        old.execSQL("INSERT INTO DEVICE_MODEL (_id, DEV_NAME, ADDRESS, PORT, PUSH_TYPE, PUSH_ON) VALUES (7, 'Hall', '10.0.0.2', 9000, 2, 0)");
        old.execSQL("INSERT INTO CHANNEL_MODEL (_id, DEVICE_KEY, CHANNEL_NAME, CHANNEL_NO, STREAM_TYPE) VALUES (3, 7, 'CH1', 0, 1)");
        old.execSQL("INSERT INTO HOTKEY_MODEL (KEY_VALUE, FUNCATION) VALUES (8, 'live')");
        // This is the stored version that DatabaseHelper compares with its own when it opens the
        // file.
        old.setVersion(1);
        // Closing here makes the helper open the file fresh, so the upgrade runs on the stored
        // data.
        old.close();

        DaoSession session = new AppDaoMaster(new DatabaseHelper(context, "old.db").getWritableDatabase()).newSession();

        assertEquals("Hall", session.deviceModelDao.load(7L).devName);
        assertEquals(2, session.deviceModelDao.load(7L).deviceType);
        assertEquals("CH1", session.channelModelDao.load(3L).channelName);
        // The channel still points at device 7, so the link between the tables survives the
        // upgrade.
        assertEquals(7, session.channelModelDao.load(3L).deviceKey);
        assertEquals(0, session.hotkeyModelDao.count());
    }
}
