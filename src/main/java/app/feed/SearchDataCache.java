/*
 * Keeps the inherited search-statistics map as JSON in the local cache table, under the key built
 * from cube_search_data_cache. init reads the stored JSON, merges it into cache and reports any
 * failure to CrashReporter. saveCache serializes the whole map and hands it to CacheStore for an
 * asynchronous write under the same key.
 */
package app.feed;

import renveno.cube.internal.searchstatistics.model.SearchData;

import com.telmetix.client.App;
import com.telmetix.client.database.dao.TelmetixCacheDao;
import com.telmetix.client.database.model.TelmeTixCacheBean;

import app.util.CacheStore;
import app.util.CrashReporter;
import app.util.JsonUtils;

import java.util.HashMap;
import java.util.List;

public class SearchDataCache extends app.base.SearchDataCache {
    @Override
    protected void init() {
        // observeOn only moves the success and error callbacks to the io scheduler, so the
        // doOnNext query runs on the thread that calls init.
        io.reactivex.Observable.just(CacheStore.buildCacheKeyPrefix("cube_search_data_cache", ""))
                .doOnNext(this::loadCachedSearchData)
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(SearchDataCache::onLoadSuccess, SearchDataCache::onLoadError);
    }

    private void loadCachedSearchData(String cacheType) throws Exception {
        List<TelmeTixCacheBean> list = App.getInstance().daoSession.getTelmetixCacheDao().queryBuilder()
                .where(TelmetixCacheDao.Properties.TYPE.eq(cacheType))
                .limit(1)
                .list();
        // With no stored row the cache is left as it is. Otherwise the first row's JSON is merged
        // with putAll, which replaces entries with the same key; a null parse result makes putAll
        // throw, and that reaches onLoadError.
        if (list.size() > 0) {
            HashMap<String, SearchData> searchDataHashMap = JsonUtils.fromJsonType(list.get(0).data, new SearchDataTypeToken().getType());
            this.cache.putAll(searchDataHashMap);
        }
    }

    private static void onLoadSuccess(String str) throws Exception {
    }

    private static void onLoadError(Throwable th) throws Exception {
        CrashReporter.recordException(th);
    }

    @Override
    protected void saveCache() {
        CacheStore.saveCacheAsync(CacheStore.buildCacheKeyPrefix("cube_search_data_cache", ""), JsonUtils.toJson(this.cache));
    }
}
