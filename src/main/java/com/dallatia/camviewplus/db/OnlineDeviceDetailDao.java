/*
 * Maps OnlineDeviceDetail entities, which hold a device's name, type, P2P value, IP, port, MAC
 * address, version, net mask and gateway as text, to the ONLINE_DEVICE_DETAIL table. Unlike the
 * other tables here, the key is the DEVICE_NAME text column rather than a SQLite-generated row id.
 * The entity must therefore carry its name before insert, and nothing is written back afterwards.
 * bindValues writes the nine strings by position, and readEntity and readKey read them from a
 * cursor offset. All of these positions must match the Properties indices and the createTable
 * column order.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallatia.camviewplus.tv.model.OnlineDeviceDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ONLINE_DEVICE_DETAIL".
 */
public class OnlineDeviceDetailDao extends AbstractDao<OnlineDeviceDetail, String> {

    public static final String TABLENAME = "ONLINE_DEVICE_DETAIL";

    /**
     * Properties of entity OnlineDeviceDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * deviceName is the primary key: its Property flag is true, and this DAO's String key type
         * comes from it.
         */
        public final static Property deviceName = new Property(0, String.class, "deviceName", true, "DEVICE_NAME");
        public final static Property deviceType = new Property(1, String.class, "deviceType", false, "DEVICE_TYPE");
        /**
         * Its column is DEVICE_P2_P, with an underscore before the final P; raw SQL must use that
         * spelling.
         */
        public final static Property deviceP2P = new Property(2, String.class, "deviceP2P", false, "DEVICE_P2_P");
        public final static Property deviceIp = new Property(3, String.class, "deviceIp", false, "DEVICE_IP");
        public final static Property devicePort = new Property(4, String.class, "devicePort", false, "DEVICE_PORT");
        /**
         * Property names such as MacAddr keep the capitalized entity field names, while the
         * constants use lower camel case.
         */
        public final static Property macAddr = new Property(5, String.class, "MacAddr", false, "MAC_ADDR");
        public final static Property devVersion = new Property(6, String.class, "DevVersion", false, "DEV_VERSION");
        public final static Property netMask = new Property(7, String.class, "NetMask", false, "NET_MASK");
        public final static Property gateway = new Property(8, String.class, "Gateway", false, "GATEWAY");
    }


    public OnlineDeviceDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        constraint.append("");
        // DEVICE_NAME is TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row with a null name, and
        // a plain insert with a repeated name fails; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"ONLINE_DEVICE_DETAIL\" (" + //
                "\"DEVICE_NAME\" TEXT PRIMARY KEY NOT NULL ," + // 0: deviceName
                "\"DEVICE_TYPE\" TEXT," + // 1: deviceType
                "\"DEVICE_P2_P\" TEXT," + // 2: deviceP2P
                "\"DEVICE_IP\" TEXT," + // 3: deviceIp
                "\"DEVICE_PORT\" TEXT," + // 4: devicePort
                "\"MAC_ADDR\" TEXT," + // 5: MacAddr
                "\"DEV_VERSION\" TEXT," + // 6: DevVersion
                "\"NET_MASK\" TEXT," + // 7: NetMask
                "\"GATEWAY\" TEXT);"); // 8: Gateway
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"ONLINE_DEVICE_DETAIL\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, OnlineDeviceDetail entity) {
        // Clearing first keeps null fields, which are skipped below, from inheriting the previous
        // entity's bindings.
        stmt.clearBindings();

        // A null deviceName is left unbound and so written as NULL, which the NOT NULL key column
        // refuses.
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(1, deviceName);
        }

        String deviceType = entity.deviceType;
        if (deviceType != null) {
            stmt.bindString(2, deviceType);
        }

        String deviceP2P = entity.deviceP2P;
        if (deviceP2P != null) {
            stmt.bindString(3, deviceP2P);
        }

        String deviceIp = entity.deviceIp;
        if (deviceIp != null) {
            stmt.bindString(4, deviceIp);
        }

        String devicePort = entity.devicePort;
        if (devicePort != null) {
            stmt.bindString(5, devicePort);
        }

        String MacAddr = entity.MacAddr;
        if (MacAddr != null) {
            stmt.bindString(6, MacAddr);
        }

        String DevVersion = entity.DevVersion;
        if (DevVersion != null) {
            stmt.bindString(7, DevVersion);
        }

        String NetMask = entity.NetMask;
        if (NetMask != null) {
            stmt.bindString(8, NetMask);
        }

        String Gateway = entity.Gateway;
        if (Gateway != null) {
            stmt.bindString(9, Gateway);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, OnlineDeviceDetail entity) {
        // These are the same nine bindings for the platform SQLiteStatement; keep both overloads
        // in step when a column changes.
        stmt.clearBindings();
 
        String deviceName = entity.deviceName;
        if (deviceName != null) {
            stmt.bindString(1, deviceName);
        }
 
        String deviceType = entity.deviceType;
        if (deviceType != null) {
            stmt.bindString(2, deviceType);
        }
 
        String deviceP2P = entity.deviceP2P;
        if (deviceP2P != null) {
            stmt.bindString(3, deviceP2P);
        }
 
        String deviceIp = entity.deviceIp;
        if (deviceIp != null) {
            stmt.bindString(4, deviceIp);
        }
 
        String devicePort = entity.devicePort;
        if (devicePort != null) {
            stmt.bindString(5, devicePort);
        }
 
        String MacAddr = entity.MacAddr;
        if (MacAddr != null) {
            stmt.bindString(6, MacAddr);
        }
 
        String DevVersion = entity.DevVersion;
        if (DevVersion != null) {
            stmt.bindString(7, DevVersion);
        }
 
        String NetMask = entity.NetMask;
        if (NetMask != null) {
            stmt.bindString(8, NetMask);
        }
 
        String Gateway = entity.Gateway;
        if (Gateway != null) {
            stmt.bindString(9, Gateway);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as a string from offset + 0, the DEVICE_NAME column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public OnlineDeviceDetail readEntity(Cursor cursor, int offset) {
        // Every column is nullable text except the key, and each one goes through the same isNull
        // check; arguments are passed in column order.
        OnlineDeviceDetail entity = new OnlineDeviceDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // deviceType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // deviceP2P
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // deviceIp
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // devicePort
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // MacAddr
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // DevVersion
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // NetMask
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // Gateway
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, OnlineDeviceDetail entity, int offset) {
        // Overwrites all nine fields of an existing entity, using the same offsets as the
        // constructor path.
        entity.deviceName = cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
        entity.deviceType = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.deviceP2P = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.deviceIp = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.devicePort = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.MacAddr = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.DevVersion = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.NetMask = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.Gateway = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
     }
    
    /** @inheritdoc */
    @Override
    public String updateKeyAfterInsert(OnlineDeviceDetail entity, long rowId) {
        // rowId is ignored because the key is the name already set on the entity; for example,
        // inserting a device named cam1 returns cam1 whatever row id SQLite used.
        return entity.deviceName;
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(OnlineDeviceDetail entity) {
        // Returns the name as the key, or null for a null entity.
        if(entity != null) {
            return entity.deviceName;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(OnlineDeviceDetail entity) {
        // An entity without a name has no key; this method dereferences entity, so a null argument
        // throws.
        return entity.deviceName != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
