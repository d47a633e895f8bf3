package rx.binding;

import android.widget.TextView;

import androidx.annotation.NonNull;

import observable.ValueObservable;
import com.jakewharton.rxbinding2.internal.Preconditions;

public final class RxTextView {
  /** Create an observable of character sequences for text changes on {@code view}. */
  @NonNull
  public static ValueObservable<CharSequence> textChanges(@NonNull TextView view) {
    Preconditions.checkNotNull(view, "view == null");
    return new TextChangeObservable(view);
  }
}
