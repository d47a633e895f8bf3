/*
 * Plugs OkHttp into Glide. The factory hands out loaders that share one call factory, and each
 * load becomes a new stream fetcher for the requested URL.
 */
package okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;

import okhttp3.Call;

public class OkHttpUrlLoader implements ModelLoader<GlideUrl, InputStream> {

  private final Call.Factory callFactory;

  public OkHttpUrlLoader(@NonNull Call.Factory client) {
    this.callFactory = client;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                             @NonNull Options options) {
    // The requested size and options do not shape the request; only the URL and its headers reach
    // the fetcher.
    return new LoadData<>(model, new OkHttpStreamFetcher(callFactory, model));
  }

  @Override
  public boolean handles(@NonNull GlideUrl model) {
    // Accepts every GlideUrl, so any URL model routed to this loader is fetched through OkHttp.
    return true;
  }

  public static class OkHttpLoaderFactory implements ModelLoaderFactory<GlideUrl, InputStream> {
    private final Call.Factory callFactory;

    public OkHttpLoaderFactory(@NonNull Call.Factory callFactory) {
      this.callFactory = callFactory;
    }

    @Override
    @NonNull
    public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
      return new OkHttpUrlLoader(callFactory);
    }

    /**
     * Releases nothing, leaving the call factory to whoever created it.
     */
    @Override
    public void teardown() {
    }
  }
}
