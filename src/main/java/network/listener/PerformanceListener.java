/*
 * Times each request with a Firebase Performance trace named after its path, started when the
 * request begins and stopped on response or error. Traces sit in a static SparseArray keyed by the
 * request's hashCode and shared by all instances. A request must therefore keep the same hashCode
 * from start to finish for its trace to be found and stopped.
 */
package network.listener;

import android.util.SparseArray;

import com.google.firebase.perf.metrics.Trace;

import app.network2.ApiRequestTask;
import app.util.TraceUtils;
import apiresult.ApiResult;

public class PerformanceListener extends RequestListener {


    @Override
    public boolean shouldHandle(ApiRequestTask<?> request) {
        return true;
    }

    private static SparseArray<Trace> traces = new SparseArray<>();

    @Override
    public void handleError(ApiRequestTask<?> request, Throwable throwable) {

        int hash = request.hashCode();
        // Stops and removes only a trace that was stored; when startTrace returned null, nothing
        // was stored and nothing happens here.
        if (traces.get(hash) != null) {
            TraceUtils.stopTrace(traces.get(hash));
            traces.remove(hash);
        }
    }

    @Override
    public void handleStart(ApiRequestTask<?> request) {

        int hash = request.hashCode();
        Trace trace = TraceUtils.startTrace(request.getPath());
        if (trace != null) {
            traces.put(hash, trace);
        }
    }

    @Override
    public void handleResponse(ApiRequestTask<?> request, ApiResult<?> apiResult) {

        int hash = request.hashCode();
        if (traces.get(hash) != null) {
            TraceUtils.stopTrace(traces.get(hash));
            traces.remove(hash);
        }
    }

    /**
     * Returns the live shared array itself, not a copy.
     */
    public static SparseArray<Trace> getTraces() {
        return traces;
    }
}
