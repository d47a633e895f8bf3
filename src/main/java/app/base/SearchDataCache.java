/*
 * Keeps per-product search data in an in-memory map keyed by product id. Subclasses decide how the
 * map is loaded (init, run from the constructor) and how it is persisted (saveCache). saveSearchId
 * creates or refreshes an entry, findRecent hands back only entries that are still recent, and
 * remove drops entries, with saveCache called after their changes.
 */
package app.base;

import android.text.TextUtils;

import renveno.cube.internal.searchstatistics.model.SearchData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import x2.SearchDataSource;

public abstract class SearchDataCache implements SearchDataSource {

    /**
     * Keyed by product id, so each product holds at most one entry, and a later search id replaces
     * the earlier one.
     */
    protected HashMap<String, SearchData> cache = new HashMap<>();

    public SearchDataCache() {
        // init runs inside this constructor before any subclass field initializers, so an override
        // cannot rely on its own initialized fields.
        init();
    }

    protected abstract void init();

    protected abstract void saveCache();


    protected boolean isRecent(SearchData data) {
        long now = System.currentTimeMillis();
        // Compares the age in milliseconds since the entry's create time against a fixed limit.
        return now - data.getCreateTime() < 1296000000;
    }

    @Override
    public void remove(List<String> pids) {
        if (pids == null) {
            return;
        }
        for (String pid : pids) {
            cache.remove(pid);
        }
        saveCache();
    }

    @Override
    public void findRecent(List<String> pids, ResultCallback callback) {
        List<SearchData> result = new ArrayList<>();
        for (String pid : pids) {
            // Ids with no entry or a stale entry are skipped, and the callback runs even when the
            // result is empty.
            if (cache.containsKey(pid) && isRecent(cache.get(pid))) {
                result.add(cache.get(pid));
            }
        }
        callback.onResult(result);
    }

    @Override
    public void saveSearchId(String pid, String searchId) {
        // A null or empty id leaves the cache and storage untouched.
        if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(searchId)) {
            if (cache.containsKey(pid)) {
                cache.get(pid).setSearchId(searchId);
                cache.get(pid).setCreateTime(System.currentTimeMillis());
            } else {
                SearchData searchData = new SearchData();
                searchData.setPid(pid);
                searchData.setSearchId(searchId);
                searchData.setCreateTime(System.currentTimeMillis());
                cache.put(pid, searchData);
            }
            saveCache();
        }
    }


}
