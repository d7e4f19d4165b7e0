/*
 * Builds a greenDAO session over one database. For each of four entity DAOs it clones the shared
 * config, sets up that config's identity scope, constructs the DAO and registers it under its
 * entity class. The channel, device and hotkey DAOs are public fields, and the online-device DAO
 * is private. All configs are prepared before any DAO is built.
 */
package com.dallatia.camviewplus.db;

import com.dallatia.camviewplus.tv.model.ChannelModel;
import com.dallatia.camviewplus.tv.model.DeviceModel;
import com.dallatia.camviewplus.tv.model.HotkeyModel;
import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public final class DaoSession extends AbstractDaoSession {

    public final ChannelModelDao channelModelDao;

    public final DeviceModelDao deviceModelDao;

    public final HotkeyModelDao hotkeyModelDao;

    public DaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Each config is cloned, so the identity scope set here belongs to this session and not to
        // the shared map entry. A missing map entry throws a NullPointerException at this point.
        channelConfig = daoConfigMap.get(ChannelModelDao.class).clone();
        channelConfig.initIdentityScope(type);
        deviceConfig = daoConfigMap.get(DeviceModelDao.class).clone();
        deviceConfig.initIdentityScope(type);
        onlineDeviceDetailConfig = daoConfigMap.get(OnlineDeviceDetailDao.class).clone();
        onlineDeviceDetailConfig.initIdentityScope(type);
        hotkeyModelConfig = daoConfigMap.get(HotkeyModelDao.class).clone();
        hotkeyModelConfig.initIdentityScope(type);
        // Each DAO takes its prepared config and this session, so the DAOs are built only after
        // every config is ready.
        channelModelDao = new ChannelModelDao(channelConfig, this);
        deviceModelDao = new DeviceModelDao(deviceConfig, this);
        onlineDeviceDetailDao = new OnlineDeviceDetailDao(onlineDeviceDetailConfig, this);
        hotkeyModelDao = new HotkeyModelDao(hotkeyModelConfig, this);
        // Registration maps each entity class to its DAO, which lets the base session's generic
        // insert, load and query calls find the right DAO.
        registerDao(ChannelModel.class, channelModelDao);
        registerDao(DeviceModel.class, deviceModelDao);
        registerDao(OnlineDeviceDetail.class, onlineDeviceDetailDao);
        registerDao(HotkeyModel.class, hotkeyModelDao);
    }

    private final OnlineDeviceDetailDao onlineDeviceDetailDao;

    private final DaoConfig channelConfig;

    private final DaoConfig deviceConfig;

    private final DaoConfig onlineDeviceDetailConfig;

    private final DaoConfig hotkeyModelConfig;
}
