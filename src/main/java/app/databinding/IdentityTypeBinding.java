/*
 * Exposes the four views of the identity-type layout as final, non-null public fields. Subclasses
 * resolve and cast the views and pass them in already typed.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.order.view.WheelView;

public abstract class IdentityTypeBinding extends ViewDataBinding {
  @NonNull
  public final TextView btnSave;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WheelView wlIdentityType;

  /**
   * The root and local field count go to ViewDataBinding, and the four views are stored unchanged
   * in parameter order.
   */
  protected IdentityTypeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView btnSave, ImageView ivClose, TextView tvTitle, WheelView wlIdentityType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSave = btnSave;
    this.ivClose = ivClose;
    this.tvTitle = tvTitle;
    this.wlIdentityType = wlIdentityType;
  }
}
