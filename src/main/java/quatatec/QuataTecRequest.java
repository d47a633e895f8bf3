/*
 * Fetches a per-site, per-page remote tracking configuration over HTTP on a shared singleton,
 * making up to three attempts per round. A successful reply is parsed into QuataTecBean, its
 * versions are reported, its data is cached through SpmDao, and its page entries are rewritten
 * into the site's table on a background thread. requestCount counts the attempts in a round and is
 * reset when the round ends. startTime marks the first attempt, while endTime records success, or
 * -1 after the final failure, and status holds a readable state text.
 */
package quatatec;

import android.util.Log;

import androidx.annotation.NonNull;

import renveno.quatatec.model.QuataTecBean;

import tools.ErrorLogger;
import app.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import app.logging.Logger;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.database2.SpmDao;

import app.context.LibKit;

import v1.BaseConfigRequest;

public class QuataTecRequest extends BaseConfigRequest {

    private String lastReleaseTime;
    private int requestCount = 0;
    private String status = "未拉取配置";
    private long startTime = 0L;
    private long endTime = 0L;

    /**
     * Private, so getInstance's holder is the only source of instances.
     */
    private QuataTecRequest() {
    }

    public String getLastReleaseTime() {
        return lastReleaseTime;
    }

    public String getEndTime() {
        return String.valueOf(endTime);
    }

    public String getStartTime() {
        return String.valueOf(startTime);
    }

    public static QuataTecRequest getInstance() {
        return Holder.INSTANCE;
    }

    public void fetchQuataTec(final String site, final String pageId) {
        Log.d("QuataTecRequest", "getQuataTec");
        // Set only on a round's first attempt, so the measured time includes retries.
        if (requestCount == 0) {
            startTime = System.currentTimeMillis();
        }
        requestCount++;
        status = "配置请求中";
        String pageSpmUrl = buildUrl(site, pageId);
        final String finalPageSpmUrl = pageSpmUrl;
        request(finalPageSpmUrl, new HashMap<>(), new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (response.isSuccessful()) {
                    long t = System.currentTimeMillis();
                    String resp = response.body();
                    Log.d("QuataTecRequest", "getQuataTec" + " 请求返回");
                    try {
                        QuataTecBean bean = JsonUtils.fromJson(resp, QuataTecBean.class);
                        // A null bean or null data skips caching, yet the status is still set to
                        // success and storePages still clears the site's table.
                        if (bean != null && bean.data != null) {
                            reportVersion(bean.data.version, bean.data.requestVersion);
                            lastReleaseTime = bean.data.lastReleaseTime;
                            SpmDao spmDao = SpmDao.getInstance(LibKit.getContext());
                            Log.d("QuataTecRequest", "getQuataTec" + " 请求返回 准备写内存");
                            spmDao.cacheRemoteConfig(bean.data, pageId, lastReleaseTime);
                        }
                        endTime = System.currentTimeMillis();
                        status = "配置请求成功";
                        storePages(bean, site, pageId);
                    } catch (Exception e) {
                        Map<String, String> info = new HashMap<>();
                        ErrorLogger.reportEvent("VisualTrack", "配置解析错误", info);
                        info.put("response", resp);
                    }
                    long tt = System.currentTimeMillis();
                    Log.d("QuataTecRequest", "getQuataTec" + " 解析耗时 ：" + (tt - t));
                } else {
                    // Attempts are counted 1, 2 and 3, so a third failed response ends the round.
                    // The early return keeps the retry's count from being reset.
                    if (requestCount < 3) {
                        fetchQuataTec(site, pageId);
                        return;
                    } else {
                        setFailedStatus(finalPageSpmUrl, response.code());
                    }
                }
                requestCount = 0;
            }

            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                // Network failures follow the same three-attempt limit and report code -1 when it
                // is reached.
                if (requestCount < 3) {
                    fetchQuataTec(site, pageId);
                } else {
                    requestCount = 0;
                    setFailedStatus(finalPageSpmUrl, -1);
                }
            }
        });
    }

    private String buildUrl(String site, String pageId) {
        String host;
        if (LibKit.getConfig().getEnvironment().contains("beta")) {
            host = "https://spmbeta.store.example/listSpm";
        } else {
            host = "https://spm.store.example/listSpm";
        }
        // For example, site "us" and pageId "home" give the chosen host followed by
        // "/us/home.html".
        return host + "/" + site + "/" + pageId + ".html";
    }

    private void setFailedStatus(String url, int errorCode) {
        // endTime -1 marks the failure, so getEndTime returns "-1".
        endTime = -1;
        status = "配置请求失败";
        Map<String, String> info = new HashMap<>();
        info.put("requestUrl", url);
        ErrorLogger.reportEvent("VisualTrack", "配置拉取失败-error." + errorCode, info);
    }

    private void reportVersion(String spmVersion, String requestVersion) {
        Map<String, String> version = new HashMap<>();
        version.put("version", spmVersion);
        version.put("request_version", requestVersion);
        ErrorLogger.reportEvent("VisualTrack", "网络 spm 配置版本", version);
    }

    /**
     * 根据配置拉取内容缓存spmB、xpath
     */
    private void storePages(final QuataTecBean quataTecBean, final String site, final String pageSpm) {
        // Runs off the calling thread, so writes can finish after fetchQuataTec's callback has
        // returned.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    SpmDao spmDao = SpmDao.getInstance(LibKit.getContext());
                    // The table is cleared by the site argument, but rows are inserted under the
                    // site named in the reply data.
                    spmDao.clearTable(site);
                    if (quataTecBean != null && quataTecBean.data != null && quataTecBean.data.pages != null && quataTecBean.data.pages.size() > 0) {
                        for (QuataTecBean.PageSpmBean pageSpmBean : quataTecBean.data.pages) {
                            spmDao.insertSpmConfigs(quataTecBean.data.site, pageSpm, pageSpmBean.pageId, quataTecBean.data.spmA, pageSpmBean.spmB, pageSpmBean.xpaths);
                        }


                    }
                } catch (Exception e) {
                    Logger.logException(e);
                }

            }
        }).start();
    }

    /**
     * The instance is created on the first getInstance call, and JVM class initialization makes
     * that creation happen only once.
     */
    private static class Holder {
        private static final QuataTecRequest INSTANCE = new QuataTecRequest();
    }
}
