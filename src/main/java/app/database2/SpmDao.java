/*
 * Keeps spm configuration in an in-memory map from page id to a map of xpath key to SpmInfoBean,
 * and also writes and clears rows in an SQLite table through the database opened by the base
 * class. The map is filled in one of two ways: cacheRemoteConfig rebuilds it from a whole remote
 * config, and only when the config's release time is newer than the last accepted one, while
 * cachePage merges a single page into it. The lookups getSpm, getBanner and getFirstSpm read only
 * the map, never the database. A single instance is created lazily with double-checked locking.
 */
package app.database2;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import app.context.LibKit;

import renveno.quatatec.model.QuataTecBean;
import renveno.quatatec.model.SpmInfoBean;

import tools.ErrorLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Spm配置 数据库访问类
 */
public class SpmDao extends BaseDao {

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance.
     */
    private static volatile SpmDao instance;

    /**
     * 远程配置信息状态
     */
    private AtomicInteger cacheStatus = new AtomicInteger(0);

    /**
     * Starts null, which makes isNewerRelease accept the first remote config; it is assigned only
     * in cacheRemoteConfig.
     */
    private String lastReleaseTime;

    /**
     * key pageID
     */
    private final ConcurrentHashMap<String, Map<String, SpmInfoBean>> quataTecCache = new ConcurrentHashMap<>();

    /**
     * 构造方法
     *
     * @param context 数据库上下文，普通的Context对象
     */
    protected SpmDao(Context context) {
        super(context);
    }

    /**
     * Rebuilds the cache and then replaces its whole content. Pages that share a pageId merge into one map,
     * and a repeated xpath replaces the earlier entry. Banner is copied only when it is non-empty.
     */
    private void fillCache(QuataTecBean.ConfigData configData, String localProjectVersion) {
        // Built apart from the shared cache so that each page map is complete before it is
        // published.
        Map<String, Map<String, SpmInfoBean>> newCache = new HashMap<>();
        for (QuataTecBean.PageSpmBean pageSpmBean : configData.pages) {
            // 缓存spm配置信息
            Map<String, SpmInfoBean> spmInfoBeans = newCache.get(pageSpmBean.pageId);
            if (spmInfoBeans == null) {
                spmInfoBeans = new HashMap<String, SpmInfoBean>();
            }
            for (QuataTecBean.SpmBean spmBean : pageSpmBean.xpaths) {
                SpmInfoBean spmInfoBean = new SpmInfoBean();
                spmInfoBean.site = configData.site;
                spmInfoBean.appVersion = localProjectVersion;
                spmInfoBean.pageId = pageSpmBean.pageId;
                spmInfoBean.spmA = configData.spmA;
                spmInfoBean.spmB = pageSpmBean.spmB;
                spmInfoBean.xpathMD5 = spmBean.xpath;
                spmInfoBean.spm = spmBean.spm;
                // An empty banner leaves isSupportShow at the bean's default value.
                if (!TextUtils.isEmpty(spmBean.banner)) {
                    spmInfoBean.isSupportShow = spmBean.banner;
                }

                spmInfoBeans.put(spmInfoBean.xpathMD5, spmInfoBean);
            }
            // 放到缓存
            newCache.put(pageSpmBean.pageId, spmInfoBeans);
        }
        // Pages missing from the new config are dropped and the remaining ones are then replaced.
        // For example, old keys {A,B} and new keys {B,C} give {B(old)} after retainAll and
        // {B(new),C} after putAll, so between the two steps a reader can still see the old map for
        // B.
        quataTecCache.keySet().retainAll(newCache.keySet());
        quataTecCache.putAll(newCache);
    }

    public static SpmDao getInstance(Context context) {

        // The first caller's context is the one used; later contexts are ignored.
        if (instance == null) {
            synchronized (SpmDao.class) {
                if (instance == null) {
                    instance = new SpmDao(context);
                }
            }
        }
        return instance;
    }

    /**
     * 从内存缓存取
     *
     * @param pageId   页面id
     * @param xpathMd5 xpath
     * @return 找不到时为null
     */
    private SpmInfoBean findSpmInfo(String pageId, String xpathMd5) {
        // An empty id on either side gives null without touching the cache.
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(xpathMd5)) {
            Map<String, SpmInfoBean> spmInfoBeans = quataTecCache.get(pageId);
            if (spmInfoBeans != null && spmInfoBeans.get(xpathMd5) != null) {
                return spmInfoBeans.get(xpathMd5);
            }
        }

