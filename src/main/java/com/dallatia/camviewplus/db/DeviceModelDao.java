/*
 * Maps DeviceModel entities to the nine-column DEVICE_MODEL table, which holds a device's name,
 * address, port, login fields and push settings. createTable and dropTable manage the schema, and
 * the two bindValues overloads write entity fields into statements by position. readEntity builds
 * or refills an entity from a cursor starting at an offset, and updateKeyAfterInsert stores the
 * new row id. Property indices, createTable column order, bind positions (index plus one) and
 * cursor offsets must stay aligned across all these methods.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallatia.camviewplus.tv.model.DeviceModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DEVICE_MODEL".
 */
public class DeviceModelDao extends AbstractDao<DeviceModel, Long> {

    public static final String TABLENAME = "DEVICE_MODEL";

    /**
     * Properties of entity DeviceModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property primaryKey = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property devName = new Property(1, String.class, "devName", false, "DEV_NAME");
        public final static Property address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property port = new Property(3, int.class, "port", false, "PORT");
        public final static Property userName = new Property(4, String.class, "userName", false, "USER_NAME");
        public final static Property password = new Property(5, String.class, "password", false, "PASSWORD");
        public final static Property pushId = new Property(6, String.class, "pushID", false, "PUSH_ID");
        /**
         * The constant deviceType, the entity field deviceType and the PUSH_TYPE column hold the
         * same value, listed under the property name pushType; queries on Properties.deviceType
         * filter PUSH_TYPE.
         */
        public final static Property deviceType = new Property(7, int.class, "pushType", false, "PUSH_TYPE");
        public final static Property pushOn = new Property(8, int.class, "pushOn", false, "PUSH_ON");
    };


    public DeviceModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        constraint.append("");
        // Text columns accept NULL, while PORT, PUSH_TYPE and PUSH_ON are NOT NULL integers backed
        // by primitive int fields, so they always have a value to bind.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: primaryKey
                "\"DEV_NAME\" TEXT," + // 1: devName
                "\"ADDRESS\" TEXT," + // 2: address
                "\"PORT\" INTEGER NOT NULL ," + // 3: port
                "\"USER_NAME\" TEXT," + // 4: userName
                "\"PASSWORD\" TEXT," + // 5: password
                "\"PUSH_ID\" TEXT," + // 6: pushID
                "\"PUSH_TYPE\" INTEGER NOT NULL ," + // 7: pushType
                "\"PUSH_ON\" INTEGER NOT NULL );"); // 8: pushOn
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"DEVICE_MODEL\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DeviceModel entity) {
        // Clearing matters because the statement is reused: a null string field skipped below
        // would otherwise keep the previous entity's value.
        stmt.clearBindings();

        // Leaving a null key unbound makes SQLite assign _id as a new row id on insert.
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }

        String devName = entity.devName;
        if (devName != null) {
            stmt.bindString(2, devName);
        }

        String address = entity.address;
        if (address != null) {
            stmt.bindString(3, address);
        }
        // int fields are bound without a null check; bindLong widens them, so port 8080 is stored
        // as the integer 8080.
        stmt.bindLong(4, entity.port);

        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(5, userName);
        }

        String password = entity.password;
        if (password != null) {
            stmt.bindString(6, password);
        }

        String pushID = entity.pushID;
        if (pushID != null) {
            stmt.bindString(7, pushID);
        }
        // Position 8 is the PUSH_TYPE column, filled from deviceType.
        stmt.bindLong(8, entity.deviceType);
        stmt.bindLong(9, entity.pushOn);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DeviceModel entity) {
        // Same binding as the DatabaseStatement overload, but for the platform SQLiteStatement
        // type; the two must be changed together.
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
 
        String devName = entity.devName;
        if (devName != null) {
            stmt.bindString(2, devName);
        }
 
        String address = entity.address;
        if (address != null) {
            stmt.bindString(3, address);
        }
        stmt.bindLong(4, entity.port);
 
        String userName = entity.userName;
        if (userName != null) {
            stmt.bindString(5, userName);
        }
 
        String password = entity.password;
        if (password != null) {
            stmt.bindString(6, password);
        }
 
        String pushID = entity.pushID;
        if (pushID != null) {
            stmt.bindString(7, pushID);
        }
        stmt.bindLong(8, entity.deviceType);
        stmt.bindLong(9, entity.pushOn);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads _id from column offset, mapping SQL NULL to a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public DeviceModel readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the column order, so the constructor's parameter order must
        // match it; string columns map NULL to null.
        DeviceModel entity = new DeviceModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // devName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
            cursor.getInt(offset + 3), // port
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // userName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // password
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // pushID
            cursor.getInt(offset + 7), // pushType
            cursor.getInt(offset + 8) // pushOn
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceModel entity, int offset) {
        // Refills an existing entity in place instead of creating one, using the same offsets as
        // the constructor path.
        entity.primaryKey = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.devName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.address = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.port = cursor.getInt(offset + 3);
        entity.userName = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.password = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.pushID = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.deviceType = cursor.getInt(offset + 7);
        entity.pushOn = cursor.getInt(offset + 8);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DeviceModel entity, long rowId) {
        // Writes the row id back so the entity can be updated or deleted by key afterwards.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(DeviceModel entity) {
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(DeviceModel entity) {
        // getKey returns null for a null entity, while this method dereferences it, so callers
        // must pass a non-null entity.
        return entity.primaryKey != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
