/*
 * Gives callers direct typed access to one LinearLayout of its layout; a subclass passes that view
 * to the protected constructor along with the base binding arguments.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Holds a single layoutHistoryItems view, assigned once in the constructor.
 */
public abstract class ContainerBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutHistoryItems;

  protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutHistoryItems) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutHistoryItems = layoutHistoryItems;
  }
}
