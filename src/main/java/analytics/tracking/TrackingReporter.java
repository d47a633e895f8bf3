/*
 * Posts tracking events to two endpoints with Retrofit callbacks and reports any unsuccessful
 * response or transport failure to ErrorLogger along with the parameters that were sent.
 * sendVisitEvent copies the parameters, drops empty values and adds timing, cache-status and
 * release fields before posting to VisualTrackApi. sendCollectEvent posts the map from getParams,
 * without changes, to CollectApi. Both build a short label from the event type that prefixes the
 * error text.
 */
package analytics.tracking;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.context.LibKit;
import app.database2.SpmDao;
import app.tracking5.TrackingParams;
import net.track.CollectApi;
import net.track.VisualTrackApi;
import quatatec.QuataTecRequest;

import tools.ErrorLogger;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackingReporter {

    public void sendVisitEvent(String tp, TrackingParams params) {
        Map<String, String> finalParams = params.getParams();
        // The copy keeps the caller's params unchanged, and the loop walks the original map while
        // removing from the copy, so no map is modified during its own iteration.
        Map<String, String> newParams = new HashMap<>(finalParams);
        for (Map.Entry<String, String> entry : finalParams.entrySet()) {
            // Null and empty values are both dropped; e.g. {a:"1", b:""} leaves only a before the
            // extra fields are added.
            if (entry.getValue() == null || TextUtils.isEmpty(entry.getValue())) {
                newParams.remove(entry.getKey());
            }
        }

        newParams.put("zst", QuataTecRequest.getInstance().getStartTime());
        newParams.put("zet", QuataTecRequest.getInstance().getEndTime());

        // The cache-status field is added only when a context is available.
        if (LibKit.getContext() != null) {
            newParams.put("spm_c_s", String.valueOf(SpmDao.getInstance(LibKit.getContext()).getCacheStatus()));
        }

        // zv is sent only when a release time is set.
        if (!TextUtils.isEmpty(QuataTecRequest.getInstance().getLastReleaseTime())) {
            newParams.put("zv", QuataTecRequest.getInstance().getLastReleaseTime());
        }

        String msg = "";
        if ("appVisit".equals(tp)) {
            msg += "浏览";
        } else if ("banner".equals(tp)) {
            msg += "曝光";
        }

        // label is a final copy of msg so the anonymous callback can capture it; types other than
        // the two checked give an empty label.
        String label = msg;
        VisualTrackApi.getInstance().post(tp, newParams, new Callback<String>() {
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) {
                if (!response.isSuccessful()) {
                    ErrorLogger.report("VisualTrack", label + "采集失败-error." + response.code(), newParams);
                }
            }
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) {
                ErrorLogger.report("VisualTrack", label + "采集失败-error.-1，" + t.getMessage(), newParams);
            }
        });
    }

    public void sendCollectEvent(String tp, TrackingParams params) {
        String msg = "";
        // Unlike sendVisitEvent, this posts the map from getParams with no filtering and no added
        // fields.
        Map<String, String> newParams = params.getParams();
        if ("view".equals(tp)) {
            msg += "浏览";
        } else if ("banner".equals(tp)) {
            String ac = newParams.get("ac");
            // ac equal to "show" picks the first label; any other value, including a missing one,
            // picks the second.
            if ("show".equals(ac)) {
                msg += "曝光";
            } else {
                msg += "点击";
            }
        }
        String label = msg;
        CollectApi.getInstance().post(tp, newParams, new Callback<String>() {
            @Override
            public void onResponse(@NotNull Call<String> call, @NotNull Response<String> response) {
                if (!response.isSuccessful()) {
                    ErrorLogger.report("Collect_2", label + "采集失败，" + response.code(), newParams);
                }
            }
            @Override
            public void onFailure(@NotNull Call<String> call, @NotNull Throwable t) {
                ErrorLogger.report("Collect_2", label + "采集失败，-1，" + t.getMessage(), newParams);
            }
        });
    }

}
