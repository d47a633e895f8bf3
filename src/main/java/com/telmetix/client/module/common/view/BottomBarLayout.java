/*
 * Vertical bar of floating actions (go home, back to top, cart) whose visibility is driven by the
 * bit mask in mode. setMode hides all three and then shows home when bit 0x04 is set. showTopView
 * and hideTopView fade the back-to-top view over 400 ms, but only while bit 0x02 is set, with
 * topVisible holding the requested state. All clicks pass through one listener to
 * BottomBarListener, and the cart click also opens ShopCartActivity. refreshCartBadge copies the
 * cart count from AppState into the badge.
 */
package com.telmetix.client.module.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import app.config.AppState;
import app.feed.BadgeUtil;

import com.google.android.material.appbar.AppBarLayout;
import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.activity.ShopCartActivity;
import com.readystatesoftware.viewbadger.BadgeView;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;

public class BottomBarLayout extends LinearLayout {

    private View gotoHomeView, gotoTopView, shopbarView;

    private BadgeView cartBadge;

    private BottomBarListener listener;

    /**
     * Set before each fade starts, so repeated show or hide calls during scrolling start no second
     * animation.
     */
    private boolean topVisible = false;

    private boolean pinned = false;

    /**
     * Bit mask: 0x02 enables back-to-top and 0x04 shows home. Zero hides everything.
     */
    private int mode = 0;

    public BottomBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The layout is attached to this view, so the lookups below find its children right away.
        inflate(getContext(), R.layout.layout_bottom_bar, this);
        setOrientation(VERTICAL);
        gotoHomeView = findViewById(R.id.layoutGotoHome);
        gotoTopView = findViewById(R.id.layoutGotoTop);
        shopbarView = findViewById(R.id.layoutShopbar);
        cartBadge = findViewById(R.id.tvShopcartNum);

        gotoHomeView.setOnClickListener(clickListener);
        gotoTopView.setOnClickListener(clickListener);
        shopbarView.setOnClickListener(clickListener);

        shopbarView.setVisibility(GONE);
        gotoHomeView.setVisibility(GONE);
        gotoTopView.setVisibility(GONE);
        // mode is still 0 here, so this call leaves all three views hidden.
        setMode(mode);
        refreshCartBadge();
    }


    /**
     * 页面上下滑动之后默认移动回去
     */
    public void resetAppBarOffset(AppBarLayout appBarLayout) {
        // The cast requires appBarLayout to be a direct child of a CoordinatorLayout.
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = params.getBehavior();
        if (behavior instanceof AppBarLayout.Behavior) {
            AppBarLayout.Behavior appBar = (AppBarLayout.Behavior) behavior;
            int offset = appBar.getTopAndBottomOffset();
            // An offset of 0 is the fully expanded position; any other value is moved straight
            // back to it.
            if (offset != 0)
                appBar.setTopAndBottomOffset(0);
        }
    }


    public void hideTopView() {
        // 0x02：启用回到顶部
        if ((mode & 0x02) != 0x02) {
            return;
        }
        // Fades out only if currently shown; hiding an already hidden view does nothing.
        if (topVisible) {
            topVisible = false;
            ObjectAnimator alpha = ObjectAnimator.ofFloat(gotoTopView,
                    "alpha", 1f, 0f).setDuration(400);
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    super.onAnimationEnd(animator);
                    // Checked again because showTopView may run during the 400 ms fade. In that
                    // case the view stays visible.
                    if (!topVisible) {
                        gotoTopView.setVisibility(GONE);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }
            });
            alpha.start();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        // All views are reset on every call so the previous mode's views do not linger. For
        // example, 0x06 shows home now, while back-to-top stays hidden until showTopView.
        shopbarView.setVisibility(GONE);
        gotoHomeView.setVisibility(GONE);
        gotoTopView.setVisibility(GONE);

        if (mode == 0) return;

        // 0x04：显示回到首页
        if ((mode & 0x04) == 0x04) {
            gotoHomeView.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示回到顶部，以透明度渐变展示
     */
    public void showTopView() {

        // A mode without bit 0x02, such as 0x04, returns here, so back-to-top never appears.
        if ((mode & 0x02) != 0x02) {
            return;
        }
        if (!topVisible) {
            topVisible = true;

            ObjectAnimator alpha = ObjectAnimator.ofFloat(gotoTopView,
                    "alpha", 0f, 1f).setDuration(400);
            alpha.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    // Made visible only once the fade begins, with alpha forced to 0 so it does
                    // not flash at full opacity first.
                    gotoTopView.setVisibility(VISIBLE);
                    gotoTopView.setAlpha(0);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
            alpha.start();
        }
    }

    public boolean isTopVisible() {
        // Reports the requested state, which can be true while the fade-in is still running.
        return topVisible;
    }

    public void refreshCartBadge() {
        // The count comes from the AppState singleton; how it is drawn is left to BadgeUtil.
        BadgeUtil.updateBadgeCount(cartBadge, AppState.getInstance().getCartCount());
    }

    public void setBottomBarListener(BottomBarListener l) {
        this.listener = l;
    }

    /**
     * One handler for all three views, dispatching on view id.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.layoutGotoHome) {
                if (listener != null) listener.onGotoHome();
            } else if (id == R.id.layoutGotoTop) {
                if (listener != null) listener.onGotoTop();
            } else if (id == R.id.layoutShopbar) {
                // The cart screen opens even with no listener set; the listener is told
                // afterwards.
                ShopCartActivity.start(getContext());
                if (listener != null) listener.onShopcart();
            }

            ClickTracker.trackClick(v);
        }
    };

    public interface BottomBarListener {
        void onGotoHome();

        void onGotoTop();

        void onShopcart();
    }

}
