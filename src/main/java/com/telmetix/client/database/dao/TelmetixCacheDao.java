/*
 * Maps TelmeTixCacheBean objects to the TELMETIX_CACHE table of id, time, type and data.
 * bindValues writes id when it is set, always writes time, and writes type and data only when they
 * are non-null. readEntity turns a NULL time into 0, a NULL type into an empty string and a NULL
 * data into null. After an insert, the SQLite row id is copied into the bean.
 */
package com.telmetix.client.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telmetix.client.database.model.TelmeTixCacheBean;

import app.database.DatabaseSession;

import db.safe.SafeDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Maps TELMETIX_CACHE rows. Properties ordinals, bind indexes and the CREATE column order must stay
 * in step.
 */
public class TelmetixCacheDao extends SafeDao<TelmeTixCacheBean, Long> {
    /**
     * The literal in createTable repeats this name and must match it.
     */
    public static final String TABLENAME = "TELMETIX_CACHE";

    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property TIME = new Property(1, Long.class, "long", false, "TIME");
        public final static Property TYPE = new Property(2, Integer.class, "text", false, "TYPE");
        public final static Property DATA = new Property(3, String.class, "text", false, "DATA");
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, TelmeTixCacheBean entity) {
        // Clearing first makes an unset id and any skipped field store NULL instead of the
        // previous bean's values; a NULL id lets SQLite assign the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // time is always bound, which fills the NOT NULL TIME column.
        stmt.bindLong(2, entity.time);
        // TYPE is NOT NULL, so a null type leaves index 3 as NULL and the insert fails with a
        // constraint error; type must be set before the bean is stored.
        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }

        String data = entity.data;
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, TelmeTixCacheBean entity) {
        // Mirrors the SQLiteStatement version for greenDAO's statement wrapper; keep the two in
        // step.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.time);

        String type = entity.type;
        if (type != null) {
            stmt.bindString(3, type);
        }

        String data = entity.data;
        if (data != null) {
            stmt.bindString(4, data);
        }
    }

    @Override
    protected Long getKey(TelmeTixCacheBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return 0l;
        }
    }

    @Override
    public boolean hasKey(TelmeTixCacheBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? 0l : cursor.getLong(offset + 0);
    }

    @Override
    protected TelmeTixCacheBean readEntity(Cursor cursor, int offset) {
        // The constructor order is id, time, type, data; NULL time becomes 0 and NULL type becomes
        // an empty string, so neither comes back null.
        TelmeTixCacheBean entity = new TelmeTixCacheBean( //
                cursor.isNull(offset + 0) ? 0l : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? 0l : cursor.getLong(offset + 1), // time
                cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // data
        );
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, TelmeTixCacheBean entity, int offset) {
        // Overwrites every field through setters, with the same NULL fallbacks as the creating
        // readEntity.
        entity.setId(cursor.isNull(offset + 0) ? 0l : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? 0l : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2));
        entity.setData(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(TelmeTixCacheBean entity, long rowId) {
        // Copies the row id SQLite assigned into the bean, so hasKey returns true after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    public TelmetixCacheDao(DaoConfig config, DatabaseSession session) {
        super(config, session);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // TIME is declared LONG, which SQLite's affinity rules give NUMERIC affinity, so whole
        // numbers are still stored as integers; _id, as INTEGER PRIMARY KEY, is the row id.
        db.execSQL("CREATE TABLE " + constraint + "TELMETIX_CACHE (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIME\" LONG NOT NULL ," + // 1: time
                "\"TYPE\" TEXT NOT NULL ," + // 2: type
                "\"DATA\" TEXT);");
    }
}
