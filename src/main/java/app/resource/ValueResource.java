/*
 * Wraps an already available, non-null value as a DataFetcher whose get returns it, with a fixed
 * size of 1 and nothing to release.
 */
package app.resource;

import androidx.annotation.NonNull;

import engine.DataFetcher;
import util.Preconditions;

public class ValueResource<T> implements DataFetcher<T> {
  protected final T value;

  public ValueResource(@NonNull T value) {
    this.value = Preconditions.checkNotNull(value);
  }

  @Override
  public final int getSize() {
    return 1;
  }

  @Override
  public void recycle() {
    // Nothing to do.
  }

  @NonNull
  @Override
  public Class<T> getResourceClass() {
    // Reports the value's runtime class, which may be a subclass of T.
    return (Class<T>) value.getClass();
  }

  @NonNull
  @Override
  public final T get() {
    return value;
  }
}
