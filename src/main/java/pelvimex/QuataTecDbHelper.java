/*
 * Opens a SQLite database whose single table, table_spm, is built by TableSchema. onCreate runs
 * its CREATE statement. onUpgrade drops the table and builds it again.
 */
package pelvimex;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuataTecDbHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "db_spm_config.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade with the old version.
     */
    private static final int DATABASE_VERSION = 5;
    private final TableSchema table = new TableSchema("table_spm");

    public QuataTecDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        // Column order sets the SQL order. The composite key over site, app_version, page_id and
        // xpath_md5 is added last. key_banner is the only column that may be null.
        table.addColumn(new ColumnDefinition("site", "VARCHAR", true))
                .addColumn(new ColumnDefinition("app_version", "VARCHAR", true))
                .addColumn(new ColumnDefinition("page_id", "VARCHAR", true))
                .addColumn(new ColumnDefinition("spm_a", "VARCHAR", true))
                .addColumn(new ColumnDefinition("spm_b", "VARCHAR", true))
                .addColumn(new ColumnDefinition("xpath_md5", "VARCHAR", true))
                .addColumn(new ColumnDefinition("spm", "VARCHAR", true))
                .addColumn(new ColumnDefinition("key_banner", "VARCHAR", false))
                .addColumn(new ColumnDefinition("site", "app_version", "page_id", "xpath_md5"));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int i, int i1) {
        // An old version from 1 to 4 loses every stored row when the table is dropped and created
        // again. Any other old version leaves the table as it is.
        switch (i) {
            case 1:
            case 2:
            case 3:
            case 4:
                db.execSQL(table.toDropSql());
                onCreate(db);
                break;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(table.toCreateSql());
    }
}
