package x2;

import java.util.List;

import renveno.cube.internal.searchstatistics.model.SearchData;

/**
 * Remembers which search led to a product, so a later cart or checkout can be credited to it
 * (app.base.SearchDataCache).
 */
public interface SearchDataSource {

    interface ResultCallback {
        void onResult(List<SearchData> searchDataList);
    }

    /** Hands back the entries of the given products that are recent enough to count. */
    void findRecent(List<String> pids, ResultCallback callback);

    void remove(List<String> pids);

    void saveSearchId(String pid, String searchId);
}
