package app.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the option RadioGroup and the question text. Both are final and set once in the
 * constructor.
 */
public abstract class FilterBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup rgCodOptions;

  @NonNull
  public final TextView tvCodQuestion;

  protected FilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup rgCodOptions, TextView tvCodQuestion) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rgCodOptions = rgCodOptions;
    this.tvCodQuestion = tvCodQuestion;
  }
}
