/*
 * Adds shared query parameters to every outgoing API request at start. It accepts every request
 * and creates an empty parameter map when the request has none. It then adds values drawn from the
 * server base URL, the request path, the app channel and the app locale. The error and response
 * hooks do nothing.
 */
package network.listener;

import android.text.TextUtils;

import com.lzy.okgo.model.HttpParams;

import app.config.AppState;
import app.config.ServerConfig;
import app.feed.LocaleConfig;
import app.network2.ApiRequestTask;
import app.util.CookieUtils;
import apiresult.ApiResult;

import java.util.HashMap;

import okhttp3.Cookie;

public class HeaderListener extends RequestListener {


    @Override
    public boolean shouldHandle(ApiRequestTask<?> request) {
        return true;
    }

    @Override
    public void handleStart(ApiRequestTask<?> request) {
        // Supplies an empty map when the request carries no query parameters, before its params
        // are fetched and written below.
        if (request.getQueryParams() == null) {
            request.withParams(new HashMap<>());
        }
        HttpParams params = request.getParams();

        // zmkm=1 is added only when the base URL contains one of these four substrings.
        if (ServerConfig.apiBaseUrl.contains("androidbeta5") || ServerConfig.apiBaseUrl.contains("androidbeta6") || ServerConfig.apiBaseUrl.contains("iosbeta5") || ServerConfig.apiBaseUrl.contains("preandroidbeta4")) {
            params.put("zmkm", "1");
        }
        String path = request.getPath();
        // Path matches are exact strings, so a different query string or trailing slash misses.
        // These paths get currency_cdn, which is the app currency or, when that is empty, the
        // default currency for the current locale. When a country is set and the cookie exists,
        // they also get the default_rule_country cookie value.
        if ("/api/category/display".equals(path) ||
                "/api/newarrival/display/".equals(path) ||
                "/api/newarrival/solrDisplay/".equals(path) ||
                "/api/topseller/topsellList/".equals(path) ||
                "/api/clearance/getSpecialsProduct/".equals(path) ||
                "/api/brand/display/".equals(path) ||
                "/api/index/index/".equals(path) ||
                "/api/index/indexNew/".equals(path) ||
                "/api/product/appIndex?is_new=2".equals(path) ||
                "/api/gift/getRecommendCategories/".equals(path) ||
                "/api/brand/index/".equals(path) ||
                "/api/newarrival/newarrivalRecommend/".equals(path) ||
                "/api/newarrival/solrDisplay/?zmkm=1".equals(path) ||
                "/api/collection/ajax_ranklist/".equals(path)
        ) {

            String currency = AppState.getInstance().getCurrency();
            params.put("currency_cdn", TextUtils.isEmpty(currency) ?
                    LocaleConfig.currencyByLocale.get(AppState.getInstance().locale) : currency);
            if (AppState.getInstance().country != null) {
                Cookie ruleCountryCookie = CookieUtils.getCookie(ServerConfig.apiBaseUrl, "default_rule_country");
                if (ruleCountryCookie != null) {
                    params.put("default_rule_country_cdn", ruleCountryCookie.value());
                }
            }
        }
        // Sent on every request, whatever the path.
        params.put("api-version", AppState.getInstance().apiVersion);

        String appChannel = AppState.getInstance().getChannel();
        // appChannel is added only when the channel is exactly AppGallery and the path is one of
        // this list.
        if ("AppGallery".equals(appChannel) &&
                ("/api/category/getAppCategoryList/".equals(path)
                        || "/api/index/showRecommendation/".equals(path)
                        || "/api/search/display/".equals(path)
                        || "/api/shopcart/appPaySuccessRender/".equals(path)
                        || "/api/shopcart/shopcartRecommandProducts/".equals(path)
                        || "/api/ajax/getCategoryProducts/".equals(path)
                        || "/api/category/display".equals(path)
                        || "/api/topseller/topsellList/".equals(path)
                        || "/api/clearance/clearance/".equals(path)
                        || "/api/newarrival/solrDisplay/?zmkm=1".equals(path))
        ) {

            params.put("appChannel", appChannel);
        }
        String appLocale = AppState.getInstance().locale;
        // en-SEA is sent as en-GB; any other locale is passed unchanged.
        HashMap<String, String> map = new HashMap<>();
        map.put("en-SEA", "en-GB");
        if (map.containsKey(appLocale)) {
            params.put("lang", map.get(appLocale));
        } else {
            params.put("lang", AppState.getInstance().locale);
        }
    }

    @Override
    public void handleError(ApiRequestTask<?> request, Throwable throwable) {

    }

    @Override
    public void handleResponse(ApiRequestTask<?> request, ApiResult<?> apiResult) {

    }
}
