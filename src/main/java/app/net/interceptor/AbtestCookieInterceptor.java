/*
 * Watches responses for a _paypalAbtestCm cookie and reports its value as a test_version through
 * Analytics. The request always proceeds first, and the same response is returned unchanged.
 * Reporting happens only for URLs containing one of the paths in excludedPaths, only on successful
 * responses, and at most once per response. Any exception during inspection is logged and does not
 * affect the response.
 */
package app.net.interceptor;

import app.logging.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.tracking2.Analytics;
import page.AppContext;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 从cookie中读取_paypalAbtestCm 上报
 */
public class AbtestCookieInterceptor implements Interceptor {
    /**
     * Filled once in the static block; intercept reports only for URLs containing one of these
     * paths.
     */
    private static List<String> excludedPaths = new ArrayList<>();

    static {
        excludedPaths.clear();
        excludedPaths.add("/api/shopcart/appCheckOrder/");
        excludedPaths.add("/api/account/orderDetailApp/");
    }

    /**
     * Substring match against the full URL string, host and query included. An exception during
     * matching is logged and counted as a match.
     */
    public boolean containsExcludedPath(String path) {
        try {
            for (int i = 0; i < excludedPaths.size(); i++) {
                if (path.contains(excludedPaths.get(i))) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
            return true;
        }
        return false;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // The request is sent before any check, so this interceptor never changes or blocks it.
        Response response = chain.proceed(originalRequest);

        try {
            if (!containsExcludedPath(originalRequest.url().url().toString())) {
                return response;
            }
            if (response.isSuccessful()) {
                List<String> cookies = response.headers().values("Set-Cookie");
                for (String cookie : cookies) {
                    //"_paypalAbtestCm"存在且没有被删除
                    if (cookie.contains("_paypalAbtestCm") && !cookie.contains("deleted")) {
                        String[] cookieArray = cookie.split(";");
                        // Takes the text after the first '=' of the first ';' segment, so
                        // "_paypalAbtestCm=B; Path=/" gives "B". A segment with no value after '='
                        // throws, and the catch below logs it.
                        String testVersion = cookieArray[0].split("=")[1];
                        HashMap<String, String> params = new HashMap<>();
                        params.put("test_version", testVersion);
                        // The result callbacks are empty, so the report is fire-and-forget.
                        Analytics.sendPageEvent(params, AppContext.AB_TEST_URL, new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, retrofit2.Response<String> response) {
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                            }
                        });
                        // Only the first matching cookie is reported.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
        return response;
    }
}
