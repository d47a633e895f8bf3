/*
 * Static registry that sends each request event to every registered listener in list order;
 * listeners are added directly to the public list. An exception from one listener propagates and
 * skips the listeners after it.
 */
package network.listener;

import app.network2.ApiRequestTask;
import apiresult.ApiResult;

import java.util.ArrayList;

public class RequestListeners {
    public static final ArrayList<RequestListener> listeners = new ArrayList<>();

    public static void notifyError(ApiRequestTask<?> request, Throwable throwable) {
        for (RequestListener listener : listeners) {
            listener.onError(request, throwable);
        }
    }

    public static void notifyStart(ApiRequestTask<?> request) {
        for (RequestListener listener : listeners) {
            listener.onStart(request);
        }
    }

    public static void notifyResponse(ApiRequestTask<?> request, ApiResult<?> apiResult) {
        for (RequestListener listener : listeners) {
            listener.onResponse(request, apiResult);
        }
    }

    /**
     * Returns the same list as the public field, so adding through either changes the one
     * registry.
     */
    public static ArrayList<RequestListener> getListeners() {
        return listeners;
    }
}
