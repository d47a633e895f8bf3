/*
 * Holds a root view and two text views for a clickable text layout; subclasses implement
 * setClickListener and keep the listener in the protected field for their binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ClickTextLayoutBinding extends ViewDataBinding {
  @NonNull
  public final View rootView;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  /**
   * Null until a subclass setter stores a listener here.
   */
  protected View.OnClickListener clickListener;

  protected ClickTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View rootView, TextView primaryText, TextView secondaryText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootView = rootView;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