        return null;
    }

    /**
     * 判断是否比上一次发布时间新
     *
     * @param releaseTime 本次发布时间
     */
    private boolean isNewerRelease(String releaseTime) {

        Log.d("SpmDao", "isLast lastReleaseTime : " + lastReleaseTime + " params releaseTime : " + releaseTime);

        // With no earlier accepted release, any release time, even an empty one, is accepted.
        if (TextUtils.isEmpty(lastReleaseTime)) {
            // 第一次
            return true;
        }

        try {

            // Once an earlier release exists, an empty new release time is rejected.
            if (TextUtils.isEmpty(releaseTime) || TextUtils.isEmpty(lastReleaseTime)) {
                return false;
            }
            // Both times are compared as numbers and equal counts as not newer. For example, last
            // "1700" rejects "1700" and accepts "1800".
            long lastTime = Long.parseLong(lastReleaseTime);
            long releaseTimeParse = Long.parseLong(releaseTime);
            // 成功Cache的远程配置
            if (releaseTimeParse <= lastTime) {
                return false;
            }
        } catch (NumberFormatException e) {
            // A non-numeric time on either side is logged and the config is rejected, so the cache
            // keeps its old content.
            ErrorLogger.logError("VisualTrack", "发布日期对比异常 older：" + lastReleaseTime + " newer: " + releaseTime,
                    new HashMap<String, String>());
            return false;
        }
        return true;
    }

    /**
     * Logs only the cached page ids, never their entries.
     */
    private void printCache() {
        Log.d("SpmDao", "printQuataTecCache: 打印配置");
        if (quataTecCache.size() > 0) {
            Log.d("SpmDao", "printQuataTecCache: 有值");
            Iterator<String> iterator = quataTecCache.keySet().iterator();

            while (iterator.hasNext()) {
                String pageId = iterator.next();
                Log.d("SpmDao", "printQuataTecCache: " + pageId);
            }


        }
    }


    public void cachePage(QuataTecBean.PageSpmBean pageSpmBean) {
        if (pageSpmBean == null) {
            return;
        }

        // An existing map is copied rather than changed in place, so readers holding the old map
        // never see it change; a new xpath entry replaces an existing entry with the same key.
        Map<String, SpmInfoBean> spmInfoBeans = quataTecCache.get(pageSpmBean.pageId);
        if (spmInfoBeans == null) {
            spmInfoBeans = new HashMap<String, SpmInfoBean>();
        } else {
            spmInfoBeans = new HashMap<String, SpmInfoBean>(spmInfoBeans);
        }

        for (QuataTecBean.SpmBean spmBean : pageSpmBean.xpaths) {
            SpmInfoBean spmInfoBean = new SpmInfoBean();
            // Unlike fillCache, site and app version come from the global LibKit config, and spmA
            // comes from the page rather than the whole config.
            spmInfoBean.site = LibKit.getConfig().getSite();
            spmInfoBean.appVersion = LibKit.getDeviceInfo().appVersion;
            spmInfoBean.pageId = pageSpmBean.pageId;
            spmInfoBean.spmA = pageSpmBean.spmA;
            spmInfoBean.spmB = pageSpmBean.spmB;
            spmInfoBean.xpathMD5 = spmBean.xpath;
            spmInfoBean.spm = spmBean.spm;
            if (!TextUtils.isEmpty(spmBean.banner)) {
                spmInfoBean.isSupportShow = spmBean.banner;
            }

            spmInfoBeans.put(spmInfoBean.xpathMD5, spmInfoBean);
        }
        // 放到缓存
        quataTecCache.put(pageSpmBean.pageId, spmInfoBeans);


    }


    /***
     * @param configData    配置信息
     * @param localProjectVersion   本地项目版本
     */
    public void cacheRemoteConfig(QuataTecBean.ConfigData configData, String localProjectVersion, String releaseTime) {
        Log.d("SpmDao", "cacheRemoteConfig");

        // Locking on the cache makes the release-time check, the update of lastReleaseTime and the
        // refill one step with respect to other cacheRemoteConfig calls.
        synchronized (quataTecCache) {
            // A config with null or empty pages is ignored entirely and the release time stays
            // unchanged.
            if (configData.pages != null && configData.pages.size() > 0) {
                if (isNewerRelease(releaseTime)) {
                    // 去更新  更新前判断 发布时间
                    Log.d("SpmDao", "cacheRemoteConfig mQuataTecCache 重新赋值");

                    lastReleaseTime = releaseTime;
                    // 3 marks that a remote config was accepted; it is the only value set besides
                    // the initial 0.
                    cacheStatus.set(3);

                    // The accepted release time is stored in preferences before the cache is
                    // refilled.
                    LibKit.getPrefsStore().putString("last_spm_release_time", lastReleaseTime);

                    fillCache(configData, localProjectVersion);

                }


            }


        }

        printCache();
    }

    /**
     * 调用该方法根据spm前缀清空对应表中的数据。
     *
     * @param spmPrefix 配置信息中的spm前缀
     */
    public void clearTable(String spmPrefix) {
        // Each call increments the open counter in the base class.
        SQLiteDatabase sqLiteDatabase = openDatabase();
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
            String sql = "DELETE FROM " + getTableName(spmPrefix);
            sqLiteDatabase.execSQL(sql);
        }
    }

    /**
     * 获取pageId对应页面的第一个spm值
     *
     * @return 第一个spm值
     */
    public String getFirstSpm(String pageId) {
        Map<String, SpmInfoBean> pageConfig = quataTecCache.get(pageId);
        if (pageConfig == null || pageConfig.isEmpty()) {
            return "";
        }
        // "First" follows HashMap iteration order, not the order in the config.
        Map.Entry<String, SpmInfoBean> spmInfoBeanEntry = pageConfig.entrySet().iterator().next();
        // For example, spmA "a" and spmB "b" give "a.b.0.0".
        return spmInfoBeanEntry.getValue().spmA + "." + spmInfoBeanEntry.getValue().spmB + ".0.0";
    }

    /**
     * 获取bannerid,options id
     *
     * @param pageId   页面id
     * @param xpathMd5 xpath
     * @return 返回bannerid,options id,值均为字符串
     */
    public String getBanner(String pageId, String xpathMd5) {
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(xpathMd5)) {
            SpmInfoBean spmInfoBean = findSpmInfo(pageId, xpathMd5);
            if (spmInfoBean != null) {
                // Returns the stored banner value; "" comes back only when there is no matching
                // entry.
                return spmInfoBean.isSupportShow;
            }
        }
        return "";
    }

    /**
     * 根据pv页面名称和viewer截断器的tag tag包括类名和人为指定的tag标识
     *
     * @param pageId        页面id
     * @param xpathMd5      viewer截断器的tag md5
     * @param yTopViewIndex 区域行索引
     * @param xTopViewIndex 区域列索引
     * @return spm值
     */
    public String getSpm(String pageId, String xpathMd5, int yTopViewIndex, int xTopViewIndex) {
        String result = "";
        if (!TextUtils.isEmpty(pageId) && !TextUtils.isEmpty(xpathMd5)) {
            SpmInfoBean spmInfoBean = findSpmInfo(pageId, xpathMd5);
            if (spmInfoBean != null) {
                result = spmInfoBean.spm;
                // The column index is appended before the row index, and -1 skips an index. For
                // example, spm "s" with x=2 and y=0 gives "s-2-0", and with x=-1 and y=0 gives
                // "s-0".
                if (xTopViewIndex > -1) {
                    result += "-" + xTopViewIndex;
                }
                if (yTopViewIndex > -1) {
                    result += "-" + yTopViewIndex;
                }
            }
        }
        return result;
    }

    /**
     * 根据spmPrefix构建表名
     *
     * @param spmPrefix    配置信息中的spm前缀
     * @return String 当前spmPrefix对应的表名
     */
    public String getTableName(String spmPrefix) {
        // Dots become underscores. For example, "a.b" gives "table_spma_b".
        return "table_spm" + spmPrefix.replace('.', '_');
    }

    /**
     * 将一批spm配置信息插入表中
     *
     * @param site         网点
     * @param localVersion 本地版本
     * @param pageId       页面名
     * @param spm_a        spm_a
     * @param spm_b        spm_b
     * @param configs      spm配置信息
     */
    public void insertSpmConfigs(String site, String localVersion, String pageId, String spm_a, String spm_b, List<QuataTecBean.SpmBean> configs) {
        // With a null or empty list, the database is not opened.
        if (configs != null && configs.size() > 0) {
            SQLiteDatabase sqLiteDatabase = openDatabase();
            for (QuataTecBean.SpmBean config : configs) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("site", site);
                contentValues.put("app_version", localVersion);
                contentValues.put("page_id", pageId);
                contentValues.put("spm_a", spm_a);
                contentValues.put("spm_b", spm_b);
                contentValues.put("xpath_md5", config.xpath);
                contentValues.put("spm", config.spm);
                contentValues.put("key_banner", config.banner);
                if (sqLiteDatabase != null && sqLiteDatabase.isOpen()) {
                    // The target table name is built from the site argument.
                    sqLiteDatabase.insert(getTableName(site), null, contentValues);
                }
            }
        }
    }

    /**
     * 0 until a remote config is accepted, 3 afterwards.
     */
    public int getCacheStatus() {
        return cacheStatus.get();
    }


}
