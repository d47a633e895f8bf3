/*
 * OkHttp cookie jar that sends the domain store's collected cookies with every request, whatever
 * the URL. It discards all response cookies, because its save method does nothing.
 */
package app.cookie;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class SessionCookieJar implements CookieJar {
    private DomainCookieStore cookieStore;

    public SessionCookieJar(Context context) {
        cookieStore = new DomainCookieStore(context);
    }

    @Override
    public List<Cookie> loadForRequest(@NonNull HttpUrl url) {
        return cookieStore.collectCookies();
    }

    @Override
    public void saveFromResponse(@NonNull HttpUrl url, @NonNull List<Cookie> list) {
    }
}
