/*
 * Persistent cookie store that gathers the loaded cookies of two hosts, a fixed one and the
 * configured dc base URL, and leaves out any cookie named "route". The result is a new list built
 * from the in-memory map that was filled at construction.
 */
package app.cookie;

import android.content.Context;

import app.config.ServerConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

public class DomainCookieStore extends PersistentCookieStore {

    public DomainCookieStore(Context context) {
        super(context);
    }

    public List<Cookie> collectCookies() {
        List<Cookie> collected = new ArrayList<>();
        if (cookies.size() > 0) {
            for (Map.Entry<String, ConcurrentHashMap<String, Cookie>> entry : cookies.entrySet()) {
                String key = entry.getKey();
                // Keys are the preference keys the base store grouped cookies under. Only these
                // two keys match, so cookies under every other key are skipped.
                if ("dc.store.example".equals(key) || ServerConfig.dcBaseUrl.equals(key)) {
                    ConcurrentHashMap<String, Cookie> ccs = entry.getValue();
                    if (ccs.size() > 0) {
                        for (Map.Entry<String, Cookie> ccEntry : ccs.entrySet()) {
                            Cookie cookie = ccEntry.getValue();
                            // Example: if a matching key holds cookies "route" and "sid", only
                            // "sid" is returned.
                            if ("route".equals(cookie.name())) {
                                continue;
                            }
                            collected.add(cookie);
                        }
                    }
                }
            }
        }

        return collected;
    }
}
