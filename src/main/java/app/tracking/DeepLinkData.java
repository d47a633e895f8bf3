/*
 * Holds a deep link's url, key, source and optional data. The two-argument constructor fixes the
 * source to "deeplink". Equality and hash use only key and url.
 */
package app.tracking;

import java.util.Objects;

public class DeepLinkData {
    public String key;
    public String source;
    public String url;
    public String data;

    public DeepLinkData(String url, String key) {
        this.source = "deeplink";
        this.url = url;
        this.key = key;
    }

    public DeepLinkData(String url, String key, String type, String value) {
        this.url = url;
        this.key = key;
        this.source = type;
        this.data = value;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        DeepLinkData that = (DeepLinkData) other;
        // key is dereferenced directly here and in hashCode, so it must be non-null, while url may
        // be null. Links that differ only in source or data compare equal.
        return key.equals(that.key) && Objects.equals(url, that.url);
    }

    @Override
    public int hashCode() {
        int result = key.hashCode();
        result += url != null ? url.hashCode() : 0;
        return result;
    }
}
