/*
 * Maps HotkeyModel entities, which pair an integer key value with a text field named funcation, to
 * the three-column HOTKEY_MODEL table through greenDAO. createTable builds the table, and
 * bindValues writes fields into statements by position. readEntity and readKey read them back from
 * a cursor offset, and updateKeyAfterInsert stores the generated row id in primaryKey. Property
 * indices, column order, bind positions and cursor offsets must agree.
 */
package com.dallatia.camviewplus.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dallatia.camviewplus.tv.model.HotkeyModel;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class HotkeyModelDao extends AbstractDao<HotkeyModel, Long> {
    public static final String TABLENAME = "HOTKEY_MODEL";


    public static class Properties {
        /**
         * Named hotkeyId here but bound to the entity field primaryKey and the _id column.
         */
        public final static Property hotkeyId = new Property(0, Long.class, "primaryKey", true, "_id");
        public final static Property keyValue = new Property(1, int.class, "keyValue", false, "KEY_VALUE");
        public final static Property funcation = new Property(2, String.class, "funcation", false, "FUNCATION");
    };


    public HotkeyModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db) {
        StringBuilder constraint = new StringBuilder();
        constraint.append("");
        // Declaring _id as INTEGER PRIMARY KEY lets SQLite allocate ids; KEY_VALUE is NOT NULL and
        // FUNCATION may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"HOTKEY_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: primaryKey
                "\"KEY_VALUE\" INTEGER NOT NULL ," + // 1: keyValue
                "\"FUNCATION\" TEXT);"); // 2: funcation
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db) {
        db.execSQL("DROP TABLE IF EXISTS \"HOTKEY_MODEL\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, HotkeyModel entity) {
        // Clearing first makes a skipped null funcation bind as NULL rather than as a value left
        // from the previous entity.
        stmt.clearBindings();

        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        // keyValue is a primitive int, so it is always bound, matching the NOT NULL column.
        stmt.bindLong(2, entity.keyValue);

        String funcation = entity.funcation;
        if (funcation != null) {
            stmt.bindString(3, funcation);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, HotkeyModel entity) {
        stmt.clearBindings();
 
        Long primaryKey = entity.primaryKey;
        if (primaryKey != null) {
            stmt.bindLong(1, primaryKey);
        }
        stmt.bindLong(2, entity.keyValue);
 
        String funcation = entity.funcation;
        if (funcation != null) {
            stmt.bindString(3, funcation);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset + 0 is the _id column; NULL becomes a null Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public HotkeyModel readEntity(Cursor cursor, int offset) {
        // Argument order must match the HotkeyModel constructor and the columns: key, keyValue,
        // then funcation.
        HotkeyModel entity = new HotkeyModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // primaryKey
            cursor.getInt(offset + 1), // keyValue
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // funcation
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HotkeyModel entity, int offset) {
        entity.primaryKey = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.keyValue = cursor.getInt(offset + 1);
        entity.funcation = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
     }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(HotkeyModel entity, long rowId) {
        // Copies the SQLite row id into the entity; after an insert with a null key this is the id
        // SQLite chose.
        entity.primaryKey = rowId;
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(HotkeyModel entity) {
        if(entity != null) {
            return entity.primaryKey;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HotkeyModel entity) {
        // Dereferences entity, so a null argument throws NullPointerException, unlike getKey.
        return entity.primaryKey != null;
    }

    /** @inheritdoc */
    @Override    
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
