/*
 * Collects exposure records and uploads them as tracking requests, batched by visit page. collect
 * uploads a single record at once. enqueue buffers records in a static map keyed by visit page and
 * then by position, and flushes on every flushCount-th call; a timer started when the class loads
 * also flushes every 10 seconds. flush takes a snapshot of the buffer and clears it, then turns
 * each page's records into pipe-separated keys: short keys from buildKey, or longer ones from
 * buildFullKey when the session enables poa. upload filters those keys, posts them and notifies
 * registered listeners. Every method that reads or changes the buffer is synchronized on the
 * class.
 */
package exposure2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import renveno.cube.internal.exposurecollect.model.ExposureCollectData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import app.context.LibKit;
import app.tracking3.PageNameMapper;
import tools.ErrorLogger;
import url.UrlParams;
import api.AppConfig;
import app.logging.Logger;
import session.SessionManager;
import net.talmetec.TrackingClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.commons.lang3.StringUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 曝光数据收集，按页面分批上报
 */
public class ExposureCollector {
    /**
     * Running total of enqueue calls since the class loaded; it is never reset, so flushes fall on
     * its multiples of flushCount.
     */
    private static int count = 0;
    /**
     * Pending records, stored as visit page -> position -> records in arrival order; flush empties
     * it.
     */
    private static HashMap<String, HashMap<String, List<ExposureCollectData>>> cache = new HashMap<>();
    /**
     * HTML escaping is off, so characters such as '<', '>' or '&' inside keys are written as-is
     * into the JSON arrays.
     */
    private static final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    //曝光队列通知
    private static Set<Listener> listeners = null;

    static {
        startTimer();
        listeners = new HashSet<>();
    }

    /**
     * Uploads one record immediately and bypasses the buffer. It builds at most one key, so a
     * record with no banner id, product id or xpath tag yields no key, and upload then returns
     * without sending anything or notifying listeners.
     */
    public static synchronized void collect(ExposureCollectData data) {
        List<String> list2Collect = new ArrayList<>();
        // With poa enabled, the position goes into the first field of buildFullKey. Otherwise the
        // first non-blank of banner id, product id and xpath tag decides which id buildKey
        // receives.
        if (SessionManager.getInstance().isPoaEnabled()) {
            if (!TextUtils.isEmpty(data.getBannerId()) || !TextUtils.isEmpty(data.getProductsId())
                    || !TextUtils.isEmpty(data.getXpathMd5WithTag())) {
                list2Collect.add(buildFullKey(data));
            }
        } else {
            if (StringUtils.isNotBlank(data.getBannerId())) {
                list2Collect.add(buildKey(data.getPosition(), data.getBannerId(), null, data));
            } else if (StringUtils.isNotBlank(data.getProductsId())) {
                list2Collect.add(buildKey(data.getPosition(), null, data.getProductsId(), data));
            } else if (StringUtils.isNotBlank(data.getXpathMd5WithTag())) {
                list2Collect.add(buildKey(data.getPosition(), null, null, data));
            }
        }
        sendSingle(data, list2Collect);
    }

    /**
     * collect expose data
     *
     * @param data expose data nodes
     */
    public static synchronized void enqueue(ExposureCollectData data) {
        // Counted before the record is stored, so the flush check below includes this record.
        count += 1;

        if (LibKit.isDebugEnabled())
            Logger.debug(" added to queue  %s", data);
        data.setUserEventTime(System.currentTimeMillis());

        // The page and position levels are created on first use; a null page or position is a
        // valid HashMap key and forms its own group.
        if (!cache.containsKey(data.getVisitPage())) {
            cache.put(data.getVisitPage(), new HashMap<String, List<ExposureCollectData>>());
        }

        HashMap<String, List<ExposureCollectData>> dataMap = cache.get(data.getVisitPage());

        if (!dataMap.containsKey(data.getPosition())) {
            dataMap.put(data.getPosition(), new ArrayList<ExposureCollectData>());
        }

        dataMap.get(data.getPosition()).add(data);

        int flushCount = SessionManager.getInstance().getFlushCount();

        // A non-positive configured count falls back to 10, which also keeps the modulo below from
        // dividing by zero. Example: with flushCount 3, calls 3, 6 and 9 flush, no matter what the
        // timer flushed in between.
        if (flushCount <= 0)
            flushCount = 10;

        if (count % flushCount == 0) {
            ExposureCollector.flush();
        }
    }

