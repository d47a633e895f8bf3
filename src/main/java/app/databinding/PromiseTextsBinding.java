/*
 * Exposes the four text views of the promise dialog as final, non-null public fields. Subclasses
 * cast and pass the views, and the root goes to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

public abstract class PromiseTextsBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatTextView btnEnter;

  @NonNull
  public final AppCompatTextView tvPromises;

  @NonNull
  public final AppCompatTextView tvReason;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Parameters are in alphabetical order by field name, so subclasses must map their slots to this
   * order and not to the order of the layout.
   */
  protected PromiseTextsBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatTextView btnEnter, AppCompatTextView tvPromises, AppCompatTextView tvReason,
      AppCompatTextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnEnter = btnEnter;
    this.tvPromises = tvPromises;
    this.tvReason = tvReason;
    this.tvTitle = tvTitle;
  }
}
