/*
 * Maps SearchHistoryBean objects to the SEARCH_HISTORY table, storing the bean's date in the DATA
 * column and its content in CONTENT. Field ordinal n binds at statement index n+1 and reads from
 * cursor column offset+n. The row id SQLite assigns on insert is copied back into the bean.
 * createTable falls back to dropping and recreating the table when the first creation throws.
 */
package com.telmetix.client.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telmetix.client.database.model.SearchHistoryBean;

import app.database.DatabaseSession;

import db.safe.SafeDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class SearchHistoryDao extends SafeDao<SearchHistoryBean, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property DATA = new Property(1, String.class, "text", false, "DATA");
        public final static Property CONTENT = new Property(2, String.class, "text", false, "CONTENT");
    }

    //绑定值

    @Override
    protected void bindValues(SQLiteStatement stmt, SearchHistoryBean entity) {
        // Clearing first makes an unbound id and a skipped null content store NULL rather than the
        // previous bean's values.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // date is bound without a null check to fill the NOT NULL DATA column, so a bean must have
        // its date set before it is stored.
        stmt.bindString(2, entity.date);

        // content may be null, as CONTENT allows NULL; a null content is left unbound.
        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, SearchHistoryBean entity) {
        // Makes the same bindings as above for greenDAO's statement wrapper; change both together.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // The same rule holds here: date must be non-null.
        stmt.bindString(2, entity.date);

        String content = entity.content;
        if (content != null) {
            stmt.bindString(3, content);
        }
    }

    @Override
    protected Long getKey(SearchHistoryBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SearchHistoryBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected SearchHistoryBean readEntity(Cursor cursor, int offset) {
        // The constructor order is id, date, content, matching cursor columns offset+0 to
        // offset+2.
        SearchHistoryBean entity = new SearchHistoryBean( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // date
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // Content
        );
        return entity;
    }


    @Override
    protected void readEntity(Cursor cursor, SearchHistoryBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }


    @Override
    protected Long updateKeyAfterInsert(SearchHistoryBean entity, long rowId) {
        // Writes the SQLite-assigned row id into the bean, so getKey and hasKey reflect the stored
        // row.
        entity.setId(rowId);
        return rowId;
    }


    public SearchHistoryDao(DaoConfig config, DatabaseSession session) {
        super(config, session);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Any exception from the first CREATE leads to the fallback. That path drops the table, so
        // previously stored search history is lost. The second CREATE has no IF NOT EXISTS because
        // the table was just dropped, and an exception from it is not caught, so it reaches the
        // caller.
        try {
            String constraint = ifNotExists ? "IF NOT EXISTS " : "";
            db.execSQL("CREATE TABLE " + constraint + "SEARCH_HISTORY (" + //
                    "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                    "\"DATA\" TEXT NOT NULL ," + // 1: date
                    "\"CONTENT\" TEXT);"); // 2: Content
        } catch (Exception e) {
            // creation failed: drop any existing table and create it again
            dropTable(db, true);
            db.execSQL("CREATE TABLE SEARCH_HISTORY (" + //
                    "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                    "\"DATA\" TEXT NOT NULL ," + // 1: date
                    "\"CONTENT\" TEXT);"); // 2: Content
        }
    }


    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "SEARCH_HISTORY";
        db.execSQL(sql);
    }
}
