/*
 * Holds typed references to the views of a shopping cart screen: check boxes, coupon and discount
 * areas, totals, refresh and status views, the item list and several bottom bars. A subclass
 * passes the views to the protected constructor, which stores every argument in exactly one field.
 */
package app.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telmetix.client.module.shopcart.view.DiscountDetailBottomSheetView;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class ShopCartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout editBottomBar;

  @NonNull
  public final CheckBox checkAll;

  @NonNull
  public final AppCompatTextView checkoutText;

  @NonNull
  public final CheckBox checkSelected;

  @NonNull
  public final TextView couponValueTv;

  @NonNull
  public final AppCompatImageView couponIcon;

  @NonNull
  public final RelativeLayout couponLayout;

  @NonNull
  public final DiscountDetailBottomSheetView discountSheet;

  @NonNull
  public final TextView moveWishlistButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final LinearLayout emptyLayout;

  @NonNull
  public final ImageView emptyIcon;

  @NonNull
  public final AppCompatImageView headTipImage;

  @NonNull
  public final RelativeLayout headTipView;

  @NonNull
  public final TextView finalTotalText;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final LinearLayout paypalButton;

  @NonNull
  public final TextView summaryLayout;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final LinearLayout couponEnterLayout;

  @NonNull
  public final AppCompatImageView headTipArrow;

  @NonNull
  public final UltimateRecyclerView recyclerView;

  @NonNull
  public final TextView selectedCountText;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final ImageView shopIcon;

  @NonNull
  public final TextView checkoutButton;

  @NonNull
  public final LinearLayout summaryCloseIcon;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView summaryTv;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final PullToRefreshStatusView statusView;

  @NonNull
  public final TextView discountText;

  @NonNull
  public final TextView totalTv;

  /**
   * Many parameter names differ from the field that receives them, so the assignments below, not
   * the names, decide what each field holds: discountTv is stored in moveWishlistButton,
   * subtotalTv in checkoutButton, and headerLayout and itemsLayout in loadingLayout and
   * paypalButton.
   */
  protected ShopCartBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkAll, CheckBox checkSelected, TextView summaryTv, RelativeLayout couponLayout,
      TextView couponValueTv, AppCompatImageView couponIcon, ImageView shopIcon,
      AppCompatImageView removeIcon, AppCompatImageView editIcon, LinearLayout bottomLayout,
      LinearLayout summaryLayout, RelativeLayout footerLayout, LinearLayout headerLayout,
      PullToRefreshStatusView statusView, LinearLayout itemsLayout, LinearLayout priceLayout,
      SwipeRefreshLayout refreshLayout, LinearLayout emptyLayout, View dividerView,
      LinearLayout promoLayout, DiscountDetailBottomSheetView discountSheet, ImageView emptyIcon,
      LinearLayout sheetContainer, UltimateRecyclerView recyclerView, TextView subtotalTv,
      TextView shippingTv, TextView taxTv, TextView discountTv, TextView totalTv, TextView savingTv,
      TextView noticeTv, AppCompatTextView checkoutText, TextView footnoteTv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editBottomBar = bottomLayout;
    this.checkAll = checkAll;
    this.checkoutText = checkoutText;
    this.checkSelected = checkSelected;
    this.couponValueTv = couponValueTv;
    this.couponIcon = couponIcon;
    this.couponLayout = couponLayout;
    this.discountSheet = discountSheet;
    this.moveWishlistButton = discountTv;
    this.dividerView = dividerView;
    this.emptyLayout = emptyLayout;
    this.emptyIcon = emptyIcon;
    // The arguments editIcon, footerLayout and removeIcon fill headTipImage, headTipView and
    // headTipArrow, so all the head tip views come from these three.
    this.headTipImage = editIcon;
    this.headTipView = footerLayout;
    this.finalTotalText = footnoteTv;
    this.loadingLayout = headerLayout;
    this.paypalButton = itemsLayout;
    this.summaryLayout = noticeTv;
    this.bottomBar = priceLayout;
    // promoLayout is stored as couponEnterLayout, and priceLayout above as bottomBar.
    this.couponEnterLayout = promoLayout;
    this.headTipArrow = removeIcon;
    this.recyclerView = recyclerView;
    this.selectedCountText = savingTv;
    // The text view arguments shippingTv, savingTv, taxTv and footnoteTv land in deleteButton,
    // selectedCountText, discountText and finalTotalText.
    this.deleteButton = shippingTv;
    this.shopIcon = shopIcon;
    this.checkoutButton = subtotalTv;
    // sheetContainer, a LinearLayout, is stored as summaryCloseIcon.
    this.summaryCloseIcon = sheetContainer;
    this.refreshLayout = refreshLayout;
    this.summaryTv = summaryTv;
    // Here summaryLayout is the LinearLayout parameter, which shadows the TextView field of the
    // same name; that field is set from noticeTv above.
    this.contentLayout = summaryLayout;
    this.statusView = statusView;
    this.discountText = taxTv;
    this.totalTv = totalTv;
  }

  /**
   * This layout has no variables: no variable id is taken, and no observed field changes.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    return false;
  }

  /**
   * Returning false tells the base class that no rebind is needed for any reported change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
}
