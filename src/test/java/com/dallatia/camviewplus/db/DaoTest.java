/*
 * Writes a device and two of its channels through DaoHolder's shared session, then reads them back
 * through a new session from the same master. The read then goes through a second session rather
 * than the objects returned by the inserts, and the test checks every device column and the
 * channel fields of one row.
 */
package com.dallatia.camviewplus.db;

import static org.junit.Assert.assertEquals;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    @Test
    public void deviceAndItsChannelsReadBack() {
        // A null key lets insert assign the row id, which is then used as the channels' deviceKey.
        DeviceModel device = new DeviceModel(null, "Hall", "127.0.0.1", 9001, "admin", "secret", "p2p-1", 3, 1);
        long key = DaoHolder.daoSession.deviceModelDao.insert(device);
        for (int i = 0; i < 2; i++) {
            DaoHolder.daoSession.channelModelDao.insert(new ChannelModel(null, key, "CH" + (i + 1), i, 1));
        }
        DaoSession fresh = DaoHolder.daoMaster.newSession();

        DeviceModel read = fresh.deviceModelDao.load(key);
        // Joining the fields into one string checks every column in a single assertion.
        assertEquals("Hall 127.0.0.1 9001 admin secret p2p-1 3 1",
                read.devName + " " + read.address + " " + read.port + " " + read.userName + " " + read.password
                        + " " + read.pushID + " " + read.deviceType + " " + read.pushOn);
        List<ChannelModel> channels = fresh.channelModelDao.queryBuilder()
                .where(ChannelModelDao.Properties.deviceKey.eq(key))
                .orderAsc(ChannelModelDao.Properties.channelNo).list();
        assertEquals(2, channels.size());
        assertEquals("CH2", channels.get(1).channelName);
        assertEquals(1, channels.get(1).channelNO);
        assertEquals(1, channels.get(1).streamType);
    }
}
