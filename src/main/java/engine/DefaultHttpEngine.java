package engine;

import com.lzy.okgo.model.HttpMethod;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.telmetix.client.network.callback.HttpCallback;
import com.telmetix.client.network.response.HttpResponse;

import java.util.Map;

import app.network.callback.StringCallback;
import cynefen.RequestDispatcher;

/**
 * Sends the requests that are not ApiRequests calls (Flutter pages, photo search, tests of a
 * payment) on the app's HTTP client, so that they carry its cookies and headers.
 */
public class DefaultHttpEngine {

    /**
     * Sends the params as a form (POST) or a query (GET). A reply with a 2xx code goes to
     * onResponse with its body text; anything else goes to onError with the HTTP message. onFinish
     * comes last.
     */
    public void send(HttpMethod method, String url, Map<String, String> params, Object tag, final HttpCallback<String> callback) {
        HttpParams httpParams = new HttpParams();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                httpParams.put(entry.getKey(), entry.getValue());
            }
        }
        RequestDispatcher.dispatch(method, url, httpParams, tag, new StringCallback() {
            private final HttpResponse response = new HttpResponse();

            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(Response<String> reply) {
                response.code = reply.getCode();
                response.body = reply.getBody();
                response.message = reply.getMessage();
                if (reply.isSuccessful()) {
                    response.data = reply.getBody();
                    callback.onResponse(reply.getBody(), response);
                } else {
                    callback.onError(response, new Exception(reply.getCode() + ":" + reply.getMessage()));
                }
            }

            @Override
            public void onError(Response<String> reply) {
                response.code = reply.getCode();
                response.message = reply.getException() == null ? reply.getMessage() : reply.getException().getMessage();
                callback.onError(response, reply.getException());
            }

            @Override
            public void onFinish() {
                callback.onFinish(response);
            }
        });
    }
}
