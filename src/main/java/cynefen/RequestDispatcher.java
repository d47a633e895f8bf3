/*
 * Sends an HTTP request through RequestFactory: dispatch picks the builder matching the method,
 * attaches an optional tag and parameters, and executes the request with the caller's callback.
 */
package cynefen;

import app.network.callback.BaseCallback;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.base.Request;

import request.RequestFactory;

public class RequestDispatcher {

    public static <T> void dispatch(
            HttpMethod method,
            String url,
            HttpParams params,
            Object tag,
            BaseCallback<T> callback
    ) {

        Request request;

        // Any method not listed here, including null, falls back to GET.
        if (method == HttpMethod.GET) request = RequestFactory.get(url);
        else if (method == HttpMethod.POST) request = RequestFactory.post(url);
        else if (method == HttpMethod.PUT) request = RequestFactory.put(url);
        else if (method == HttpMethod.DELETE) request = RequestFactory.delete(url);
        else if (method == HttpMethod.HEAD) request = RequestFactory.head(url);
        else if (method == HttpMethod.PATCH) request = RequestFactory.patch(url);
        else if (method == HttpMethod.OPTIONS) request = RequestFactory.options(url);
        else if (method == HttpMethod.TRACE) request = RequestFactory.trace(url);
        else request = RequestFactory.get(url);

        // A null tag or null params is skipped rather than passed on, so callers may leave either
        // out.
        if (tag != null) request.tag(tag);
        if (params != null) request.params(params);

        request.execute(callback);
    }
}
