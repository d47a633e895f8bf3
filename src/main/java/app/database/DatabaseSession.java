/*
 * Holds one DAO per table for a unit of work. The constructor copies each DAO config from the
 * master's shared map, gives the copy its own identity scope, builds the DAO on it, and registers
 * it by entity class so the session's generic insert and load calls find the right DAO. Sessions
 * therefore never share cached entities with one another.
 */
package app.database;

import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.dao.ProductHistoryDao;
import com.telmetix.client.database.dao.RecommendCategoryDao;
import com.telmetix.client.database.dao.SearchHistoryDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;
import com.telmetix.client.database.model.ProductHistoryBean;
import com.telmetix.client.database.model.RecommendCategoryBean;
import com.telmetix.client.database.model.SearchHistoryBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DatabaseSession extends AbstractDaoSession {

    private final ProductHistoryDao productHistoryDao;
    private final SearchHistoryDao searchHistoryDao;
    private final RecommendCategoryDao recommendCategoryDao;
    private final TelmetixCacheDao telmetixCacheDao;

    /**
     * These are per-session copies; cloning keeps the identity scope set here out of the master's
     * map, which other sessions clone too.
     */
    private final DaoConfig productHistoryDaoConfig;
    private final DaoConfig searchHistoryDaoConfig;
    private final DaoConfig recommendCategoryDaoConfig;
    private final DaoConfig telmetixCacheDaoConfig;

    public DatabaseSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // The map must hold all four DAO classes, as DatabaseMaster's constructor registers them;
        // a missing one yields null and the clone call throws NullPointerException.
        productHistoryDaoConfig = daoConfigMap.get(ProductHistoryDao.class).clone();
        productHistoryDaoConfig.initIdentityScope(type);
        searchHistoryDaoConfig = daoConfigMap.get(SearchHistoryDao.class).clone();
        searchHistoryDaoConfig.initIdentityScope(type);
        recommendCategoryDaoConfig = daoConfigMap.get(RecommendCategoryDao.class).clone();
        recommendCategoryDaoConfig.initIdentityScope(type);
        telmetixCacheDaoConfig = daoConfigMap.get(TelmetixCacheDao.class).clone();
        telmetixCacheDaoConfig.initIdentityScope(type);
        // AbstractDao reads the identity scope when it is constructed, so each config's scope has
        // to be initialised above first.
        productHistoryDao = new ProductHistoryDao(productHistoryDaoConfig, this);
        searchHistoryDao = new SearchHistoryDao(searchHistoryDaoConfig, this);
        recommendCategoryDao = new RecommendCategoryDao(recommendCategoryDaoConfig, this);
        telmetixCacheDao = new TelmetixCacheDao(telmetixCacheDaoConfig, this);
        // Keys are entity classes, letting AbstractDaoSession methods such as insert(entity) pick
        // the DAO from the object's class.
        registerDao(ProductHistoryBean.class, productHistoryDao);
        registerDao(SearchHistoryBean.class, searchHistoryDao);
        registerDao(RecommendCategoryBean.class, recommendCategoryDao);
        registerDao(TelmeTixCacheBean.class, telmetixCacheDao);
    }

    public TelmetixCacheDao getTelmetixCacheDao() {
        return telmetixCacheDao;
    }

    public ProductHistoryDao getProductHistoryDao() {
        return productHistoryDao;
    }

    public SearchHistoryDao getSearchHistoryDao() {
        return searchHistoryDao;
    }

    /**
     * Returns the RecommendCategoryDao even though the getter's name puts the words in a different
     * order.
     */
    public RecommendCategoryDao getCategoryRecommendDao() {
        return recommendCategoryDao;
    }

}
