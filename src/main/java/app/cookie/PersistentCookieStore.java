/*
 * Loads cookies saved in the "Cookies_Prefs" file into an in-memory map, keyed first by preference
 * key and then by cookie name. Each entry's value is read as a comma-separated list of names. Each
 * name is then looked up as another preference holding a hex-encoded serialized cookie, which is
 * decoded through Java object deserialization. Subclasses read the map directly, and clearAll
 * empties both the file and the map.
 */
package app.cookie;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lzy.okgo.cookie.SerializableCookie;

import app.logging.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;

public class PersistentCookieStore {
    protected final SharedPreferences prefs;
    /**
     * The outer map is a plain HashMap filled only in the constructor; the inner per-key maps are
     * concurrent.
     */
    protected final Map<String, ConcurrentHashMap<String, Cookie>> cookies;

    public PersistentCookieStore(Context context) {
        prefs = context.getSharedPreferences("Cookies_Prefs", Context.MODE_PRIVATE);
        cookies = new HashMap<>();

        // Every entry is treated as a name list. A name that has no string preference, or whose
        // cookie fails to decode, is skipped.
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            String[] cookieNames = TextUtils.split(entry.getValue().toString(), ",");
            for (String name : cookieNames) {
                String encodedCookie = prefs.getString(name, null);
                if (encodedCookie != null) {
                    Cookie decodedCookie = decodeCookie(encodedCookie);
                    if (decodedCookie != null) {
                        // A key's inner map is created only when its first cookie decodes, so keys
                        // without a valid cookie never appear in the map.
                        if (!cookies.containsKey(entry.getKey())) {
                            cookies.put(entry.getKey(),
                                    new ConcurrentHashMap<String, Cookie>());
                        }
                        cookies.get(entry.getKey()).put(name, decodedCookie);
                    }
                }
            }

        }
    }

    /**
     * Returns null when reading fails with an IO or class-not-found error, and the caller then
     * skips that cookie.
     */
    private Cookie decodeCookie(String cookieString) {
        byte[] bytes = hexToBytes(cookieString);
        ByteArrayInputStream byteArrayInputStream =
                new ByteArrayInputStream(bytes);
        Cookie cookie = null;
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(
                    byteArrayInputStream);
            SerializableCookie serializedCookie = (SerializableCookie) objectInputStream
                    .readObject();
            cookie = serializedCookie.getCookie();
        } catch (IOException e) {
            Logger.warn("PersistentOkCookieStore", "IOException in decodeCookie" + e.getMessage());
        } catch (ClassNotFoundException e) {
            Logger.error("PersistentOkCookieStore", "ClassNotFoundException in decodeCookie" + e.getMessage());
        }
        return cookie;
    }

    /**
     * Each pair of hex digits becomes one byte, with the high digit first: "4a" gives (4 << 4) +
     * 10 = 74. The input length must be even, because each step reads position i + 1.
     */
    private byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    /**
     * Flattens every key's cookies into one new list, in the maps' iteration order.
     */
    public List<Cookie> getAllCookies() {
        List<Cookie> list = new ArrayList<>();


        for (String key : cookies.keySet()) {

            ConcurrentHashMap<String, Cookie> cookieMaps = cookies.get(key);
            Collection<Cookie> cookieCollection = cookieMaps.values();
            list.addAll(cookieCollection);
        }

        return list;
    }

    /**
     * apply writes the cleared file asynchronously, while the in-memory map is emptied at once;
     * the result is always true.
     */
    public boolean clearAll() {
        SharedPreferences.Editor prefsWriter = prefs.edit();
        prefsWriter.clear();
        prefsWriter.apply();
        cookies.clear();
        return true;
    }
}
