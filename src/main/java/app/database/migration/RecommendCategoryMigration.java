/*
 * Adds the recommend category table through its generated DAO.
 */
package app.database.migration;

import com.telmetix.client.database.dao.RecommendCategoryDao;

import org.greenrobot.greendao.database.Database;

/**
 * 新增类目缓存
 */
public class RecommendCategoryMigration implements DatabaseMigration {
    @Override
    public void migrate(Database database) {
        // True skips creation when the table already exists.
        RecommendCategoryDao.createTable(database,true);
    }
}
