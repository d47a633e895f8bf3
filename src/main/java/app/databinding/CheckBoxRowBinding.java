/*
 * Keeps typed references to the check box, container and three text views of a selectable row
 * layout, set once by the protected constructor from the views a subclass passes in.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CheckBoxRowBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox rowCheckBox;

  @NonNull
  public final LinearLayout rowContainer;

  @NonNull
  public final TextView rowTitle;

  @NonNull
  public final TextView rowSubtitle;

  @NonNull
  public final TextView rowPrice;

  protected CheckBoxRowBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox rowCheckBox, LinearLayout rowContainer, TextView rowTitle, TextView rowSubtitle,
      TextView rowPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rowCheckBox = rowCheckBox;
    this.rowContainer = rowContainer;
    this.rowTitle = rowTitle;
    this.rowSubtitle = rowSubtitle;
    this.rowPrice = rowPrice;
  }
}
