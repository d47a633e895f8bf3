// Stand-in for OkGo 3 (com.lzy.okgo), which no registry serves: an OkHttp cookie that Java
// serialization can write and read back, together with the host it came from.
package com.lzy.okgo.cookie;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import okhttp3.Cookie;

public class SerializableCookie implements Serializable {
    private static final long serialVersionUID = 6374381323722046732L;

    public final String host;
    private transient Cookie cookie;

    public SerializableCookie(String host, Cookie cookie) {
        this.host = host;
        this.cookie = cookie;
    }

    public Cookie getCookie() {
        return cookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(cookie.name());
        out.writeObject(cookie.value());
        out.writeLong(cookie.persistent() ? cookie.expiresAt() : -1L);
        out.writeObject(cookie.domain());
        out.writeObject(cookie.path());
        out.writeBoolean(cookie.secure());
        out.writeBoolean(cookie.httpOnly());
        out.writeBoolean(cookie.hostOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        Cookie.Builder builder = new Cookie.Builder()
                .name((String) in.readObject())
                .value((String) in.readObject());
        long expiresAt = in.readLong();
        if (expiresAt != -1L) builder.expiresAt(expiresAt);
        String domain = (String) in.readObject();
        builder.path((String) in.readObject());
        if (in.readBoolean()) builder.secure();
        if (in.readBoolean()) builder.httpOnly();
        if (in.readBoolean()) builder.hostOnlyDomain(domain);
        else builder.domain(domain);
        cookie = builder.build();
    }
}
