/*
 * Maps RecommendCategoryBean objects to the RECOMMENT_CATEGORY table, whose columns are id,
 * category, view count and name. bindValues writes field ordinal n to statement index n+1, and
 * readEntity reads it from cursor column offset+n. After an insert, the row id that SQLite assigns
 * is copied into the bean. VIEW_COUNT is the only NOT NULL column and is always bound.
 */
package com.telmetix.client.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telmetix.client.database.model.RecommendCategoryBean;

import app.database.DatabaseSession;

import db.safe.SafeDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class RecommendCategoryDao extends SafeDao<RecommendCategoryBean, Long> {

    /**
     * Used exactly as spelled; the name written in createTable must stay identical to it.
     */
    public static final String TABLENAME = "RECOMMENT_CATEGORY";

    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property CATEGORY = new Property(1, String.class, "text", false, "CATEGORY");
        public final static Property VIEW_COUNT = new Property(2, Integer.class, "int", false, "VIEW_COUNT");
        public final static Property NAME = new Property(3, String.class, "text", false, "NAME");
    }

    //绑定值

    @Override
    protected void bindValues(SQLiteStatement stmt, RecommendCategoryBean entity) {
        // Clearing first makes the skipped null fields store NULL, and a null id lets SQLite
        // choose the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String category = entity.category;
        if (category != null) {
            stmt.bindString(2, category);
        }
        // viewCount is bound without a null check, so the NOT NULL VIEW_COUNT column is always
        // filled.
        stmt.bindLong(3, entity.viewCount);

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, RecommendCategoryBean entity) {
        // Mirrors the SQLiteStatement version for greenDAO's statement wrapper; the two must be
        // kept in step.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String category = entity.category;
        if (category != null) {
            stmt.bindString(2, category);
        }
        stmt.bindLong(3, entity.viewCount);

        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
    }

    @Override
    protected Long getKey(RecommendCategoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecommendCategoryBean entity) {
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
    protected RecommendCategoryBean readEntity(Cursor cursor, int offset) {
        // The arguments follow the bean constructor's order of id, category, viewCount, name; a
        // NULL VIEW_COUNT would read as 0 rather than null.
        RecommendCategoryBean entity = new RecommendCategoryBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // category
                cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2), // viewCount
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // name
        );
        return entity;
    }


    @Override
    protected void readEntity(Cursor cursor, RecommendCategoryBean entity, int offset) {
        // Overwrites each field through its setter, using the same column mapping and NULL
        // fallbacks as the creating readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategory(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setViewCount(cursor.isNull(offset + 2) ? 0 : cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }


    @Override
    protected Long updateKeyAfterInsert(RecommendCategoryBean entity, long rowId) {
        // Stores SQLite's assigned row id in the bean, so hasKey returns true once the insert is
        // done.
        entity.setId(rowId);
        return rowId;
    }


    public RecommendCategoryDao(DaoConfig config, DatabaseSession session) {
        super(config, session);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creation is skipped when the table exists instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "RECOMMENT_CATEGORY (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CATEGORY\" TEXT ," + // 1: category
                "\"VIEW_COUNT\" INTEGER NOT NULL," + // 2: viewCount
                "\"NAME\" TEXT);"); // 3: name
    }


}
