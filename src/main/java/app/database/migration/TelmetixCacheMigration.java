/*
 * Adds the general cache table through its generated DAO.
 */
package app.database.migration;

import com.telmetix.client.database.dao.TelmetixCacheDao;

import org.greenrobot.greendao.database.Database;

/**
 * 新增通用缓存表
 */
public class TelmetixCacheMigration implements DatabaseMigration {
    @Override
    public void migrate(Database database) {
        // True skips creation when the table already exists.
        TelmetixCacheDao.createTable(database, true);
    }
}
