/*
 * Configures Glide to load GlideUrl images through a custom OkHttpClient that registerComponents
 * builds and registers. The client shares an AppCookieJar and uses TLS built on the platform's
 * default X509 trust manager. It allows 60 seconds each for connect, write and read. Its
 * interceptors run in order: first one that rewrites image CDN URLs to a .webp form and sets
 * Accept and User-Agent headers, then CustomInterceptor. The user agent is read from AppState once
 * at registration and kept in a field that every request reads.
 */
package com.telmetix.client.imageloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;

import app.logging.Logger;

import com.bumptech.glide.load.model.GlideUrl;

import app.config.AppState;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import com.bumptech.glide.module.AppGlideModule;

import app.cookie.AppCookieJar;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.https.TlsSocketFactory;

import okhttp.OkHttpUrlLoader;

import interceptor.CustomInterceptor;

/**
 * @description ：Glide配置
 * @usage : Glide配置类。
 */

public class TelmeTixGlideModule extends AppGlideModule {

    private String userAgent;

    /**
     * Returning false stops Glide from scanning the manifest for module declarations, so only this
     * generated-module configuration applies.
     */
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    /**
     * A null KeyStore makes the factory load the platform's default trusted certificates; the
     * first X509TrustManager found is returned. A security error, or no X509 manager at all,
     * becomes an IllegalStateException that aborts registerComponents.
     */
    private static X509TrustManager defaultTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    /**
     * Splits off the query, appends .webp to the path and re-attaches the query, so a listed
     * host's /a.jpg?w=200 becomes /a.jpg.webp?w=200. Hosts not listed, paths ending in .webp or
     * .gif, and queries ending in origin=1 pass through unchanged. Any exception is logged and the
     * input url is returned.
     */
    private HttpUrl toWebpUrl(HttpUrl url) {
        HttpUrl newUrl = url;
        try {
            String urlStr = url.toString();

            String urlParams = "";

            boolean isImgCdnUrl = false;
            // A substring test on the whole URL, so a listed host name appearing in the path or
            // query also counts as a CDN match.
            if (urlStr.contains("img.storefront.example")
                    || urlStr.contains("img1.storefront.example")
                    || urlStr.contains("img2.storefront.example")
                    || urlStr.contains("imgwap.storefront.example")
                    || urlStr.contains("imgwap1.storefront.example")
                    || urlStr.contains("imgwap2.storefront.example")
                    || urlStr.contains("img.mediahost.example")
                    || urlStr.contains("img1.mediahost.example")
                    || urlStr.contains("img2.mediahost.example")
                    || urlStr.contains("imgwap.mediahost.example")
                    || urlStr.contains("imgwap1.mediahost.example")
                    || urlStr.contains("imgwap2.mediahost.example")
                    || urlStr.contains("imgaz.mediahost.example")
                    || urlStr.contains("imgaz1.mediahost.example")
                    || urlStr.contains("imgaz2.mediahost.example")) {
                isImgCdnUrl = true;
            }

            //把参数从url中分离出来
            if (urlStr.contains("?")) {
                // indexOf finds the first question mark, so everything from it onward, including
                // any later question marks, is treated as the query.
                urlParams = urlStr.substring(urlStr.indexOf("?"));
                urlStr = urlStr.substring(0, urlStr.indexOf("?"));
            }


            // Only the end of the query is tested, so origin=1 followed by another parameter does
            // not prevent the rewrite.
            if (isImgCdnUrl && !urlStr.endsWith(".webp") && !urlStr.endsWith(".gif") && !urlParams.endsWith("origin=1")) {
                urlStr += ".webp";
            }
            urlStr += urlParams;

            Logger.log("TelmeTixGlideModule", "finalImageUrl: " + urlStr + "  urlParams:" + urlParams);

            // resolve with an absolute string replaces the URL entirely; an unparsable result
            // comes back as null, which the interceptor handles.
            newUrl = url.resolve(urlStr);

        } catch (Exception e) {
            Logger.logException(e);
        }

        return newUrl;
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {

        final AppCookieJar mCookieJar = new AppCookieJar(context);
        // Read once here; a later change in AppState is not seen by requests from this client.
        userAgent = AppState.getInstance().getUserAgent();

        X509TrustManager trustManager = defaultTrustManager();
        // The same trust manager is passed alongside TlsSocketFactory so OkHttp validates
        // certificate chains with the trust manager the factory was built from.
        OkHttpClient mOkHttpClient = new OkHttpClient.Builder()
                //生成 CookieJar
                .cookieJar(mCookieJar)
                //设置 ssl 证书
                .sslSocketFactory(new TlsSocketFactory(trustManager), trustManager)
                .connectTimeout(60000, TimeUnit.MILLISECONDS)
                .writeTimeout(60000, TimeUnit.MILLISECONDS)
                .readTimeout(60000, TimeUnit.MILLISECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(@NonNull Chain chain) throws IOException {
                        HttpUrl newUrl = chain.request().url();
                        if (newUrl != null) {
                            newUrl = toWebpUrl(newUrl);
                        }
                        Request newRequest;
                        // toWebpUrl can return null when resolve fails, so this branch keeps the
                        // request's original URL and only adds headers.
                        if (newUrl != null) {
                            // addHeader appends image/webp to any existing Accept values, while
                            // header replaces any User-Agent already on the request.
                            newRequest = chain.request().newBuilder().addHeader("Accept", "image/webp").header("User-Agent", userAgent).url(newUrl).build();
                        } else {
                            newRequest = chain.request().newBuilder().addHeader("Accept", "image/webp").header("User-Agent", userAgent).build();
                        }

                        // Passes the rewritten request on to CustomInterceptor, the next
                        // interceptor, before it reaches the network.
                        return chain.proceed(newRequest);
                    }
                })
                .addInterceptor(new CustomInterceptor())
                .build();

        //让Glide通过okhttp3加载GlideUrl
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.OkHttpLoaderFactory(mOkHttpClient));
    }

}
