/*
 * Keeps the app-wide in-memory list of RSDevice wrappers in step with the greenDAO device and
 * channel tables. The single enum instance loads every stored device and its channels on first
 * use, links each channel back to its device and logs each device in. Add, update and delete
 * change the database rows, the list and the device's login state together. Lookups scan that list
 * by primary key, so they see only devices and channels loaded or added here.
 */
package com.dallatia.camviewplus.tv.model.data;

import com.dallatia.camviewplus.common.log.AppLogger;
import com.dallatia.camviewplus.db.DeviceModelDao;
import com.dallatia.camviewplus.db.DaoHolder;
import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

public enum  DeviceRepository implements DataSource<RSDevice> {
    INSTANCE;

    /**
     * Public and mutable: loadDevices replaces it wholesale, while addDevice and deleteDevice
     * change it in place.
     */
    public List<RSDevice> devices = new ArrayList<>();

    /**
     * Runs once, on first access to INSTANCE, so DaoHolder.daoSession must be initialised before
     * INSTANCE is first used.
     */
    DeviceRepository() {
        loadDevices();
    }

    private void loadDevices() {
        List<DeviceModel> deviceModels = DaoHolder.daoSession.deviceModelDao.loadAll();
        List<RSDevice> devices = new ArrayList<>();
        for (DeviceModel deviceModel : deviceModels) {
            RSDevice rsDevice = new RSDevice(deviceModel);
            devices.add(rsDevice);
            // Channels are fetched per device through the DEVICE_KEY column; when the query
            // returns none, rsDevice.channels keeps the value the RSDevice constructor gave it.
            List<ChannelModel> channels = DaoHolder.daoSession.channelModelDao.queryRaw("where DEVICE_KEY=?", "" + deviceModel.primaryKey);
            if (channels.size() > 0) {
                List<RSChannel> rsChannels = new ArrayList<>();
                for (ChannelModel channel : channels) {
                    RSChannel rsChannel = new RSChannel(channel);
                    // Linking the channel to its owner makes its status text follow the device's
                    // name and connection type.
                    rsChannel.setDevice(rsDevice);
                    rsChannels.add(rsChannel);
                }
                rsDevice.channels = rsChannels;
            }
            // Login starts as each device is built, before the list is published.
            rsDevice.login();
            AppLogger.info("DeviceRepository", "===>>  login dev:" + rsDevice.deviceName.get());
        }
        // The finished list replaces the field in one assignment at the end.
        this.devices = devices;
    }

    public final List<RSDevice> getDevices() {
        return devices;
    }

    /**
     * Returns false and changes nothing when a stored row already has the same address, port and
     * user name. Otherwise it inserts the row, adds the item, re-sorts the list and logs the
     * device in.
     */
    public final boolean addDevice(RSDevice item) {
        DeviceModel model = item.model;
        // Builds one condition that all three fields must match; name and password are not
        // compared, so two entries that differ only there count as duplicates.
        WhereCondition condition = DaoHolder.daoSession.deviceModelDao.queryBuilder().and(
                DeviceModelDao.Properties.address.eq(model.address),
                DeviceModelDao.Properties.port.eq(model.port),
                DeviceModelDao.Properties.userName.eq(model.userName));
        boolean isDevExist = DaoHolder.daoSession.deviceModelDao.queryBuilder().where(condition).list().size() > 0;
        if (isDevExist) {
            return false;
        } else {
            // The insert has to come before the sort because the comparator reads
            // model.primaryKey, which greenDAO fills in on insert.
            DaoHolder.daoSession.insert(item.model);
            devices.add(item);
            // Orders devices by ascending primary key; for example, keys 3, 1, 2 become 1, 2, 3.
            Collections.sort(devices, new Comparator<RSDevice>() {
                @Override
                public int compare(RSDevice o1, RSDevice o2) {
                    return (int)(o1.model.primaryKey - o2.model.primaryKey);
                }
            });
            item.login();
            return true;
        }
    }

    /**
     * Static, unlike the other mutators. It saves the model and logs the device out and back in,
     * so new address or credentials take effect, but it leaves the list as it is; null returns
     * false.
     */
    public static boolean updateDevice(RSDevice item) {
        if (item != null) {
            DaoHolder.daoSession.update(item.model);
            item.logout();
            item.login();
            return true;
        }
        return false;
    }

    /**
     * Logs the device out, deletes its stored channels and row, and drops it from devices.
     */
    public final void deleteDevice(RSDevice item) {
        item.logout();
        // Each channel row is deleted on its own before the device's row.
        for (RSChannel channel : item.channels) {
            DaoHolder.daoSession.channelModelDao.delete(channel.model);
        }
        DaoHolder.daoSession.deviceModelDao.delete(item.model);
        devices.remove(item);
    }

    /**
     * Linear scan that returns null when no loaded device has the key. The comparison unboxes
     * primaryKey, so that key must be non-null for every device in the list.
     */
    public final RSDevice findDeviceById(long primaryId) {
        for (RSDevice device : devices) {
            if (device.model.primaryKey == primaryId) {
                return device;
            }
        }
        return null;
    }

    /**
     * Checks each device's channels in list order and returns the first channel whose key matches,
     * or null.
     */
    public final RSChannel findChannelById(long primaryId) {
        for (RSDevice device : devices) {
            for (RSChannel channel : device.channels) {
                if (channel.model.primaryKey == primaryId) {
                    return channel;
                }
            }
        }
        return null;
    }
}
