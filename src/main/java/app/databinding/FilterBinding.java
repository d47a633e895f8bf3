package app.databinding;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the option RadioGroup and the confirm text. Both are final and set once in the
 * constructor.
 */
public abstract class FilterBinding extends ViewDataBinding {
  @NonNull
  public final RadioGroup optionGroup;

  @NonNull
  public final TextView confirmText;

  protected FilterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RadioGroup optionGroup, TextView confirmText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.optionGroup = optionGroup;
    this.confirmText = confirmText;
  }
}
