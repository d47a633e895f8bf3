/*
 * Fetches image bytes for Glide over OkHttp. loadData builds a request from the model's URL and
 * headers and enqueues it, and the OkHttp callbacks then hand Glide either a length-checked stream
 * or an error. The response body and stream are kept in fields so cleanup can close them after
 * Glide has read the data.
 */
package okhttp;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;

public class OkHttpStreamFetcher implements DataFetcher<InputStream>, okhttp3.Callback {
  private final okhttp3.Call.Factory callFactory;
  private final GlideUrl model;
  private InputStream stream;
  private okhttp3.ResponseBody responseBody;
  private volatile okhttp3.Call call;
  private DataFetcher.DataCallback<? super InputStream> callback;

  public OkHttpStreamFetcher(okhttp3.Call.Factory callFactory, GlideUrl model) {
    this.callFactory = callFactory;
    this.model = model;
  }

  @Override
  public void loadData(@NonNull com.bumptech.glide.Priority priority,
                       @NonNull DataFetcher.DataCallback<? super java.io.InputStream> callback) {
    okhttp3.Request.Builder requestBuilder = new okhttp3.Request.Builder().url(model.toStringUrl());
    for (java.util.Map.Entry<String, String> headerEntry : model.getHeaders().entrySet()) {
      requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
    }
    okhttp3.Request request = requestBuilder.build();
    this.callback = callback;

    // The call is stored before enqueueing so cancel can reach it; the Firebase Performance
    // wrapper enqueues it with this object as the callback.
    call = callFactory.newCall(request);
    com.google.firebase.perf.network.FirebasePerfOkHttpClient.enqueue(call, this);
  }

  @Override
  public void cancel() {
    // Reading the volatile field once means the null check and the cancel act on the same call.
    okhttp3.Call local = call;
    if (local != null) local.cancel();
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null) stream.close();
    } catch (IOException e) {
    }
    if (responseBody != null) responseBody.close();
    callback = null;
  }

  @Override
  public void onResponse(@NonNull okhttp3.Call call, @NonNull okhttp3.Response response) {
    responseBody = response.body();
    if (response.isSuccessful()) {
      long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
      stream =
              com.bumptech.glide.util.ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      // Responses outside the successful range become an HttpException carrying the status message
      // and code.
      callback.onLoadFailed(
          new com.bumptech.glide.load.HttpException(response.message(), response.code()));
    }
  }

  @NonNull
  @Override
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @NonNull
  @Override
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void onFailure(@NonNull okhttp3.Call call, @NonNull IOException e) {
    callback.onLoadFailed(e);
  }
}
