package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.countdownview.CountdownView;

/**
 * Exposes the order tip views, including a countdown view. Each field is set once in the
 * constructor.
 */
public abstract class OrderTipBinding extends ViewDataBinding {
  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final ImageView orderArrow;

  @NonNull
  public final ImageView orderTipIcon;

  /**
   * This is also the root of the layout, taken from slot 0 of the mapped views.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView orderTip;

  @NonNull
  public final TextView orderTipName;

  /**
   * Subclasses must pass the views in this order. The two ImageViews or the two TextViews can be
   * swapped without a compile error.
   */
  protected OrderTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownView countdownView, ImageView orderArrow, ImageView orderTipIcon,
      ConstraintLayout rootLayout, TextView orderTip, TextView orderTipName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
    this.orderArrow = orderArrow;
    this.orderTipIcon = orderTipIcon;
    this.rootLayout = rootLayout;
    this.orderTip = orderTip;
    this.orderTipName = orderTipName;
  }
}
