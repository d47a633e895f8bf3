/*
 * Binds one TextView to a String value; the subclass's setText stores the value and schedules the
 * view update.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class TextBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  /**
   * Protected and non-final, so the subclass's setText can replace it.
   */
  protected String text;

  protected TextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textView = textView;
  }

  public abstract void setText(String text);
}
