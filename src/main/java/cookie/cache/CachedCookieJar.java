package cookie.cache;

import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cookiefilter.CookieFilter;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * A cookie jar that keeps its cookies in memory and, those that outlive the session, in the
 * persistor; expired cookies are dropped when they are read. Registered filters adjust the cookies
 * of the URLs they match.
 */
public class CachedCookieJar implements CookieJar {

    private final SetCookieCache cache;
    private final SharedPrefsCookiePersistor persistor;
    private final List<CookieFilter> filters = new CopyOnWriteArrayList<>();
    private final List<Cookie> removed = new ArrayList<>();

    public CachedCookieJar(SetCookieCache cache, SharedPrefsCookiePersistor persistor) {
        this.cache = cache;
        this.persistor = persistor;
        cache.addAll(persistor.loadAll());
    }

    public void register(CookieFilter filter) {
        filters.add(filter);
    }

    public void setCookieFilter(CookieFilter filter) {
        register(filter);
    }

    /**
     * Reads the cookies again from the persistor, after it was written directly; the session
     * cookies, which only memory holds, stay.
     */
    public synchronized void refresh() {
        List<Cookie> session = new ArrayList<>();
        for (Cookie cookie : cache) {
            if (!cookie.persistent()) {
                session.add(cookie);
            }
        }
        cache.clear();
        cache.addAll(session);
        cache.addAll(persistor.loadAll());
    }

    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        store(cookies);
        for (CookieFilter filter : filters) {
            if (filter.matches(url.toString())) {
                List<Cookie> extra = filter.filterSaved(url, cookies);
                if (extra != null && !extra.isEmpty()) {
                    store(extra);
                }
            }
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> valid = new ArrayList<>();
        List<Cookie> expired = new ArrayList<>();
        synchronized (this) {
            for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
                Cookie cookie = it.next();
                if (cookie.expiresAt() < System.currentTimeMillis()) {
                    expired.add(cookie);
                    it.remove();
                } else if (cookie.matches(url)) {
                    valid.add(cookie);
                }
            }
            persistor.removeAll(expired);
        }
        for (CookieFilter filter : filters) {
            if (filter.matches(url.toString())) {
                List<Cookie> filtered = filter.filterLoaded(valid);
                if (filtered != null) {
                    valid = filtered;
                }
            }
        }
        return valid;
    }

    /**
     * Every cookie held, expired or not.
     */
    public synchronized List<Cookie> getAll() {
        List<Cookie> all = new ArrayList<>();
        for (Cookie cookie : cache) {
            all.add(cookie);
        }
        return all;
    }

    /**
     * Takes the cookies out of memory; save() then takes them out of the persistor too.
     */
    public synchronized void removeAll(Collection<Cookie> cookies) {
        List<String> keys = new ArrayList<>();
        for (Cookie cookie : cookies) {
            keys.add(key(cookie));
        }
        for (Iterator<Cookie> it = cache.iterator(); it.hasNext(); ) {
            if (keys.contains(key(it.next()))) {
                it.remove();
            }
        }
        removed.addAll(cookies);
    }

    /**
     * Writes the held cookies that outlive the session to the persistor, and forgets the removed
     * ones there.
     */
    public synchronized void save() {
        persistor.removeAll(removed);
        removed.clear();
        persistor.saveAll(persistent(getAll()));
    }

    private synchronized void store(List<Cookie> cookies) {
        cache.addAll(cookies);
        persistor.saveAll(persistent(cookies));
    }

    private static List<Cookie> persistent(Collection<Cookie> cookies) {
        List<Cookie> persistent = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.persistent()) {
                persistent.add(cookie);
            }
        }
        return persistent;
    }

    private static String key(Cookie cookie) {
        return (cookie.secure() ? "https" : "http") + "://" + cookie.domain() + cookie.path() + "|" + cookie.name();
    }
}