    /**
     * Builds a five-field key 'first|second|third|xpath|scm', with empty text for missing parts.
     * Callers pass the position first and at most one of banner id or product id, so the
     * xpath-only case leaves fields two and three empty. Example: position top, banner b1, xpath x
     * and no scm give 'top|b1||x|'.
     */
    private static String buildKey(String banner, String pool, String collect, ExposureCollectData data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(banner))
            builder.append(banner);
        builder.append("|");
        if (!TextUtils.isEmpty(pool))
            builder.append(pool);
        builder.append("|");
        if (!TextUtils.isEmpty(collect))
            builder.append(collect);
        builder.append("|");
        if (!TextUtils.isEmpty(data.getXpathMd5WithTag()))
            builder.append(data.getXpathMd5WithTag());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getScm()))
            builder.append(data.getScm());
        return builder.toString();
    }

    /**
     * Builds an eight-field key: position, banner id, product id, poa, getRPosition value, poa
     * set, xpath tag and scm, each empty when missing. Unlike buildKey, it can carry both a banner
     * id and a product id.
     */
    private static String buildFullKey(ExposureCollectData data) {
        StringBuilder builder = new StringBuilder();
        if (!TextUtils.isEmpty(data.getPosition()))
            builder.append(data.getPosition());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getBannerId()))
            builder.append(data.getBannerId());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getProductsId()))
            builder.append(data.getProductsId());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getPoa()))
            builder.append(data.getPoa());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getRPosition()))
            builder.append(data.getRPosition());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getPoaSet()))
            builder.append(data.getPoaSet());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getXpathMd5WithTag()))
            builder.append(data.getXpathMd5WithTag());
        builder.append("|");
        if (!TextUtils.isEmpty(data.getScm()))
            builder.append(data.getScm());
        return builder.toString();
    }

    private static synchronized void flush() {
        if (cache.size() == 0)
            return;

        // The outer map is copied before clearing, so uploads work on a snapshot and records
        // enqueued later start a fresh buffer.
        HashMap<String, HashMap<String, List<ExposureCollectData>>> reports =
                new HashMap<>(cache);

        cache.clear();

        // The poa flag is read at flush time, so records buffered before the flag changed are
        // keyed by the current mode.
        if (SessionManager.getInstance().isPoaEnabled()) {
            flushPoa(reports);
        } else {
            flushInfo(reports);
        }
    }

    /**
     * Sends one upload per visit page. Each holds every record of that page, plus one key for each
     * record that has a banner id, product id or xpath tag, checked in that order.
     */
    private static void flushInfo(HashMap<String, HashMap<String, List<ExposureCollectData>>> reports) {
        for (String vp : reports.keySet()) {
            HashMap<String, List<ExposureCollectData>> slots = reports.get(vp);
            Set<String> slotNames = slots.keySet();

            List<ExposureCollectData> list2Upload = new ArrayList<>();

            // Ends up as the last record seen on the page; upload reads the visit page, referer
            // and action from it.
            ExposureCollectData tmpData = null;
            List<String> list2Collect = new ArrayList<>();

            for (String slot : slotNames) {
                List<ExposureCollectData> dataList = slots.get(slot);
                if (dataList == null)
                    continue;

                list2Upload.addAll(dataList);

                for (ExposureCollectData data : dataList) {
                    tmpData = data;

                    if (!TextUtils.isEmpty(data.getBannerId())) {
                        list2Collect.add(buildKey(slot, data.getBannerId(), null, data));
                    } else if (!TextUtils.isEmpty(data.getProductsId())) {
                        list2Collect.add(buildKey(slot, null, data.getProductsId(), data));
                    } else if (!TextUtils.isEmpty(data.getXpathMd5WithTag())) {
                        list2Collect.add(buildKey(slot, null, null, data));
                    }
                }
            }
            upload(list2Upload, tmpData, list2Collect);
        }
    }

    /**
     * Uses the same per-page batching as flushInfo, but keys come from buildFullKey, and the
     * representative record is the first one seen rather than the last.
     */
    private static void flushPoa(HashMap<String, HashMap<String, List<ExposureCollectData>>> reports) {
        for (String vp : reports.keySet()) {
            HashMap<String, List<ExposureCollectData>> slots = reports.get(vp);
            Collection<List<ExposureCollectData>> dataLists = slots.values();

            List<ExposureCollectData> list2Upload = new ArrayList<>();

            ExposureCollectData tmpData = null;
            List<String> list2Collect = new ArrayList<>();

            for (List<ExposureCollectData> dataList : dataLists) {
                list2Upload.addAll(dataList);

                for (ExposureCollectData data : dataList) {
                    if (tmpData == null)
                        tmpData = data;

                    // A record with none of these three ids still reaches listeners through
                    // list2Upload, but gets no key.
                    if (TextUtils.isEmpty(data.getBannerId()) && TextUtils.isEmpty(data.getProductsId())
                            && TextUtils.isEmpty(data.getXpathMd5WithTag()))
                        continue;
                    list2Collect.add(buildFullKey(data));
                }
            }
            upload(list2Upload, tmpData, list2Collect);
        }
    }

    private static void startTimer() {
        // Runs timerFlush 10,000 ms after the class loads and then every 10,000 ms, whether or not
        // enqueue is being called.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                ExposureCollector.timerFlush();
            }
        }, 1000 * 10, 1000 * 10);
    }

    /**
     * Wraps one record as a one-item batch, and the same record serves as the representative.
     */
    private static void sendSingle(ExposureCollectData data, List<String> list2Collect) {
        List<ExposureCollectData> list = new ArrayList<>();
        list.add(data);
        upload(list, data, list2Collect);
    }

    /**
     * When there are no keys, everything is skipped, including listener notification. When keys
     * exist, tmpData is non-null, because each caller sets it from a record that is present in the
     * batch.
     */
    private static void upload(List<ExposureCollectData> list2Upload, ExposureCollectData tmpData, List<String> list2Collect) {
        if (list2Collect == null || list2Collect.size() == 0)
            return;

        final HashMap<String, String> params = new HashMap<>();

        AppConfig config = LibKit.getConfig();
        config.refresh();
        params.put("domain", UrlParams.format(config.getBaseUrl()));

        //第二、三段都为空的曝光数据视为无效，不上报
        List<String> cleanInfo = new ArrayList<>();
        for (String key : list2Collect) {
            // The limit -1 keeps trailing empty fields, so every key has all its fields.
            String[] fields = key.split("\\|", -1);
            // Both key layouts put the banner id at index 1 and the product id at index 2.
            // Example: 'top|||x|' splits into five fields with both empty and is dropped, while
            // 'top|b1||x|' is kept.
            if (fields.length > 3) {
                String bannerId = fields[1];
                String productId = fields[2];
                if (!TextUtils.isEmpty(bannerId)
                        || !TextUtils.isEmpty(productId)) {
                    cleanInfo.add(key);
                }
            }
        }
        if (cleanInfo.size() > 0) {
            // In poa mode the JSON array of kept keys goes under poa_info, together with the page
            // group of the visit page; otherwise it goes under info.
            if (SessionManager.getInstance().isPoaEnabled()) {
                params.put("poa_info", gson.toJson(cleanInfo));
                params.put("page_group", PageNameMapper.getInstance().getPageGroup(tmpData.getVisitPage()));
            } else {
                params.put("info", gson.toJson(cleanInfo));
            }
            // These fields are added only when non-blank, while site and action are always put,
            // even when null.
            if (StringUtils.isNotBlank(config.getAppId()))
                params.put("customers_id", config.getAppId());//会员

            if (StringUtils.isNotBlank(tmpData.getReferer()))
                params.put("rp", tmpData.getReferer());

            if (StringUtils.isNotBlank(tmpData.getVisitPage()))
                params.put("vp", tmpData.getVisitPage());

            params.put("site", config.getSite());
            params.put("ac", tmpData.getAction());
            // The post is asynchronous. Unsuccessful HTTP responses and transport failures are
            // both reported with the full parameter map, and nothing is retried.
            TrackingClient.getInstance().postBanner(params, new Callback<String>() {
                @Override
                public void onResponse(@NonNull Call<String> call,
                                       @NonNull Response<String> response) {
                    if (!response.isSuccessful()) {
                        ErrorLogger.report("Collect_1", "曝光采集失败，" + response.code(), params);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<String> call,
                                      @NonNull Throwable t) {
                    ErrorLogger.report("Collect_1", "曝光采集失败，-1，" + t.getMessage(), params);
                }
            });
        }

        //通知订阅者
        for (Listener l : listeners) {
            // Listeners receive every record and every key of the batch, including keys dropped by
            // the filter. They are called even when no request went out because the filter removed
            // all keys, and they run on the calling thread, which can be the timer thread.
            if (l != null) l.onExposureBatch(list2Upload, tmpData, list2Collect);
        }
    }

    public static void addListener(Listener l) {
        if (listeners == null)
            listeners = new HashSet<>();
        listeners.add(l);
    }

    /**
     * 由定时器调用的flush方法
     */
    static void timerFlush() {
        ExposureCollector.flush();
    }

    /**
     * For callers that need buffered records uploaded without waiting for the timer or the flush
     * count.
     */
    public static void flushNow() {
        ExposureCollector.flush();
    }

    /**
     * Receives each batch once the upload has been posted or filtered out: the records, the record
     * used for the page and action fields, and the unfiltered keys.
     */
    public interface Listener {
        void onExposureBatch(List<ExposureCollectData> list2Upload, ExposureCollectData tmpData, List<String> list2Collect);
    }
}
