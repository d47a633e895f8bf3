package cookiefilter;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * A rule of a cookie jar (cookie.cache.CachedCookieJar) for the URLs it matches: it may change the
 * cookies sent to them, and may add cookies of its own when they send some.
 */
public interface CookieFilter {

    boolean matches(String url);

    /**
     * The cookies to send instead of the given ones.
     */
    List<Cookie> filterLoaded(List<Cookie> cookies);

    /**
     * Cookies to keep as well as those the URL sent, or null for none.
     */
    List<Cookie> filterSaved(HttpUrl url, List<Cookie> cookies);
}
