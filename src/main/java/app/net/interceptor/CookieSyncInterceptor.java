/*
 * After each request completes, hands CookieSync the cookies the shared HTTP client's cookie jar
 * holds for the API base URL, then returns the response unchanged.
 */
package app.net.interceptor;

import com.telmetix.client.App;

import app.config.ServerConfig;
import app.tracking7.CookieSync;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CookieSyncInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        Response response = chain.proceed(originalRequest);
        // Runs for every response, whatever its URL or status; an exception from proceed skips it.
        CookieSync.syncCookies(loadCookies());

        return response;
    }

    List<Cookie> loadCookies() {
        // An unparsable base URL gives an empty list, and syncCookies is still called with it.
        HttpUrl httpUrl = HttpUrl.parse(ServerConfig.apiBaseUrl);
        if (httpUrl == null) {
            return new ArrayList<>();
        } else {
            // Reads from the cookie jar of App's HTTP client, not from this response's headers.
            return App.getInstance().getHttpClient().cookieJar().loadForRequest(httpUrl);
        }
    }
}
