package cookie;

import android.content.Context;

import app.network.ApiService;
import cookie.cache.CachedCookieJar;
import cookie.jar.CookieStore;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * The shared cookie store of the app (cookie.jar.CookieStore, kept across starts) and the HTTP
 * service that the analytics and logging uploads go through, which sends and keeps those cookies.
 * init() binds it to the app; interceptors and headers added later apply to the next service.
 */
public class CookieJar2 {

    private static final CookieJar2 INSTANCE = new CookieJar2();

    private Context context;
    private final List<Interceptor> interceptors = new ArrayList<>();
    private final Map<String, String> headers = new LinkedHashMap<>();
    private ApiService service;

    public static CookieJar2 getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        service = null;
    }

    private CookieStore store() {
        if (context == null) {
            throw new IllegalStateException("CookieJar2.init has not been called");
        }
        return CookieStore.getInstance(context);
    }

    public synchronized void addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        service = null;
    }

    /**
     * A header that every upload carries, e.g. User-Agent.
     */
    public synchronized void addHeader(String name, String value) {
        headers.put(name, value);
        service = null;
    }

    public CachedCookieJar getCookieJar() {
        return store().getCookieJar();
    }

    public CachedCookieJar getCookieCache() {
        return getCookieJar();
    }

    public CachedCookieJar getCookieStore() {
        return getCookieJar();
    }

    /**
     * The cookies that a request to the URL carries; none for a URL that doesn't parse.
     */
    public List<Cookie> getCookies(String url) {
        List<Cookie> cookies = store().getCookiesForUrl(url);
        return cookies == null ? new ArrayList<>() : cookies;
    }

    public List<Cookie> getCookies(HttpUrl url) {
        return getCookieJar().loadForRequest(url);
    }

    public List<Cookie> getCookiesForUrl(String url) {
        return getCookies(url);
    }

    public List<Cookie> getAllCookies() {
        return store().getAllCookies();
    }

    public void addCookie(Cookie cookie) {
        store().saveCookie(cookie);
    }

    public void saveCookie(Cookie cookie) {
        store().saveCookie(cookie);
    }

    public void addCookies(List<Cookie> cookies) {
        store().saveCookies(cookies);
    }

    /**
     * The upload service, on a client that keeps the shared cookies.
     */
    public static ApiService getService() {
        return INSTANCE.service();
    }

    private synchronized ApiService service() {
        if (service == null) {
            OkHttpClient.Builder client = new OkHttpClient.Builder().cookieJar(getCookieJar());
            final Map<String, String> fixedHeaders = new LinkedHashMap<>(headers);
            client.addInterceptor(chain -> {
                Request.Builder request = chain.request().newBuilder();
                for (Map.Entry<String, String> header : fixedHeaders.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
                return chain.proceed(request.build());
            });
            for (Interceptor interceptor : interceptors) {
                client.addInterceptor(interceptor);
            }
            // Every call names its full URL; the base only completes the builder.
            service = new Retrofit.Builder()
                    .baseUrl("http://localhost/")
                    .client(client.build())
                    .addConverterFactory(new TextConverterFactory())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * Reads the replies of the service as text.
     */
    private static class TextConverterFactory extends Converter.Factory {
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            if (type != String.class) {
                return null;
            }
            return (Converter<ResponseBody, String>) body -> {
                try {
                    return body.string();
                } finally {
                    body.close();
                }
            };
        }
    }
}
