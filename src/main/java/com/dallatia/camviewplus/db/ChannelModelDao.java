/*
 * Maps ChannelModel entities to the CHANNEL_MODEL table through greenDAO. createTable and
 * dropTable manage the schema, and bindValues writes an entity's fields into insert or update
 * statements by column position. readEntity and readKey rebuild entities and keys from a cursor at
 * a given column offset. The Properties indices, the column order in createTable, the bind
 * positions (index plus one) and the cursor offsets all describe the same five-column layout, so
 * any column change must be made in all of them. Inserts without a key get the SQLite row id
 * written back into primaryKey.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallatia.camviewplus.tv.model.ChannelModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHANNEL_MODEL".
 */
public class ChannelModelDao extends AbstractDao<ChannelModel, Long> {

    public static final String TABLENAME = "CHANNEL_MODEL";

    /**
     * Properties of entity ChannelModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The entity field is primaryKey while this constant is named channelId; both refer to the
         * _id column.
         */
        public final static Property channelId = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property deviceKey = new Property(1, long.class, "deviceKey", false, "DEVICE_KEY");
        public final static Property channelName = new Property(2, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property channelNo = new Property(3, int.class, "channelNO", false, "CHANNEL_NO");
        public final static Property streamType = new Property(4, int.class, "streamType", false, "STREAM_TYPE");
    }


    public ChannelModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        // _id is declared INTEGER PRIMARY KEY, so SQLite uses it as the row id and assigns one
        // when the bound value is NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CHANNEL_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: primaryKey
                "\"DEVICE_KEY\" INTEGER NOT NULL ," + // 1: deviceKey
                "\"CHANNEL_NAME\" TEXT," + // 2: channelName
                "\"CHANNEL_NO\" INTEGER NOT NULL ," + // 3: channelNO
                "\"STREAM_TYPE\" INTEGER NOT NULL );"); // 4: streamType
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"CHANNEL_MODEL\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, ChannelModel entity) {
        // Statements are reused across entities, so earlier bindings are cleared; any parameter
        // left unbound afterwards is written as NULL.
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        // A null key stays unbound, so an insert gets a new row id from SQLite, for example 1 in
        // an empty table.
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        stmt.bindLong(2, entity.deviceKey);
 
        String channelName = entity.channelName;
        if (channelName != null) {
            stmt.bindString(3, channelName);
        }
        stmt.bindLong(4, entity.channelNO);
        stmt.bindLong(5, entity.streamType);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ChannelModel entity) {
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        stmt.bindLong(2, entity.deviceKey);
 
        String channelName = entity.channelName;
        if (channelName != null) {
            stmt.bindString(3, channelName);
        }
        stmt.bindLong(4, entity.channelNO);
        stmt.bindLong(5, entity.streamType);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start; column offset + 0 holds
        // _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ChannelModel readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order; nullable columns are checked with isNull, while NOT
        // NULL integer columns are read directly.
        ChannelModel entity = new ChannelModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
            cursor.getLong(offset + 1), // deviceKey
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // channelName
            cursor.getInt(offset + 3), // channelNO
            cursor.getInt(offset + 4) // streamType
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ChannelModel entity, int offset) {
        entity.primaryKey = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.deviceKey = cursor.getLong(offset + 1);
        entity.channelName = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.channelNO = cursor.getInt(offset + 3);
        entity.streamType = cursor.getInt(offset + 4);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(ChannelModel entity, long rowId) {
        // rowId is the value SQLite returned for the insert, which equals _id here.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ChannelModel entity) {
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChannelModel entity) {
        // A null key means the entity has not yet been given an id.
        return entity.primaryKey != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
