/*
 * Times each phase of an OkHttp call and hands the result to MetricsReporter. FACTORY creates one
 * listener per call, and OkHttp then invokes the overridden callbacks. Each callback forwards a
 * fixed event name to recordEvent, which stamps the matching RequestMetrics field with
 * SystemClock.elapsedRealtime in milliseconds. When callEnd fires, reportMetrics turns those
 * timestamps into durations and passes the record on. Whether a call gets a timing listener at all
 * depends on LabelRegistry's enabled flag and host keys.
 */
package net.ixredor;

import android.os.SystemClock;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import stats.RequestMetrics;
import app.logging.Logger;
import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 监听器
 */
public class MetricsEventListener extends EventListener {
    /**
     * Ids come from a shared AtomicLong starting at 1, so concurrent calls get distinct,
     * increasing ids. Every call uses up an id, even one given an EmptyEventListener, so logged
     * ids can skip numbers. While the registry is disabled every call is timed; once it is
     * enabled, only URLs containing a registered host key are timed.
     */
    public static final Factory FACTORY = new Factory() {
        final AtomicLong counter = new AtomicLong(1);

        @Override
        public EventListener create(Call call) {
            long callId = counter.getAndIncrement();
            String url = call.request().url().toString();
            if(!LabelRegistry.isEnabled()) {
                return new MetricsEventListener(callId, call);
            }
            if(LabelRegistry.matchesHost(url)) {
                return new MetricsEventListener(callId, call);
            }
            return new EmptyEventListener();
        }
    };

    /**
     * Per-call record filled in by recordEvent and sent at callEnd; it is set in the constructor
     * and never reassigned.
     */
    private RequestMetrics metrics;
    private long callId;

    /**
     * The request tag is copied only when it is a String; any other tag type leaves it empty. The
     * log pads the id to four digits, so id 7 prints as 0007.
     */
    public MetricsEventListener(long calId, Call call) {
        callId = calId;
        metrics = new RequestMetrics();
        String tag = "";
        if (call.request().tag() instanceof String) {
            tag = call.request().tag().toString();
        }

        metrics.tag = tag;
        metrics.url = call.request().url().toString();
        metrics.label = LabelRegistry.labelFor(metrics.url);
        Logger.log("%04d %s%n tag: %s", calId, call.request().url(), tag);
    }

    /**
     * Timestamps that were never recorded stay 0, and elapsed clamps negative spans to 0, so a
     * missing end yields 0 instead of a negative duration. fetchDuration starts at dnsStart when
     * DNS was seen and at callStart otherwise. For example, callStart 1000, dnsStart 1010 and
     * responseBodyEnd 1250 give fetch 240 and call 250. waitDuration runs from connection
     * acquisition to responseBodyStart.
     */
    private void reportMetrics() {
        if (metrics == null) {
            return;
        }

        metrics.dnsDuration = elapsed(metrics.dnsEndTime, metrics.dnsStartTime);
        metrics.connectDuration = elapsed(metrics.connectEndTime, metrics.connectStartTime);
        metrics.secureConnectDuration = elapsed(metrics.secureConnectEndTime, metrics.secureConnectStartTime);
        metrics.waitDuration = elapsed(metrics.responseBodyStartTime, metrics.connectionAcquiredTime);
        if (metrics.dnsStartTime == 0) {
            metrics.fetchDuration = elapsed(metrics.responseBodyEndTime, metrics.callStartTime);
        } else {
            metrics.fetchDuration = elapsed(metrics.responseBodyEndTime, metrics.dnsStartTime);
        }
        metrics.responseDuration = elapsed(metrics.responseBodyEndTime, metrics.responseBodyStartTime);
        metrics.callDuration = elapsed(metrics.responseBodyEndTime, metrics.callStartTime);
        Logger.log("" + callId);
        Logger.log(metrics.toString());
        MetricsReporter.getInstance().report(metrics);
    }

    /**
     * Clamps at zero; for example, elapsed(0, 5000) returns 0 instead of -5000.
     */
    private long elapsed(long finish, long start) {
        return Math.max(finish - start, 0);
    }

    /**
     * Event names are matched against fixed strings, which must equal the names passed by the
     * callbacks below. Names with no case, such as callFailed, connectFailed and the header
     * events, are only logged and store nothing.
     */
    private void recordEvent(String event) {
        if (metrics == null) {
            return;
        }

        String log = callId + ":  " + event + " " + SystemClock.elapsedRealtime();
        Logger.log(log);
        long curr = SystemClock.elapsedRealtime();

        switch (event) {
            case "callStart":
                metrics.callStartTime = curr; break;
            case "dnsStart":
                metrics.dnsStartTime = curr; break;
            case "dnsEnd":
                metrics.dnsEndTime = curr; break;
            case "tcpConnectStart":
                metrics.connectStartTime = curr; break;
            case "tcpConnectEnd":
                metrics.connectEndTime = curr; break;
            case "sslSecureConnectStart":
                metrics.secureConnectStartTime = curr; break;
            case "sslSecureConnectEnd":
                metrics.secureConnectEndTime = curr; break;
            case "requestBodyStart":
                metrics.requestBodyStartTime = curr; break;
            case "requestBodyEnd":
                metrics.requestBodyEndTime = curr; break;
            case "responseBodyStart":
                metrics.responseBodyStartTime = curr; break;
            case "responseBodyEnd":
                metrics.responseBodyEndTime = curr; break;
            case "callEnd":
                metrics.callEndTime = curr; break;
            case "connectionAcquired":
                metrics.connectionAcquiredTime = curr; break;
            case "connectionReleased":
                metrics.connectionReleasedTime = curr; break;
            default:
                break;
        }
    }

    /**
     * This is the only place metrics are reported. recordEvent runs first so that callEndTime is
     * set before the record leaves. A call that ends in callFailed is logged but never reported.
     */
    @Override
    public void callEnd(Call call) {
        super.callEnd(call);
        recordEvent("callEnd");
        reportMetrics();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        recordEvent("callFailed");
    }

    @Override
    public void callStart(Call call) {
        super.callStart(call);
        recordEvent("callStart");
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        recordEvent("tcpConnectEnd");
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        recordEvent("connectFailed");
    }

    /**
     * Recorded as tcpConnectStart so that it pairs with tcpConnectEnd when connectDuration is
     * computed.
     */
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        super.connectStart(call, inetSocketAddress, proxy);
        recordEvent("tcpConnectStart");
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
        recordEvent("connectionAcquired");
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
        recordEvent("connectionReleased");
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        recordEvent("dnsEnd");
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        super.dnsStart(call, domainName);
        recordEvent("dnsStart");
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        super.requestBodyEnd(call, byteCount);
        recordEvent("requestBodyEnd");
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
        recordEvent("requestBodyStart");
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        super.requestHeadersEnd(call, request);
        recordEvent("requestHeadersEnd");
    }

    @Override
    public void requestHeadersStart(Call call) {
        super.requestHeadersStart(call);
        recordEvent("requestHeadersStart");
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        super.responseBodyEnd(call, byteCount);
        recordEvent("responseBodyEnd");
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
        recordEvent("responseBodyStart");
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        super.responseHeadersEnd(call, response);
        recordEvent("responseHeadersEnd");
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
        recordEvent("responseHeadersStart");
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
        recordEvent("sslSecureConnectEnd");
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
        recordEvent("sslSecureConnectStart");
    }

}
