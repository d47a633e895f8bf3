/*
 * Sends search-related tracking events through TrackingClient and keeps the latest search id
 * returned by the server. Every request shares responseCallback, which overwrites searchId from a
 * JSON reply, so later reports carry the id from the most recent reply that had one. sendReport
 * stores page params that reportClick later reads to build its click event. Cart and buynow
 * actions save the search id into the SearchDataSource, and reportActions sends the recent stored
 * pairs and then removes them. setDataSource must be called before the methods that use the
 * source.
 */
package app.base;

import android.text.TextUtils;

import renveno.cube.internal.searchstatistics.model.AssSearchData;
import renveno.cube.internal.searchstatistics.model.SearchData;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import page.AppContext;

import tools.ErrorLogger;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.logging.Logger;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import x2.SearchDataSource;
import x2.SearchReporter;

import net.talmetec.TrackingClient;

public class SearchReportManager implements SearchReporter {

    private SearchDataSource reporter;
    private final HashMap<String, String> params = new HashMap<>();
    private String searchId;
    /**
     * The sid field is read after data, so when a reply has both, sid wins. Bodies not starting
     * with "{" are ignored, and failures change nothing.
     */
    private Callback<String> responseCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            try {
                String result = response.body();
                if (result != null && result.startsWith("{")) {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("data")) {
                        searchId = jsonObject.optString("data");
                    }
                    if (jsonObject.has("sid")) {
                        searchId = jsonObject.optString("sid");
                    }
                }
            } catch (Throwable t) {
                ErrorLogger.logError("Search report json exception!");
                Logger.logException(t);
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
        }
    };

    /**
     * Produces a one-element JSON array pairing the product with the current searchId, which is
     * null until a reply has supplied one.
     */
    private String buildProductJson(String pid) {
        JsonArray json = new JsonArray();
        JsonObject object = new JsonObject();
        object.addProperty("product_id", pid);
        object.addProperty("search_id", searchId);
        json.add(object);
        return json.toString();
    }

    @Override
    public void reportActions(final List<String> pids, final String action) {
        if (pids == null || pids.size() == 0) {
            return;
        }
        // Only products that have recent stored data are reported. If none do, the early return
        // sends nothing and removes nothing.
        reporter.findRecent(pids, new SearchDataSource.ResultCallback() {
            @Override
            public void onResult(List<SearchData> searchDataList) {
                JsonArray json = new JsonArray();
                for (SearchData data : searchDataList) {
                    JsonObject object = new JsonObject();
                    object.addProperty("product_id", data.getPid());
                    object.addProperty("search_id", data.getSearchId());
                    json.add(object);
                }
                if (json.size() == 0) {
                    return;
                }
                // This local map shadows the params field, so the stored page params are not
                // touched.
                HashMap<String, String> params = new HashMap<>();
                params.put("info", json.toString());
                params.put("ac", action);
                TrackingClient.getInstance().postClick(params, responseCallback);
                // Removes every requested id, including those that were stale or missing, so stale
                // entries are dropped too.
                SearchReportManager.this.getReporter().remove(pids);
            }
        });
    }

    /**
     * page report
     */
    @Override
    public void reportPage(JsonObject data, AppContext appContext) {
        try {
            HashMap<String, String> param = new HashMap<>();
            for (Map.Entry<String, JsonElement> obj : data.entrySet()) {
                // Primitives are stored as their raw string without JSON quotes, and objects or
                // arrays as their JSON text.
                if (obj.getValue().isJsonPrimitive()) {
                    param.put(obj.getKey(), obj.getValue().getAsString());
                } else {
                    param.put(obj.getKey(), obj.getValue().toString());
                }

            }
            sendReport(param, appContext);
        } catch (Throwable tr) {
            Logger.logException(tr);
        }
    }

    @Override
    public void clear() {
        if (params != null) {
            params.clear();
        }
    }

    @Override
    public void reportClick(String pid, String page, int itemIndex, int position) {
        // params stays empty until sendReport runs and is emptied again by clear, so clicks in
        // between are dropped.
        if (params == null || params.size() == 0) {
            return;
        }
        int click_index = 0;
        int cur_index = 0;
        int sort_type = 1;
        // If parsing fails, whatever was parsed before the exception is kept and the other index
        // stays 0.
        try {
            String index = params.get("fuzzy_num");
            if (index == null || TextUtils.isEmpty(index)) {
                cur_index = 0;
            } else {
                cur_index = Integer.parseInt(index);
            }
            String clickIndex = params.get("ac_num");
            if (clickIndex == null || TextUtils.isEmpty(clickIndex)) {
                click_index = 0;
            } else {
                click_index = Integer.parseInt(clickIndex);
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        // Worked cases: fuzzy_num 5 with ac_num 3 gives 2, fuzzy_num 2 with ac_num 3 gives 1,
        // fuzzy_num 4 with ac_num 0 gives 2, and fuzzy_num 0 gives 1.
        if (click_index == 0 || cur_index == 0) {
            sort_type = cur_index == 0 ? 1 : 2;
        } else if (cur_index >= click_index) {
            sort_type = 2;
        } else {
            sort_type = 1;
        }
        HashMap<String, String> data = new HashMap<>();
        data.put("visit_page", params.get("visit_page"));
        data.put("pId", pid);
        data.put("repId", searchId);
        data.put("page", itemIndex + "");
        data.put("type", sort_type + "");
        data.put("pos", position + "");
        data.put("p_cid", page);
        TrackingClient.getInstance().postClickToDc(data, responseCallback);
    }


    @Override
    public void reportWish(String pid) {
        reportAction(pid, "wish");
    }

    @Override
    public void reportAction(String pid, String action) {
        // Only these two actions store the pid with the current search id for a later
        // reportActions.
        if (action.equals("cart") || action.equals("buynow")) {
            getReporter().saveSearchId(pid, searchId);
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("info", buildProductJson(pid));
        params.put("ac", action);
        TrackingClient.getInstance().postClick(params, responseCallback);
    }

    @Override
    public String getSearchId() {
        return searchId;
    }

    /**
     * Stores the page params and reports them together with any associated search data.
     */
    public void sendReport(HashMap<String, String> data, AppContext appContext) {
        try {
            // The stored params are replaced by the caller's data only, and reportClick reads them
            // later.
            params.clear();
            params.putAll(data);
            // Extra fields go into this copy, so the search data and the context's visit page are
            // sent now but not kept for reportClick.
            HashMap<String, String> param = new HashMap<>(params);
            if (appContext != null) {
                Object pageData = appContext.getData("ass_search_data");
                if (pageData instanceof AssSearchData) {
                    param.putAll(((AssSearchData) pageData).toParamMap());
                }
                // A visit_page already supplied in data takes precedence over the context's.
                if (!param.containsKey("visit_page")) {
                    param.put("visit_page", appContext.getVisitPage());
                }
            }
            TrackingClient.getInstance().postDataToDc(param, responseCallback);
        } catch (Exception e) {
            Logger.logException(e);
        }
    }


    private SearchDataSource getReporter() {
        return reporter;
    }

    @Override
    public void setDataSource(SearchDataSource reporter) {
        this.reporter = reporter;
    }

}
