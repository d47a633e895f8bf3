/*
 * Loads file, android.resource and content Uris by pairing a cache key with a data fetcher. Each
 * of the three nested factories both builds fetchers and acts as the ModelLoaderFactory. Its build
 * returns a UriLoader around itself, so buildLoadData later calls back into that same factory's
 * buildFetcher for each Uri. The factories differ only in the fetcher they return
 * (AssetDataFetcher, ParcelDataFetcher or StreamDataFetcher), each given the ContentResolver
 * passed at construction. handles filters by scheme before any loading.
 */
package data.uri;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import fetcher.AssetDataFetcher;
import fetcher.DataFetcher;
import fetcher.ParcelDataFetcher;
import fetcher.StreamDataFetcher;
import key.UriFetchKey;
import options.Options;

/**
 * 加载 file、android.resource 和 content 协议的 Uri
 *
 * @param <Data> 由 {@link Uri} 加载得到的数据类型
 */
public class UriLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Built from ContentResolver's scheme constants; any other scheme, or a Uri without one, is
     * rejected by handles.
     */
    private static final Set<String> SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(ContentResolver.SCHEME_FILE, ContentResolver.SCHEME_ANDROID_RESOURCE,
                    ContentResolver.SCHEME_CONTENT)));

    private final UriDataFetcherFactory<Data> factory;//以Uri为数据源

    public UriLoader(UriDataFetcherFactory<Data> factory) {
        this.factory = factory;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options options) {
        // A fresh UriFetchKey and fetcher are made per call; width, height and options play no
        // part here.
        return new LoadData<>(new UriFetchKey(uri), factory.buildFetcher(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());//集合判断当前 uri 内容是否满足条件
    }


    //以 AssetFileDescriptor 形式读取 Uri
    public static final class AssetFileDescriptorFactory
            implements ModelLoaderFactory<Uri, AssetFileDescriptor>, UriDataFetcherFactory<AssetFileDescriptor> {
        /**
         * Shared by every fetcher this factory builds.
         */
        private final ContentResolver resolver;

        public AssetFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<AssetFileDescriptor> buildFetcher(Uri model) {
            return new AssetDataFetcher(resolver, model);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            // The registry is not consulted; the factory itself supplies the fetchers, so no other
            // loader needs to be registered.
            return new UriLoader<>(this);
        }
    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, UriDataFetcherFactory<ParcelFileDescriptor> {
        private final ContentResolver resolver;

        public ParcelFileDescriptorFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> buildFetcher(Uri model) {
            return new ParcelDataFetcher(resolver, model);
        }

        @Override
        @NonNull
        public ModelLoader<Uri, ParcelFileDescriptor> build(ModelLoaderRegistry multiFactory) {
            return new UriLoader<>(this);
        }
    }

    /**
     * Stream variant; its fetcher reads the Uri through the same ContentResolver.
     */
    public static class InputStreamFactory implements ModelLoaderFactory<Uri, InputStream>,
            UriDataFetcherFactory<InputStream> {
        private final ContentResolver resolver;

        public InputStreamFactory(ContentResolver resolver) {
            this.resolver = resolver;
        }

        @Override
        public void teardown() {
            // Do nothing.
        }

        @Override
        public DataFetcher<InputStream> buildFetcher(Uri model) {
            return new StreamDataFetcher(resolver, model);
        }

        @Override
        @NonNull
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            return new UriLoader<>(this);
        }
    }

    /**
     * Keeps UriLoader generic over Data: the factory, not the loader, decides which fetcher type
     * reads the Uri.
     */
    public interface UriDataFetcherFactory<Data> {
        DataFetcher<Data> buildFetcher(Uri path);
    }
}
