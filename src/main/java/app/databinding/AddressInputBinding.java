/*
 * Holds typed references to the views of an address input layout so callers reach them as fields
 * instead of looking them up by id. A subclass passes the views to the protected constructor,
 * which stores each in its final field, and the subclass must implement setClickListener.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.google.android.flexbox.FlexboxLayout;

public abstract class AddressInputBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView counterText;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final EditText firstInput;

  @NonNull
  public final EditText secondInput;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView labelTv;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final FlexboxLayout tagFlexbox;

  /**
   * Not assigned in this class, so it stays null until a subclass stores a listener here.
   */
  protected View.OnClickListener clickListener2;

  /**
   * Parameters come in a different order from the field declarations, so a subclass must match
   * views by parameter position, with labelTv first and counterText last.
   */
  protected AddressInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView labelTv, EditText firstInput, EditText secondInput, FlexboxLayout tagFlexbox,
      ImageView iconView, LinearLayout containerLayout, View dividerView, TextView errorText,
      TextView hintText, TextView counterText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.counterText = counterText;
    this.dividerView = dividerView;
    this.errorText = errorText;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.iconView = iconView;
    this.labelTv = labelTv;
    this.hintText = hintText;
    this.tagFlexbox = tagFlexbox;
  }

  public abstract void setClickListener(View.OnClickListener clickListener);
}
