/*
 * Maps ProductHistoryBean objects to rows of the PRODUCT_HISTORY_1010 table, where every column
 * except the integer _id is nullable text. Properties gives each column an ordinal. The two
 * bindValues methods write field n to statement index n+1, and the two readEntity methods read it
 * back from cursor column offset+n, so all of them must change together. An entity inserted with
 * no id leaves _id unbound, SQLite picks the row id, and updateKeyAfterInsert copies it into
 * entity.id. createTable and dropTable are static and run against a Database without needing an
 * instance.
 */
package com.telmetix.client.database.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.telmetix.client.database.model.ProductHistoryBean;

import app.database.DatabaseSession;

import db.safe.SafeDao;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * The Long key type matches the nullable _id column; every override below reads and writes the
 * bean's fields directly rather than through accessors.
 */
public class ProductHistoryDao extends SafeDao<ProductHistoryBean, Long> {
    /**
     * The same name is spelled out as a literal in createTable and dropTable, so a rename must
     * change all three places.
     */
    public static final String TABLENAME = "PRODUCT_HISTORY_1010";

    /**
     * Column metadata by ordinal: the first argument is the position used when binding and
     * reading, the fourth marks the primary key (only ID), and the last is the SQL column name.
     */
    public static class Properties {
        public final static Property ID = new Property(0, Long.class, "id", true, "_id");
        public final static Property PRODUCTS_ID = new Property(1, String.class, "text", false, "PRODUCTS_ID");
        public final static Property PRODUCTS_MODEL = new Property(2, String.class, "text", false, "PRODUCTS_MODEL");
        public final static Property PRODUCTS_NAME = new Property(3, String.class, "text", false, "PRODUCTS_NAME");
        public final static Property PRODUCTS_PRICE = new Property(4, String.class, "text", false, "PRODUCTS_PRICE");
        public final static Property FINAL_PRICE = new Property(5, String.class, "text", false, "FINAL_PRICE");
        public final static Property DISCOUNT = new Property(6, String.class, "text", false, "DISCOUNT");
        public final static Property CATEGORY_ID = new Property(7, String.class, "text", false, "CATEGORY_ID");
        public final static Property IMAGE_URL = new Property(8, String.class, "text", false, "IMAGE_URL");
        public final static Property FORMAT_PRODUCTS_PRICE = new Property(9, String.class, "text", false, "FORMAT_PRODUCTS_PRICE");
        public final static Property FORMAT_FINAL_PRICE = new Property(10, String.class, "text", false, "FORMAT_FINAL_PRICE");
        public final static Property WISHLIST = new Property(11, String.class, "text", false, "WISHLIST");
        public final static Property IMAGE_WIDTH = new Property(12, String.class, "text", false, "IMAGE_WIDTH");
        public final static Property IMAGE_HEIGHT = new Property(13, String.class, "text", false, "IMAGE_HEIGHT");
        public final static Property STOCK_MESSAGE = new Property(14, String.class, "text", false, "STOCK_MESSAGE");
        public final static Property ADD_TIME = new Property(15, String.class, "text", false, "ADD_TIME");
    }

    //绑定值

    @Override
    protected void bindValues(SQLiteStatement stmt, ProductHistoryBean entity) {
        // Resets every parameter to NULL first; the statement can be reused across entities, so
        // without this a null field skipped below would keep the previous entity's value instead
        // of being stored as NULL.
        stmt.clearBindings();

        // A null id leaves parameter 1 as NULL, and because _id is INTEGER PRIMARY KEY, SQLite
        // then assigns the next row id on insert.
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Each remaining field follows the same pattern: ordinal n in Properties binds at index
        // n+1 (products_id, ordinal 1, binds at index 2), and a null field is skipped so its
        // column stays NULL.
        String products_id = entity.products_id;
        if (products_id != null) {
            stmt.bindString(2, products_id);
        }

        String products_model = entity.products_model;
        if (products_model != null) {
            stmt.bindString(3, products_model);
        }

        String products_name = entity.products_name;
        if (products_name != null) {
            stmt.bindString(4, products_name);
        }

        String products_price = entity.products_price;
        if (products_price != null) {
            stmt.bindString(5, products_price);
        }

        String final_price = entity.final_price;
        if (final_price != null) {
            stmt.bindString(6, final_price);
        }

        String discount = entity.discount;
        if (discount != null) {
            stmt.bindString(7, discount);
        }

        String categoryId = entity.categoryId;
        if (categoryId != null) {
            stmt.bindString(8, categoryId);
        }

        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(9, image_url);
        }

        String format_products_price = entity.format_products_price;
        if (format_products_price != null) {
            stmt.bindString(10, format_products_price);
        }

        String format_final_price = entity.format_final_price;
        if (format_final_price != null) {
            stmt.bindString(11, format_final_price);
        }

        String wishlist = entity.wishlist;
        if (wishlist != null) {
            stmt.bindString(12, wishlist);
        }

        String image_width = entity.image_width;
        if (image_width != null) {
            stmt.bindString(13, image_width);
        }

        String image_height = entity.image_height;
        if (image_height != null) {
            stmt.bindString(14, image_height);
        }

        String stockMessage = entity.stockMessage;
        if (stockMessage != null) {
            stmt.bindString(15, stockMessage);
        }

