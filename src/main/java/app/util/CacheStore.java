/*
 * Keeps one cached JSON string per type in the local database. A write deletes every row of that
 * type, then inserts a new timestamped row. The two key builders make keys of the form prefix +
 * account + "#" + suffix.
 */
package app.util;

import com.telmetix.client.App;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;

public class CacheStore {

    /**
     * Deletes before inserting, so after each completed call there is exactly one row for the
     * type. Deleting without detaching leaves any entities already loaded in the session's
     * identity scope in place.
     */
    private static void replaceCache(
            String type,
            String json) throws Exception {
        TelmetixCacheDao cacheDao = App.getInstance().daoSession
                .getTelmetixCacheDao();
        cacheDao.queryBuilder().where(TelmetixCacheDao.Properties.TYPE.eq(type)).buildDelete().executeDeleteWithoutDetachingEntities();
        TelmeTixCacheBean cache = new TelmeTixCacheBean();
        cache.type = type;
        cache.data = json;
        cache.time = System.currentTimeMillis();
        App.getInstance().daoSession.getTelmetixCacheDao().insert(cache);
    }

    public static void saveCacheAsync(final String type, final String json) {
        // Runs on the single-thread scheduler, so concurrent saves run one after another rather
        // than interleaving deletes and inserts. The caller returns before the write happens.
        io.reactivex.Observable.just(json)
                .doOnNext(s -> replaceCache(type, s))
                .subscribeOn(io.reactivex.schedulers.Schedulers.single()).subscribe();
    }

    public static String buildCacheKey(String prefix, String accountId, String toAdd) {
        // Example: prefix "cart", account "42", suffix "items" gives "cart42#items".
        return prefix + accountId + "#" + toAdd;
    }

    /**
     * Yields exactly the leading part of any key from buildCacheKey with the same prefix and
     * account, e.g. "cart42#".
     */
    public static String buildCacheKeyPrefix(String prefix, String accountId) {
        return prefix + accountId + "#";
    }

}
