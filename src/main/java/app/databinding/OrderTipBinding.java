/*
 * Holds six views as public final fields, assigned once in the protected constructor: a countdown
 * view, two images, a ConstraintLayout and two labels. OrderTipBindingImpl passes its root view in
 * as layoutHeadTipContent.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import cn.iwgang.countdownview.CountdownView;

public abstract class OrderTipBinding extends ViewDataBinding {
  @NonNull
  public final CountdownView countdownView;

  @NonNull
  public final ImageView ivTrackArrow;

  @NonNull
  public final ImageView ivHeadTip;

  @NonNull
  public final ConstraintLayout layoutHeadTipContent;

  @NonNull
  public final TextView tvHeadTipDesc;

  @NonNull
  public final TextView tvHeadTipTitle;

  /**
   * ivTrackArrow and ivHeadTip share a type, as do the two TextViews, so argument order alone
   * decides which view each field gets.
   */
  protected OrderTipBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CountdownView countdownView, ImageView ivTrackArrow, ImageView ivHeadTip,
      ConstraintLayout layoutHeadTipContent, TextView tvHeadTipDesc, TextView tvHeadTipTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countdownView = countdownView;
    this.ivTrackArrow = ivTrackArrow;
    this.ivHeadTip = ivHeadTip;
    this.layoutHeadTipContent = layoutHeadTipContent;
    this.tvHeadTipDesc = tvHeadTipDesc;
    this.tvHeadTipTitle = tvHeadTipTitle;
  }
}
