/*
 * Saves search keywords to the local history table on an io thread. recordSearch hands the keyword
 * to saveSearchHistory, which either refreshes the date on rows already holding that keyword or
 * inserts a new row.
 */
package app.feed;

import com.telmetix.client.App;
import com.telmetix.client.database.dao.SearchHistoryDao;
import com.telmetix.client.database.model.SearchHistoryBean;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * Persists recent search terms to the local database.
 */
public class SearchHistorySaver {

    private static void saveSearchHistory(String keyword) throws Exception {
        SearchHistoryDao historyDao = App.getInstance().daoSession.getSearchHistoryDao();
        List<SearchHistoryBean> existing = historyDao.queryBuilder()
                .where(SearchHistoryDao.Properties.CONTENT.eq(keyword))
                .build()
                .list();

        if (existing != null && existing.size() > 0) {
            for (SearchHistoryBean aBean : existing) {
                aBean.date = System.currentTimeMillis() + "";
                historyDao.update(aBean);
            }
        } else {
            SearchHistoryBean newBean = new SearchHistoryBean();
            newBean.content = keyword;
            newBean.date = System.currentTimeMillis() + "";
            List<SearchHistoryBean> all = historyDao.queryBuilder()
                    .orderDesc(SearchHistoryDao.Properties.DATA)
                    .list();
            // With 10 or more rows, the last row of the list ordered descending by DATA is deleted
            // before the insert, so a table holding 10 rows still holds 10 afterwards.
            if (all.size() >= 10) {
                historyDao.delete(all.get(all.size() - 1));
            }
            historyDao.insert(newBean);
        }
    }

    /**
     * Records a search keyword in the background.
     */
    public static void recordSearch(final String keyword) {
        // Returns at once. The save runs later on the io scheduler and nothing reports back to the
        // caller.
        Observable
                .just(keyword)
                .doOnNext(kw -> saveSearchHistory(kw))
                .subscribeOn(Schedulers.io())
                .subscribe();
    }
}
