/*
 * Builds flat string maps of log events, stamps them with device, app and config fields, and posts
 * them as JSON to a remote log endpoint. The public entry points (login result, error, final
 * exception) all pass through log and addCommonFields, which fills the caller's map in place and
 * hands it to upload; upload runs on a one-thread executor, so posts happen one at a time in call
 * order.
 */
package log;

import android.os.AsyncTask;

import androidx.collection.ArrayMap;

import app.config.ServerConfig;
import app.context.LibKit;

import com.google.gson.Gson;

import api.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cookie.CookieJar2;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.apache.commons.lang3.exception.ExceptionUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tools.ErrorLogger;
import app.device.FeatureFlags;
import tools.Signer;

public class RemoteLogger {

    private static ExecutorService uploadExecutor = Executors.newFixedThreadPool(1);

    /**
     * Runs each task through AsyncTask on the single-thread uploadExecutor and then sleeps 3 s on
     * that thread, so each queued task starts no sooner than three seconds after the previous one
     * finished; exceptions from the task are reported to ErrorLogger instead of propagating.
     */
    private static void runAsync(Runnable task) {
        new AsyncTask() {

            protected synchronized Object doInBackground(Object... objects) {
                try {
                    task.run();
                    Thread.sleep(3000L);
                } catch (Exception e) {
                    ErrorLogger.logException(e);
                }

                return null;
            }

        }.executeOnExecutor(uploadExecutor);
    }


    public static void logLogin(String loginResult, String loginType, String errCode, String errMsg) {
        ArrayMap<String, String> obj = new ArrayMap<>();
        obj.put("LoginResult", loginResult);
        obj.put("LoginTypeName", loginType);
        // Concatenation turns a null errCode into the text "null" rather than storing a null
        // value.
        obj.put("ResultCode", "" + errCode);
        obj.put("ResultMsg", errMsg);
        log("LoginResult", loginType + " : " + loginResult, obj);
    }

    public static void logError(Throwable e) {
        ArrayMap<String, String> map = new ArrayMap<>();
        if (e != null) {
            map.put("errMsg", ExceptionUtils.getStackTrace((Throwable)e));
        }

        // With a null throwable no errMsg field is added and the short message becomes "err :
        // null".
        log("ErrorLog", "err : " + (e == null ? null : e.getMessage()), map);
    }


    public static void logFinalException(Throwable inftyE) {
        ArrayMap<String, String> map = new ArrayMap<>();
        if (inftyE != null) {
            map.put("errMsg", ExceptionUtils.getStackTrace((Throwable)inftyE));
        }
        log("FinalException", "err : " + (inftyE == null ? null : inftyE.getMessage()), map);
    }

    private static final HashMap<String, String> commonParams = new HashMap<>();

    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public static void upload(Map<String, String> params) {
        RemoteLogger.runAsync(new Runnable() {
            @Override
            public void run() {
                Signer.sign(params);
                // Copies the params into a key-sorted TreeMap so the JSON body lists fields in
                // ascending key order, e.g. "appVer" before "build_type"; Signer.sign runs on the
                // map first, on the upload thread.
                Map<String, String> treeMap = new TreeMap<>(new Comparator<String>() {
                    @Override
                    public int compare(String obj1, String obj2) {
                        return obj1.compareTo(obj2); //升序排序

                    }
                });
                treeMap.putAll(params);
                String value = new Gson().toJson(treeMap);
                RequestBody body =
                        RequestBody.create(MediaType.parse("application/json"), value);
                Call<String> call = CookieJar2.getService().postBody(ServerConfig.apiBase("https://applog.example") + "/applog", body);
                // Response and failure are both ignored, so a failed upload is neither retried nor
                // reported.
                call.enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {

                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {

                    }
                });
            }
        });
    }


    public static void log(String type, String shortMsg, Map<String, String> map) {
        addCommonFields(type, shortMsg, map);
    }

    /**
     * 上传日志时添加通用字段，然后上传。
     *
     * @param type     上传类型（表名）
     * @param shortMsg 日志信息
     */
    public static void addCommonFields(String type, String shortMsg, Map<String, String> map) {
        AppConfig config = LibKit.getConfig();
        if (shortMsg == null) {
            shortMsg = "<null>";
        }
        // A null message has already become "<null>"; the app version is then prefixed, so with
        // version "3.1" the message "err : boom" becomes "3.1 err : boom".
        shortMsg = LibKit.getDeviceInfo().appVersion + " " + shortMsg;
        // The datetime key is namespaced by the lower-cased gl type, so a gl type of "ABC" yields
        // the key "abc_datetime".
        String newType = config.getGlType().toLowerCase() + "_";
        // Writes into the caller's map, so it must be mutable, and these fields overwrite any
        // entries the caller put under the same keys.
        map.put("table_name", type);
        map.put(newType + "datetime", dateFormat.format(new Date()));
        map.put("host", config.getHostName());
        map.put("deviceId", LibKit.getDeviceInfo().deviceId);
        map.put("realDeviceId", FeatureFlags.getRealDeviceId(LibKit.getContext()));
        map.put("deviceInfo", LibKit.getDeviceInfo().toString());
        map.put("gl_type", config.getGlType());
        map.put("build_type", config.isRelease() ? "release" : "debug");
        map.put("login", config.isLoggedIn() ? "1" : "0");
        map.put("appVer", LibKit.getDeviceInfo().appVersion);
        map.put("appStartTime", LibKit.getTimestamp());
        map.put("supportedABIs", Arrays.toString(LibKit.getDeviceInfo().abis));
        map.put("cpuABI", LibKit.getDeviceInfo().abi);
        map.put("sysVer", LibKit.getDeviceInfo().systemVersion);
        map.put("short_message", shortMsg);
        // commonParams goes in last, so its entries override every field set above.
        map.putAll(commonParams);
        upload(map);
    }

}
