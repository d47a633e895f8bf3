/*
 * Adapts http and https Uris to a loader keyed by GlideUrl. handles accepts only those two
 * schemes. buildLoadData rebuilds the Uri as a GlideUrl from its string form and passes it, with
 * size and options unchanged, to the delegate. The nested factory finds that delegate in the
 * registry, so a GlideUrl-to-InputStream loader must already be registered there.
 */
package data.uri;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import options.Options;

/** UriLoader 用于加载 http 和 https Uri，实际加载交给 GlideUrl 的加载器 */
public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {

    /**
     * Matched case-sensitively against getScheme; a Uri with no scheme is simply not contained and
     * is rejected.
     */
    private static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(
                    Arrays.asList(
                            "http",
                            "https")));

    private final ModelLoader<GlideUrl, Data> delegate;//实际负责加载 GlideUrl 的加载器

    public HttpUriLoader(ModelLoader<GlideUrl, Data> urlLoader) {
        this.delegate = urlLoader;
    }


    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
                                        @NonNull Options options) {
        // The whole Uri string, including any query and fragment, becomes the GlideUrl.
        GlideUrl glideUrl = new GlideUrl(model.toString());
        return delegate.buildLoadData(glideUrl, width, height, options);
    }


    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }


    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            return new HttpUriLoader<>(multiFactory.build(GlideUrl.class, InputStream.class));// 从当前注册的 GlideUrl 加载器中拿到其 ModelLoader，组成 HttpUriLoader
        }
    }
}
