/*
 * Filters, batches and distributes per-request timing records. report screens each record and
 * enqueues it; enqueue notifies the listener per record and flushes once the batch size is
 * reached. flush also runs on a repeating timer and whenever the app goes to the background. It
 * hands a copy of the pending batch to upload and to the listener before clearing it. A single
 * instance exists, created on the first getInstance call.
 */
package net.ixredor;

import android.net.Uri;
import android.text.TextUtils;

import app.context.LibKit;
import stats.RequestMetrics;
import com.google.gson.Gson;
import lifecycle.LifecycleRegistry;
import callbacks.ActivityListener;
import app.logging.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MetricsReporter {
    public interface ReportListener {
        void onRecord(RequestMetrics metrics);

        void onBatch(List<RequestMetrics> metrics);
    }

    private final String baseUrl = "https://dc.shopone.example";
    private final String bipreUrl = "https://bipre.shopone.example";
    private final String betaUrl = "https://bibeta.shopone.example";
    /**
     * Timer period in milliseconds, and the pending count that forces an early flush; with a size
     * of 5, the fifth queued record triggers a flush.
     */
    private int batchIntervalMs = 15000;
    private int batchSize = 5;
    private final Gson gson = new Gson();
    private final List<RequestMetrics> pending = new ArrayList<>();
    private final List<String> hostMarkers = new ArrayList<>();
    private final List<String> excludedHosts = new ArrayList<>();
    private boolean enabled = true;
    private ReportListener listener;

    private MetricsReporter() {
        initHosts();
        startTimer();

        LifecycleRegistry.addListener(new ActivityListener() {
            @Override
            public void onForeground() {

            }

            @Override
            public void onBackground() {
                onSdkReady();
            }
        });
    }

    public static MetricsReporter getInstance() {

        return InstanceHolder.INSTANCE;
    }

    /**
     * A throwing onRecord is only logged, so the record is still queued. Being synchronized with
     * flush keeps the timer thread and callers from interleaving on pending.
     */
    private synchronized void enqueue(RequestMetrics metrics) {
        if (listener != null) {
            try {
                listener.onRecord(metrics);
            } catch (Exception ex) {
                Logger.logError(ex);
            }
        }
        pending.add(metrics);
        if (pending.size() >= batchSize) {
            flush();
        }
    }

    private boolean isExcludedHost(String url) {
        for (String host : excludedHosts) {
            if (url.contains(host)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks the suffix of the whole URL, so a query string hides the extension; a URL ending in
     * .png?w=1 is not treated as an image.
     */
    private boolean isImageUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".webp") || url.endsWith(".png") || url.endsWith(".gif"));
    }

    /**
     * Upload and the listener each get their own copy, so clearing pending afterwards leaves their
     * lists intact. An empty queue does nothing.
     */
    private synchronized void flush() {

        if (pending.size() > 0) {

            upload(new ArrayList<RequestMetrics>(pending));
            if (listener != null) {
                listener.onBatch(new ArrayList<RequestMetrics>(pending));
            }
            pending.clear();
        }
    }

    private void upload(List<RequestMetrics> metrics) {
    }

    private void initHosts() {
        excludedHosts.add("rec.shopone.example");
        excludedHosts.add("recbeta.shopone.example");
        excludedHosts.add("dc.shopone.example");
        excludedHosts.add("dcbeta.shopone.example");
        excludedHosts.add("bi.shopone.example");
        excludedHosts.add("bibeta.shopone.example");

        excludedHosts.add("clt.shopone.example");
        excludedHosts.add("clt2.shopone.example");
        excludedHosts.add("cltbeta.shopone.example");
        excludedHosts.add("appanalysis.shopone.example");
        excludedHosts.add("microservicebeta.shopone.example");
        excludedHosts.add("sysclt.shopone.example");
        excludedHosts.add("syscltbeta.shopone.example");
        // In debug builds, any URL containing beta anywhere, not just in the host, is excluded,
        // because isExcludedHost matches substrings of the full URL.
        if (LibKit.isDebugMode()) {
            excludedHosts.add("beta");
        }
        hostMarkers.add(".shopone.");
        hostMarkers.add(".shoptwo.");
        hostMarkers.add(".shopthree.");
        hostMarkers.add(".shopfour.");
        hostMarkers.add(".shopfive.");
    }

    private void startTimer() {
        Timer timer = new Timer();

        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                flush();
            }
        };
        // The first flush comes after one interval, then it repeats at the same period.
        timer.schedule(task, batchIntervalMs, batchIntervalMs);
    }

    /**
     * Only the parsed host is tested, against the dot-wrapped markers, so a marker in the path or
     * query does not count. A null host, a parse failure or an empty URL gives false.
     */
    public boolean isAllowedUrl(String url) {
        if (!TextUtils.isEmpty(url)) {

            try {
                Uri uri = Uri.parse(url);
                String domain = uri.getHost();
                if (domain != null && hostMarkers.size() > 0) {

                    for (String host : hostMarkers) {
                        if (domain.contains(host)) {
                            return true;
                        }
                    }
                }

            } catch (Exception ex) {
                Logger.logError(ex);
            }
        }
        return false;
    }

    /**
     * Every check must pass; the null and empty checks come first because they guard the string
     * tests after them.
     */
    public void report(RequestMetrics metrics) {
        if (enabled &&
                metrics != null &&
                !TextUtils.isEmpty(metrics.url) &&
                isAllowedUrl(metrics.url) &&
                !isImageUrl(metrics.url) &&
                !isExcludedHost(metrics.url) ) {
            enqueue(metrics);
        }
    }


    public MetricsReporter setListener(ReportListener listener) {
        this.listener = listener;
        return this;
    }

    public void onSdkReady() {
        flush();
    }

    /**
     * The holder class delays construction, and with it the timer and lifecycle hook, until the
     * first getInstance call; class initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        private static final MetricsReporter INSTANCE = new MetricsReporter();
    }
}
