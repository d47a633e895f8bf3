/*
 * Holds typed references to a product detail screen's toolbar, header image and texts, dividers,
 * status view, recycler list and bottom bars. A subclass passes each view to the protected
 * constructor, which stores it in the field of the same name; the class adds no binding logic of
 * its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.telmetix.client.module.common.view.BottomBarLayout;
import com.telmetix.client.module.detail.view.ProductDetailBottom;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.telmetix.client.views.ultimaterecyclerview.UltimateRecyclerView;

public abstract class ProductDetailLayoutBinding extends ViewDataBinding {
  @NonNull
  public final BottomBarLayout bottomBarLayout;

  @NonNull
  public final LinearLayout contentLayout;

  /**
   * The four divider fields are typed as plain View, so only View methods are available on them
   * without a cast.
   */
  @NonNull
  public final View dividerBottom;

  @NonNull
  public final View dividerMiddle;

  @NonNull
  public final View dividerTop;

  @NonNull
  public final View footerDivider;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView priceTv;

  @NonNull
  public final ProductDetailBottom productDetailBottom;

  @NonNull
  public final UltimateRecyclerView recyclerView;

  @NonNull
  public final PullToRefreshStatusView statusView;

  @NonNull
  public final TextView subtitleTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final Toolbar toolbar;

  protected ProductDetailLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imageView, ProductDetailBottom productDetailBottom,
      BottomBarLayout bottomBarLayout, RelativeLayout headerLayout, LinearLayout contentLayout,
      View dividerTop, View dividerBottom, PullToRefreshStatusView statusView,
      UltimateRecyclerView recyclerView, Toolbar toolbar, View dividerMiddle, TextView titleTv,
      TextView subtitleTv, TextView priceTv, View footerDivider) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomBarLayout = bottomBarLayout;
    this.contentLayout = contentLayout;
    this.dividerBottom = dividerBottom;
    this.dividerMiddle = dividerMiddle;
    this.dividerTop = dividerTop;
    this.footerDivider = footerDivider;
    this.headerLayout = headerLayout;
    this.imageView = imageView;
    this.priceTv = priceTv;
    this.productDetailBottom = productDetailBottom;
    this.recyclerView = recyclerView;
    this.statusView = statusView;
    this.subtitleTv = subtitleTv;
    this.titleTv = titleTv;
    this.toolbar = toolbar;
  }
}
