/*
 * Checks the login of an RSDevice added to the repository: a recorder on port 9001 brings its
 * name, type, eight channels and their settings online and into the database, while a wrong
 * password and an unreachable port each end in their own status message with the device left
 * disconnected.
 */
package com.dallatia.camviewplus.tv.model.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.dallatia.camviewplus.tv.ui.MainScreen.waitFor;

import com.dallatia.camviewplus.common.util.StringLookup;
import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.R;
import com.dallatia.camviewplus.tv.model.DeviceModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSDeviceTest {

    /**
     * Used by other tests too; it asserts that the repository accepted the device, so adding one
     * it refuses fails at once.
     */
    public static RSDevice add(int port, String password) {
        DeviceModel model = new DeviceModel();
        model.address = "127.0.0.1";
        model.port = port;
        model.password = password;
        RSDevice device = new RSDevice(model);
        assertTrue(DeviceRepository.INSTANCE.addDevice(device));
        return device;
    }

    @Test
    public void loginBringsTheRecordersChannelsOnline() throws InterruptedException {
        RSDevice nvr = add(9001, "123456");
        // Login results arrive on other threads, so all three are waited for; && reads
        // channels.get(7) only once there are eight channels.
        waitFor(() -> nvr.connected.get() && nvr.channels.size() == 8 && nvr.channels.get(7).online.get());

        assertEquals(RSDefine.RSDeviceType.NVR, nvr.deviceType);
        assertEquals("NVR-Lab", nvr.deviceName.get());
        assertEquals(StringLookup.getString(R.string.SERVERLIST_CONNECTED), nvr.statusMessage.get());
        assertTrue(nvr.channels.get(0).ptzEnabled.get());
        assertTrue(nvr.channels.get(3).canPlayback());
        // The channel rows are stored under the device's primary key, one per channel.
        assertEquals(8, DaoHolder.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", "" + nvr.model.primaryKey).size());
        // The name the recorder reported is written back to the device row.
        assertEquals("NVR-Lab", DaoHolder.daoSession.deviceModelDao.load(nvr.model.primaryKey).devName);
    }

    @Test
    public void loginReportsWrongPasswordAndUnreachableRecorder() throws InterruptedException {
        // Port 9000 with a wrong password, and port 9999 where no recorder is expected to answer.
        RSDevice wrong = add(9000, "wrong");
        RSDevice absent = add(9999, "123456");
        String userError = StringLookup.getString(R.string.SERVERLIST_CONNECT_USER_ERROR);
        String connectError = StringLookup.getString(R.string.SERVERLIST_CONNECT_ERROR);
        // Both logins run at once, so both messages are awaited in one wait.
        waitFor(() -> userError.equals(wrong.statusMessage.get()) && connectError.equals(absent.statusMessage.get()));

        assertFalse(wrong.connected.get());
        // A refused login leaves the channel list empty.
        assertTrue(wrong.channels.isEmpty());
        assertFalse(absent.connected.get());
    }
}
