/*
 * Contract for one schema upgrade step run against a greenDAO database.
 */
package app.database.migration;

import org.greenrobot.greendao.database.Database;

/**
 * 数据库升级
 */
public interface DatabaseMigration {

    void migrate(Database database);

}
