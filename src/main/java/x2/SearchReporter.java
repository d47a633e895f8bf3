package x2;

import com.google.gson.JsonObject;

import java.util.List;

import page.AppContext;

/**
 * Reports search result pages and what the user did with their products
 * (Analytics.getSessionInfo(), app.base.SearchReportManager).
 */
public interface SearchReporter {

    void reportPage(JsonObject data, AppContext appContext);

    void reportClick(String pid, String page, int itemIndex, int position);

    void reportWish(String pid);

    void reportAction(String pid, String action);

    void reportActions(List<String> pids, String action);

    String getSearchId();

    void clear();

    void setDataSource(SearchDataSource dataSource);
}
