/*
 * Turns text edits on a TextView into a stream of CharSequence values. Each subscription gets its
 * own listener, which is both the TextWatcher and the Disposable; disposing it unregisters the
 * watcher. getCurrentText supplies the view's current text to the ValueObservable base.
 */
package rx.binding;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import io.reactivex.android.MainThreadDisposable;
import observable.ValueObservable;
import io.reactivex.Observer;

final class TextChangeObservable extends ValueObservable<CharSequence> {
  private final TextView view;

  TextChangeObservable(TextView view) {
    this.view = view;
  }

  @Override protected void subscribeActual(Observer<? super CharSequence> observer) {
    TextChangeListener listener = new TextChangeListener(view, observer);
    // onSubscribe runs before the watcher is added, so the observer can dispose before any event
    // arrives.
    observer.onSubscribe(listener);
    view.addTextChangedListener(listener);
  }

  @Override protected CharSequence getCurrentText() {
    return view.getText();
  }

  static final class TextChangeListener extends MainThreadDisposable implements TextWatcher {
    private final TextView textView;
    private final Observer<? super CharSequence> observer;

    TextChangeListener(TextView textView, Observer<? super CharSequence> observer) {
      this.textView = textView;
      this.observer = observer;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
      // Drops edits that arrive after disposal but before the watcher has been removed.
      if (!isDisposed()) {
        observer.onNext(s);
      }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
    }

    @Override protected void onDispose() {
      textView.removeTextChangedListener(this);
    }
  }
}
