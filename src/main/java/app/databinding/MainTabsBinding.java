/*
 * Abstract holder for the views of a tabbed main layout: app bar, badge, countdown, tab strip,
 * view pager, bottom bar and several images and texts. It also holds the nested toolbar binding of
 * an included layout. A subclass resolves the views and passes them to the constructor, which
 * stores each in a public final field for direct access by callers.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class MainTabsBinding extends ViewDataBinding {
    @NonNull
    public final com.google.android.material.appbar.AppBarLayout appBar;
    @NonNull
    public final com.readystatesoftware.viewbadger.BadgeView badge;
    @NonNull
    public final cn.iwgang.countdownview.CountdownView countdown;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView ivBar;
    @NonNull
    public final ImageView ivRecommend;
    @NonNull
    public final com.telmetix.client.module.common.view.BottomBarLayout bottomBar;
    @NonNull
    public final RelativeLayout layoutShopcartBar;
    @NonNull
    public final com.ogaclejapan.smarttablayout.SmartTabLayout smartTabs;
    @NonNull
    public final TextView tipsText;
    /**
     * The included toolbar layout is held as its own binding rather than as a view, so its views
     * are reached through it and the owning binding drives its rebinds.
     */
    @NonNull
    public final ToolbarBinding layoutToolbar;
    @NonNull
    public final TextView appOnlyTime;
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    /**
     * Thirteen views in a fixed order; several share a type (two ImageViews, two TextViews), so
     * swapped arguments still compile but bind the wrong views.
     */
    protected MainTabsBinding(Object _bindingComponent, View _root, int _localFieldCount,
        com.google.android.material.appbar.AppBarLayout appBar, com.readystatesoftware.viewbadger.BadgeView badge,
        cn.iwgang.countdownview.CountdownView countdown, View divider, ImageView ivBar, ImageView ivRecommend,
        com.telmetix.client.module.common.view.BottomBarLayout bottomBar, RelativeLayout layoutShopcartBar,
        com.ogaclejapan.smarttablayout.SmartTabLayout smartTabs, TextView tipsText, ToolbarBinding layoutToolbar,
        TextView appOnlyTime, androidx.viewpager.widget.ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.appBar = appBar;
        this.badge = badge;
        this.countdown = countdown;
        this.divider = divider;
        this.ivBar = ivBar;
        this.ivRecommend = ivRecommend;
        this.bottomBar = bottomBar;
        this.layoutShopcartBar = layoutShopcartBar;
        this.smartTabs = smartTabs;
        this.tipsText = tipsText;
        this.layoutToolbar = layoutToolbar;
        this.appOnlyTime = appOnlyTime;
        this.viewPager = viewPager;
    }
}
