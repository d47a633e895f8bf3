/*
 * Fetches the Google advertising ID off the main thread through AppExecutor. It hands the ID and
 * the limit-ad-tracking flag to the callback on that worker thread, not on the caller's thread.
 * Any exception, including one thrown inside the callback, is only logged.
 */
package app.util;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import app.logging.Logger;
import util.AppExecutor;

public class AdIdHelper {

    /**
     * 获取Google广告id
     */
    public static void fetchAdvertisingId(final Context context, final AdIdCallback callback) {

        AppExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    //这里避免主线程操作
                    AdvertisingIdClient.Info idInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
                    // These defaults are used when the client returns no info: an empty ID, with
                    // tracking treated as limited.
                    String advertId = "";
                    boolean limitAdTracking = true;
                    if (idInfo != null) {
                        advertId = idInfo.getId();
                        limitAdTracking = idInfo.isLimitAdTrackingEnabled();
                    }

                    if (callback != null) {
                        callback.onAdIdReceived(advertId, limitAdTracking);
                    }

                } catch (Exception e) {
                    Logger.log("getGoogleAdId", e.toString());
                }
            }
        });
    }

    public interface AdIdCallback {

        void onAdIdReceived(String adId, boolean limitAdTracking);
    }

}