        // addTime has ordinal 15 and so binds at index 16, the last of the table's 16 columns.
        String addTime = entity.addTime;
        if (addTime != null) {
            stmt.bindString(16, addTime);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(DatabaseStatement stmt, ProductHistoryBean entity) {
        // Makes the same bindings as the SQLiteStatement version, through greenDAO's
        // DatabaseStatement wrapper; any field or index change must be made in both so that either
        // statement path stores the same row.
        stmt.clearBindings();

        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String products_id = entity.products_id;
        if (products_id != null) {
            stmt.bindString(2, products_id);
        }

        String products_model = entity.products_model;
        if (products_model != null) {
            stmt.bindString(3, products_model);
        }

        String products_name = entity.products_name;
        if (products_name != null) {
            stmt.bindString(4, products_name);
        }

        String products_price = entity.products_price;
        if (products_price != null) {
            stmt.bindString(5, products_price);
        }

        String final_price = entity.final_price;
        if (final_price != null) {
            stmt.bindString(6, final_price);
        }

        String discount = entity.discount;
        if (discount != null) {
            stmt.bindString(7, discount);
        }

        String categoryId = entity.categoryId;
        if (categoryId != null) {
            stmt.bindString(8, categoryId);
        }

        String image_url = entity.image_url;
        if (image_url != null) {
            stmt.bindString(9, image_url);
        }

        String format_products_price = entity.format_products_price;
        if (format_products_price != null) {
            stmt.bindString(10, format_products_price);
        }

        String format_final_price = entity.format_final_price;
        if (format_final_price != null) {
            stmt.bindString(11, format_final_price);
        }

        String wishlist = entity.wishlist;
        if (wishlist != null) {
            stmt.bindString(12, wishlist);
        }

        String image_width = entity.image_width;
        if (image_width != null) {
            stmt.bindString(13, image_width);
        }

        String image_height = entity.image_height;
        if (image_height != null) {
            stmt.bindString(14, image_height);
        }

        String stockMessage = entity.stockMessage;
        if (stockMessage != null) {
            stmt.bindString(15, stockMessage);
        }

        String addTime = entity.addTime;
        if (addTime != null) {
            stmt.bindString(16, addTime);
        }
    }

    @Override
    protected Long getKey(ProductHistoryBean entity) {
        // Returns the row id, or null both for a null entity and for one whose id has not been
        // set.
        if (entity != null) {
            return entity.id;
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ProductHistoryBean entity) {
        // True once id is set, either by updateKeyAfterInsert after an insert or by readEntity
        // after a load.
        return entity.id != null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    @Override
    protected Long readKey(Cursor cursor, int offset) {
        // Reads only the key from this table's first column, offset + 0, and gives null when the
        // stored _id is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    protected ProductHistoryBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean and fills it column by column: cursor column offset+n goes to the
        // field with ordinal n, and NULL stays null. For example, a null products_name left NULL
        // at bind index 4 reads back as null from offset+3.
        ProductHistoryBean entity = new ProductHistoryBean();
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.products_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.products_model = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.products_name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.products_price = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.final_price = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.discount = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.categoryId = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.image_url = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.format_products_price = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.format_final_price = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.wishlist = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.image_width = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.image_height = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.stockMessage = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.addTime = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
        return entity;
    }

    @Override
    protected void readEntity(Cursor cursor, ProductHistoryBean entity, int offset) {
        // Refills an existing bean in place with the same column mapping as the creating
        // readEntity; every field is overwritten, with null for NULL columns, so none of the
        // bean's earlier values survive.
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.products_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.products_model = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.products_name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.products_price = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.final_price = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.discount = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.categoryId = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.image_url = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
        entity.format_products_price = cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9);
        entity.format_final_price = cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10);
        entity.wishlist = cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11);
        entity.image_width = cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12);
        entity.image_height = cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13);
        entity.stockMessage = cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14);
        entity.addTime = cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15);
    }

    @Override
    protected Long updateKeyAfterInsert(ProductHistoryBean entity, long rowId) {
        // rowId is the id SQLite assigned on insert; writing it back keeps the bean in step with
        // its row, so getKey and hasKey report the stored id.
        entity.id = rowId;
        return rowId;
    }

    /**
     * The config and session go straight to SafeDao; this class keeps no state of its own.
     */
    public ProductHistoryDao(DaoConfig config, DatabaseSession session) {
        super(config, session);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists; with
        // false, creating an existing table raises an SQL error from execSQL.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is SQLite's row id; the other 15 columns are plain TEXT with
        // no NOT NULL, which matches the null-skipping binds above.
        db.execSQL("CREATE TABLE " + constraint + "PRODUCT_HISTORY_1010 (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PRODUCTS_ID\" TEXT  ," + // 1: products_id
                "\"PRODUCTS_MODEL\" TEXT," + // 2: products_model
                "\"PRODUCTS_NAME\" TEXT  ," + // 3: products_name
                "\"PRODUCTS_PRICE\" TEXT  ," + // 4: products_price
                "\"FINAL_PRICE\" TEXT," + // 5: final_price
                "\"DISCOUNT\" TEXT  ," + // 6: discount
                "\"CATEGORY_ID\" TEXT  ," + // 7: categoryId
                "\"IMAGE_URL\" TEXT," + // 8: image_url
                "\"FORMAT_PRODUCTS_PRICE\" TEXT," + // 9: format_products_price
                "\"FORMAT_FINAL_PRICE\" TEXT," +
                "\"WISHLIST\" TEXT," +
                "\"IMAGE_WIDTH\" TEXT," +
                "\"IMAGE_HEIGHT\" TEXT," +
                "\"STOCK_MESSAGE\" TEXT," +
                "\"ADD_TIME\" TEXT);");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does nothing instead of failing; dropping
        // removes every stored history row.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "PRODUCT_HISTORY_1010";
        db.execSQL(sql);
    }
}
