// Stand-in for AndroidAppUri of Firebase App Indexing, which this build does not carry: it reads an
// "android-app://<package>/<scheme>/<host>/<path>" referrer URI locally.
package com.google.android.gms.appindexing;

import android.net.Uri;

import java.util.List;

public final class AndroidAppUri {
    private final Uri uri;

    private AndroidAppUri(Uri uri) {
        this.uri = uri;
    }

    /** Throws IllegalArgumentException unless the URI is android-app:// with a package name. */
    public static AndroidAppUri newAndroidAppUri(Uri uri) {
        if (!"android-app".equals(uri.getScheme()) || uri.getAuthority() == null || uri.getAuthority().isEmpty()) {
            throw new IllegalArgumentException("Not an android-app URI: " + uri);
        }
        return new AndroidAppUri(uri);
    }

    public String getPackageName() {
        return uri.getAuthority();
    }

    /**
     * The deep link that the URI carries, e.g. android-app://com.example/https/example.com/a/b?q=1
     * gives https://example.com/a/b?q=1; null when it names no scheme.
     */
    public Uri getDeepLinkUri() {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty()) {
            return null;
        }
        Uri.Builder builder = new Uri.Builder().scheme(segments.get(0));
        if (segments.size() > 1) {
            builder.authority(segments.get(1));
            for (String segment : segments.subList(2, segments.size())) {
                builder.appendPath(segment);
            }
        }
        return builder.encodedQuery(uri.getEncodedQuery()).encodedFragment(uri.getEncodedFragment()).build();
    }
}
