/*
 * Holds the views of a layout as public final fields, assigned once in the protected constructor.
 * The views are an app bar, a toolbar, a tab strip, a pager, a status view and two containers,
 * plus one nested binding object.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.views.pulltorefresh.PullToRefreshStatusView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public abstract class HomeBinding2 extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;

  /**
   * Unlike the other fields, this holds a binding object rather than a View, so its views are
   * reached through that object's own fields.
   */
  @NonNull
  public final CouponListBaseBinding tabContent;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final PullToRefreshStatusView statusView;

  @NonNull
  public final SmartTabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  protected HomeBinding2(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, CouponListBaseBinding tabContent, LinearLayout contentLayout,
      RelativeLayout rootLayout, PullToRefreshStatusView statusView, SmartTabLayout tabLayout,
      Toolbar toolbar, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.tabContent = tabContent;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.statusView = statusView;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager = viewPager;
  }
}
