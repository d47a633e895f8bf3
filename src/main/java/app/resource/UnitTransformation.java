/*
 * Provides a no-op Transformation that returns its input fetcher untouched and adds nothing to the
 * disk cache key, so transformed and untransformed results share cache entries.
 */
package app.resource;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

import engine.DataFetcher;
import transform.Transformation;

public final class UnitTransformation<T> implements Transformation<T> {
  /**
   * One instance serves every type parameter; the unchecked cast in getInstance works because the
   * class holds no state of type T.
   */
  private static final Transformation<?> instance = new UnitTransformation<>();

  private UnitTransformation() { }

  @SuppressWarnings("unchecked")
  @NonNull
  public static <T> UnitTransformation<T> getInstance() {
    return (UnitTransformation<T>) instance;
  }

  @Override
  @NonNull
  public DataFetcher<T> transform(@NonNull Context context, @NonNull DataFetcher<T> resource, int outWidth,
                                  int outHeight) {
    return resource;
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}
