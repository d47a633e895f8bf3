/*
 * Adds the product history table through its generated DAO.
 */
package app.database.migration;

import com.telmetix.client.database.dao.ProductHistoryDao;

import org.greenrobot.greendao.database.Database;

/**
 * 新增浏览记录表
 */
public class ProductHistoryMigration implements DatabaseMigration {
    @Override
    public void migrate(Database database) {
        // True skips creation when the table already exists.
        ProductHistoryDao.createTable(database, true);
    }
}
