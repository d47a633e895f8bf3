/*
 * Adds tracking query parameters from an AppContext to a link. buildAttributedUrl falls back to
 * the context's default URL and passes the URL through PageNameMapper before calling
 * appendAttribution. appendAttribution appends the UTM parameters, then each non-empty product,
 * category, keyword, brand, bid and position value, in that fixed order.
 */
package app.tracking7;

import android.text.TextUtils;

import page.AppContext;
import url.UrlParams;
import app.tracking3.PageNameMapper;

import org.apache.commons.lang3.StringUtils;

public class UrlAttribution {
    /**
     * 工具类：给URL加追踪参数
     */
    public static String appendAttribution(String realUrl, AppContext mAppContextElement) {
        // With a null context and an empty URL there is no fallback, so the empty-string return
        // below applies.
        if (TextUtils.isEmpty(realUrl) && mAppContextElement != null) {
            realUrl = mAppContextElement.getDefaultUrl();
        }
        if (TextUtils.isEmpty(realUrl)) {
            return "";
        }
        // A URL that already contains the text "Attribution" is returned unchanged, and no
        // parameter is added to it.
        if (!TextUtils.isEmpty(realUrl) && realUrl.contains("Attribution")) {
            return realUrl;
        }
        if (mAppContextElement != null) {
            if (mAppContextElement.getUtmParams() != null) {
                realUrl = UrlParams.addParams(realUrl, mAppContextElement.getUtmParams());
            }
            if (StringUtils.isNotEmpty(mAppContextElement.getProdId())) {
                realUrl = UrlParams.addParam(realUrl, "prod_id", mAppContextElement.getProdId());
            }
            if (StringUtils.isNotEmpty(mAppContextElement.getCategoryId())) {
                realUrl = UrlParams.addParam(realUrl, "c_id", mAppContextElement.getCategoryId());
            }
            if (StringUtils.isNotEmpty(mAppContextElement.getKeyword())) {
                realUrl = UrlParams.addParam(realUrl, "keyword", mAppContextElement.getKeyword());
            }
            if (StringUtils.isNotEmpty(mAppContextElement.getBrandId())) {
                realUrl = UrlParams.addParam(realUrl, "br_id", mAppContextElement.getBrandId());
            }
            if (StringUtils.isNotEmpty(mAppContextElement.getBidId())) {
                realUrl = UrlParams.addParam(realUrl, "bid", mAppContextElement.getBidId());
            }
            // Unlike the fields above, r_position is checked with isNotBlank, so a whitespace-only
            // position is skipped as well.
            if (StringUtils.isNotBlank(mAppContextElement.getRPosition())) {
                realUrl = UrlParams.addParam(realUrl, "r_position", mAppContextElement.getRPosition());
            }
        }
        return realUrl;
    }

    /**
     * 先对URL做页面名映射，再拼接追踪参数
     *
     * @param url 可以为空，为空时使用 ele 的 defaultUrl
     * @param ele 可以为空
     */
    public static String buildAttributedUrl(String url, AppContext ele) {
        // When both are absent it returns an empty string without consulting PageNameMapper.
        if (TextUtils.isEmpty(url) && ele == null) return "";
        if (TextUtils.isEmpty(url) && ele != null) {
            url = ele.getDefaultUrl();
        }
        // Mapping runs first, so the "Attribution" check and the parameters apply to the mapped
        // URL.
        return appendAttribution(PageNameMapper.getInstance().mapPageName(url), ele);
    }
}
