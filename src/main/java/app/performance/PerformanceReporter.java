/*
 * Turns each recorded request timing into a parameter set and posts it through the Retrofit
 * performance service. onRecord ignores null metrics, buildParams copies the fields as strings and
 * strips three keys, and sendPerformance sends the request asynchronously, discarding both the
 * response and any failure.
 */
package app.performance;

import request.RequestMetrics;

import net.ixredor.MetricsReporter;

import network.RetrofitProvider;

import androidx.annotation.NonNull;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PerformanceReporter implements MetricsReporter.ReportListener{

    private void sendPerformance(PerformanceParams params) {
        // Both callbacks are empty, so a failed upload is neither retried nor logged.
        RetrofitProvider.getPerformanceService().post("performance", params.getParams(), new Callback<String>() {
            @Override
            public void onFailure(@NonNull Call<String> call, @NonNull Throwable t) { }
            @Override
            public void onResponse(@NonNull Call<String> call, @NonNull Response<String> response) { }
        });
    }

    private PerformanceParams buildParams(RequestMetrics requestMetrics) {
        PerformanceParams params = new PerformanceParams();
        // Appending an empty string turns each value into text; a null reference field becomes the
        // string null.
        params.put("dns", requestMetrics.dnsTime + "");
        params.put("tcp", requestMetrics.tcpTime + "");
        params.put("ssl", requestMetrics.sslTime + "");
        params.put("ttfb", requestMetrics.ttfbTime + "");
        params.put("firstbyte", requestMetrics.firstByteTime + "");
        params.put("trans", requestMetrics.transTime + "");
        params.put("fpt", requestMetrics.fptTime + "");
        params.put("page_group_name", requestMetrics.pageGroupName + "");
        params.put("visit_page", requestMetrics.visitPage + "");
        // These keys are taken out so they are not sent with the timings.
        params.remove("bglang");
        params.remove("union_id");
        params.remove("customers_id");

        return params;
    }

    @Override
    public void onRecord(RequestMetrics requestMetrics) {
        if (requestMetrics != null) {
            sendPerformance(buildParams(requestMetrics));
        }
    }

    @Override
    public void onBatch(List<RequestMetrics> list) {

    }
}
