/*
 * Holds ten views as public final fields, assigned once in the protected constructor: six
 * TextViews, two RelativeLayouts and two LinearLayouts. It also declares two bindable values, a
 * CouponBean and a CouponViewModel, whose setters a subclass must supply. The two values are
 * protected and non-final, so only subclasses read or replace them.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.coupon.bean.CouponBean;

import viewmodel.CouponViewModel;

public abstract class CouponBinding extends ViewDataBinding {
  @NonNull
  public final TextView codeText;

  @NonNull
  public final RelativeLayout couponLayout;

  @NonNull
  public final LinearLayout leftLayout;

  @NonNull
  public final LinearLayout rightLayout;

  @NonNull
  public final RelativeLayout footerLayout;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView expiryText;

  @NonNull
  public final TextView ruleText;

  @NonNull
  public final TextView statusText;

  /**
   * May be null, because setCoupon accepts null. It changes with each call to that setter.
   */
  protected CouponBean coupon;

  protected CouponViewModel presenter;

  /**
   * Same-typed parameters are matched only by position. leftLayout and rightLayout, or any two of
   * the six TextViews, cross silently if a caller reorders them.
   */
  protected CouponBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView codeText, RelativeLayout couponLayout, LinearLayout leftLayout,
      LinearLayout rightLayout, RelativeLayout footerLayout, TextView valueText,
      TextView titleText, TextView expiryText, TextView ruleText, TextView statusText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.codeText = codeText;
    this.couponLayout = couponLayout;
    this.leftLayout = leftLayout;
    this.rightLayout = rightLayout;
    this.footerLayout = footerLayout;
    this.valueText = valueText;
    this.titleText = titleText;
    this.expiryText = expiryText;
    this.ruleText = ruleText;
    this.statusText = statusText;
  }

  /**
   * Accepts null; what a null coupon does depends on the implementing subclass.
   */
  public abstract void setCoupon(@Nullable CouponBean coupon);

  /**
   * Also nullable, so implementations must cope with a missing presenter.
   */
  public abstract void setPresenter(@Nullable CouponViewModel presenter);
}
