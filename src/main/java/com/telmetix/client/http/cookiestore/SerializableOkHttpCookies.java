/*
 * Carries an OkHttp Cookie through Java serialization. The Cookie is held only in transient
 * fields, so writeObject writes its name, value, expiry, domain, path and four flags one by one,
 * and readObject must read them back in exactly that order. readObject rebuilds a new Cookie with
 * Cookie.Builder into restoredCookie. getCookie returns restoredCookie when one exists and
 * otherwise the cookie given to the constructor.
 */
package com.telmetix.client.http.cookiestore;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableOkHttpCookies implements Serializable {
    private static final long serialVersionUID = -8037134595332649387L;
    private transient Cookie originalCookie;
    private transient Cookie restoredCookie;

    public SerializableOkHttpCookies(Cookie cookie) {
        this.originalCookie = cookie;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        String name = (String) in.readObject();
        String value = (String) in.readObject();
        long expiresAt = in.readLong();
        String domain = (String) in.readObject();
        String path = (String) in.readObject();
        boolean secure = in.readBoolean();
        boolean httpOnly = in.readBoolean();
        boolean hostOnly = in.readBoolean();
        boolean persistent = in.readBoolean();

        Cookie.Builder builder = new Cookie.Builder().name(name).value(value);
        // Expiry is only applied to persistent cookies, so a session cookie comes back as a
        // session cookie.
        builder = persistent ? builder.expiresAt(expiresAt) : builder;
        // hostOnlyDomain keeps the host-only flag; domain() would make the rebuilt cookie also
        // match subdomains.
        builder = hostOnly ? builder.hostOnlyDomain(domain) : builder.domain(domain);
        builder = builder.path(path);
        builder = secure ? builder.secure() : builder;
        builder = httpOnly ? builder.httpOnly() : builder;

        restoredCookie = builder.build();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.writeObject(originalCookie.name());
        out.writeObject(originalCookie.value());
        out.writeLong(originalCookie.expiresAt());
        out.writeObject(originalCookie.domain());
        out.writeObject(originalCookie.path());
        out.writeBoolean(originalCookie.secure());
        out.writeBoolean(originalCookie.httpOnly());
        out.writeBoolean(originalCookie.hostOnly());
        out.writeBoolean(originalCookie.persistent());
    }

    /**
     * After deserialization this returns the rebuilt cookie; on the instance that was created
     * directly, it returns the constructor argument.
     */
    public Cookie getCookie() {
        Cookie bestCookie = originalCookie;
        if (restoredCookie != null) {
            bestCookie = restoredCookie;
        }
        return bestCookie;
    }
}
