/*
 * Builds the app's greenDAO schema at version 1010. Static helpers create the four DAO tables, and
 * the constructor registers those DAOs so that each DatabaseSession receives their configs. The
 * open helpers choose between creating and upgrading. On upgrade, versions at or below 1006 first
 * rebuild the tables, then each migration keyed from the old version up to, but excluding, the new
 * one runs in ascending order. The migrations map is static and shared by all instances.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.dao.ProductHistoryDao;
import com.telmetix.client.database.dao.RecommendCategoryDao;
import com.telmetix.client.database.dao.SearchHistoryDao;

import app.database.migration.DatabaseMigration;
import app.database.migration.EmptyDatabaseMigration;
import app.database.migration.TelmetixCacheMigration;
import app.database.migration.ProductHistoryMigration;
import app.database.migration.RecommendCategoryMigration;

import app.logging.Logger;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DatabaseMaster extends AbstractDaoMaster {
    /**
     * Keyed by the version a migration upgrades from; the TreeMap keeps keys sorted, so iterating
     * the subMap in onUpgrade runs migrations oldest first.
     */
    private static final SortedMap<Integer, DatabaseMigration> migrations = new TreeMap<>();

    /**
     * Passed to both the helper and the master; a database with a lower stored version goes
     * through onUpgrade, which only runs migrations keyed below this value.
     */
    private static final int SCHEMA_VERSION = 1010;

    static {
        migrations.put(1006, new EmptyDatabaseMigration());
        migrations.put(1007, new RecommendCategoryMigration());
        migrations.put(1008, new TelmetixCacheMigration());
        migrations.put(1009, new ProductHistoryMigration());
    }

    /**
     * Creates underlying database table using DAOs.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        ProductHistoryDao.createTable(db, ifNotExists);
        SearchHistoryDao.createTable(db, ifNotExists);
        RecommendCategoryDao.createTable(db, ifNotExists);
        TelmetixCacheDao.createTable(db, ifNotExists);
    }

    /**
     * Drops the product history table; the other tables are only created if missing.
     */
    public static void dropAllTables(Database db, boolean ifExists) {
        ProductHistoryDao.dropTable(db, ifExists);
        SearchHistoryDao.createTable(db, ifExists);
        RecommendCategoryDao.createTable(db, ifExists);
        TelmetixCacheDao.createTable(db, ifExists);
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Logger.log("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passing true lets onUpgrade call this again after its partial rebuild without
            // failing on tables that still exist.
            createAllTables(db, true);
        }
    }

    public DatabaseMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DatabaseMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration fills daoConfigMap, which newSession hands to DatabaseSession; a DAO not
        // registered here makes that session's constructor fail on its lookup.
        registerDaoClass(ProductHistoryDao.class);
        registerDaoClass(SearchHistoryDao.class);
        registerDaoClass(RecommendCategoryDao.class);
        registerDaoClass(TelmetixCacheDao.class);
    }

    @Override
    public DatabaseSession newSession() {
        return new DatabaseSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DatabaseSession newSession(IdentityScopeType type) {
        return new DatabaseSession(db, type, daoConfigMap);
    }

    /**
     * Rebuilds the tables when upgrading from version 1006 or older, then runs
     * the migrations registered between the old and the new version.
     */
    public static class DevOpenHelper extends DatabaseMaster.OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Logger.log("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Only databases at 1006 or older get the table rebuild; newer ones keep their rows
            // and rely on migrations alone.
            if (oldVersion <= 1006) {
                dropAllTables(db, true);
                onCreate(db);
            }
            // subMap includes oldVersion and excludes newVersion: from 1007 to 1010 it runs 1007,
            // 1008 and 1009, and from 1005 after the rebuild it runs 1006 through 1009. A
            // downgrade, where old is greater than new, makes subMap throw
            // IllegalArgumentException.
            SortedMap<Integer, DatabaseMigration> subMigrations = migrations.subMap(oldVersion, newVersion);
            Set<Integer> versions = subMigrations.keySet();
            for (Integer version : versions) {
                subMigrations.get(version).migrate(db);
            }
        }
    }
}
