package request;

import android.app.Application;
import android.net.Uri;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.request.DeleteRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.HeadRequest;
import com.lzy.okgo.request.OptionsRequest;
import com.lzy.okgo.request.PatchRequest;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.PutRequest;
import com.lzy.okgo.request.TraceRequest;

import java.util.concurrent.TimeUnit;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

/**
 * The app's HTTP engine: gathers the settings of the one OkHttp client that every request runs on
 * (timeouts, interceptors, cookie jar, retries), builds it and hands it to OkGo, makes the
 * requests, and cancels them by tag.
 */
public class RequestFactory {

    private static final RequestFactory INSTANCE = new RequestFactory();

    private OkHttpClient.Builder builder = new OkHttpClient.Builder();
    private final HttpParams commonParams = new HttpParams();
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private int retryCount = 3;

    public static RequestFactory getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the settings over for a new client.
     */
    public RequestFactory init(Application application) {
        builder = new OkHttpClient.Builder();
        commonParams.urlParamsMap.clear();
        return this;
    }

    public RequestFactory connectTimeout(long millis) {
        builder.connectTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public RequestFactory readTimeout(long millis) {
        builder.readTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    public RequestFactory writeTimeout(long millis) {
        builder.writeTimeout(millis, TimeUnit.MILLISECONDS);
        return this;
    }

    /**
     * Takes the query parameters of the URL as the parameters every request carries (see
     * params.CommonParamsInterceptor); a URL without a query sets none.
     */
    public RequestFactory setCommonParams(String url) {
        commonParams.urlParamsMap.clear();
        if (url != null) {
            Uri uri = Uri.parse(url);
            if (!uri.isOpaque()) {
                for (String name : uri.getQueryParameterNames()) {
                    commonParams.put(name, uri.getQueryParameter(name));
                }
            }
        }
        return this;
    }

    public HttpParams getCommonParams() {
        return commonParams;
    }

    public RequestFactory setCacheMode(CacheMode cacheMode) {
        this.cacheMode = cacheMode;
        return this;
    }

    /**
     * How long a cached reply stays good, -1 for ever. OkGo here keeps no cache, so every cache
     * mode sends the request and there is nothing to expire.
     */
    public RequestFactory setCacheTime(long cacheTime) {
        return this;
    }

    /**
     * How many times a request is sent again after a network failure.
     */
    public RequestFactory setRetryCount(int retryCount) {
        this.retryCount = retryCount;
        return this;
    }

    public RequestFactory addInterceptor(Interceptor interceptor) {
        builder.addInterceptor(interceptor);
        return this;
    }

    public RequestFactory setEventListenerFactory(EventListener.Factory factory) {
        builder.eventListenerFactory(factory);
        return this;
    }

    /**
     * Hands the cache mode and the retry count to the requests made from now on.
     */
    public RequestFactory setup() {
        OkGo.getInstance().setCacheMode(cacheMode).setRetryCount(retryCount);
        return this;
    }

    public OkHttpClient.Builder getOkHttpBuilder() {
        return builder;
    }

    /**
     * Builds the client from the settings and makes every request run on it.
     */
    public OkHttpClient build() {
        OkHttpClient client = builder.build();
        OkGo.getInstance().setOkHttpClient(client);
        return client;
    }

    /**
     * Cancels the queued and running requests made with this tag.
     */
    public void cancel(Object tag) {
        OkGo.getInstance().cancelTag(tag);
    }

    public static <T> GetRequest<T> get(String url) {
        return OkGo.get(url);
    }

    public static <T> PostRequest<T> post(String url) {
        return OkGo.post(url);
    }

    public static <T> PutRequest<T> put(String url) {
        return OkGo.put(url);
    }

    public static <T> DeleteRequest<T> delete(String url) {
        return OkGo.delete(url);
    }

    public static <T> HeadRequest<T> head(String url) {
        return OkGo.head(url);
    }

    public static <T> PatchRequest<T> patch(String url) {
        return OkGo.patch(url);
    }

    public static <T> OptionsRequest<T> options(String url) {
        return OkGo.options(url);
    }

    public static <T> TraceRequest<T> trace(String url) {
        return OkGo.trace(url);
    }
}
