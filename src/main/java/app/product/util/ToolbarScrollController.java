/*
 * Drives a toolbar from a list's vertical scroll. The offset is summed from RecyclerView callbacks
 * or set directly, then divided by scrollRange. The resulting fraction fades the header and the
 * toolbar's first three children, switches between white-icon, black-icon and full styles, and
 * shrinks a top margin that leaves room for a banner. init must run first to supply the views and
 * window; applyTransparentHeader sets the initial layout and banner offset, and
 * attachScrollListener starts tracking. The scroll listener, setScrollY and setStatusBarDark share
 * state and scrollY.
 */
package app.product.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telmetix.client.R;

import app.config.AppState;
import app.util.StatusBarUtils;
import shareui.ThemeConfig;

/**
 * Fades and offsets a toolbar and its header while a list scrolls.
 */
public class ToolbarScrollController {

    /**
     * States by scroll fraction: GONE up to half of scrollRange, HALF from there up to the whole
     * range, and FULL beyond it; getState exposes these values.
     */
    private static final int STATE_GONE = 1;
    private static final int STATE_HALF = 2;
    private static final int STATE_FULL = 3;
    /**
     * Shares of scrollRange, counted back from its end: child 1 fades in over the last 20 percent,
     * and children 0 and 2 fade back in over the last 50 percent.
     */
    private static final float FADE_PART_1 = 0.2f;
    private static final float FADE_PART_2 = 0.5f;
    private int state = STATE_GONE;

    /**
     * Running sum of dy; updateOnScroll resets it to 0 whenever a grid's first item is fully
     * visible.
     */
    private int scrollY;
    private  Toolbar toolbar;
    private  View statusBarView;
    private  View headerView;
    private  Window window;
    /**
     * Largest top margin for toolbar and header. It is the banner height when
     * applyTransparentHeader finds a banner, otherwise 0.
     */
    private  int maxOffset;
    private  int scrollRange;
    private  Context context;
    private  boolean showShare=false;

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Accumulated before the updates so alpha and margins use the new offset;
            // updateOnScroll may still overwrite it.
            scrollY += dy;
            updateOnScroll(recyclerView);
            updateMargins();

        }

    };

    /**
     * scrollRange is the divisor, so init must have supplied it before any scroll or setScrollY.
     */
    private void updateAlpha() {
        float percent = scrollY * 1f / scrollRange;

        headerView.setAlpha(percent);

        int currentState;
        if (percent <= 1) {
            currentState = STATE_GONE;
            if (percent > (1 - FADE_PART_1)) {
                // Maps percent 0.8..1.0 onto alpha 0..1; for example, percent 0.9 gives (0.2 -
                // 0.1) / 0.2 = 0.5.
                float titleAlpha = (FADE_PART_1 - (1 - percent)) / FADE_PART_1;

                if (toolbar.getChildAt(1) != null) {
                    toolbar.getChildAt(1).setAlpha(titleAlpha);
                }
            } else {
                if (toolbar.getChildAt(1) != null) {

                    toolbar.getChildAt(1).setAlpha(0f);
                }
            }
            if (percent > (1 - FADE_PART_2)) {
                // Children 0 and 2 fade back in over the second half, so percent 0.75 gives 0.5.
                // Crossing 0.5 also selects STATE_HALF, whose black icons replace the white ones
                // at the point where these children are invisible.
                percent = (FADE_PART_2 - (1 - percent)) / FADE_PART_2;


                if (toolbar.getChildAt(0) != null) {

                    toolbar.getChildAt(0).setAlpha(percent);
                }
                if (toolbar.getChildAt(2) != null) {

                    toolbar.getChildAt(2).setAlpha(percent);
                }
                currentState = STATE_HALF;

            } else {
                // The first half fades them out: percent 0 gives 1, 0.25 gives 0.5 and 0.5 gives
                // 0.
                percent = 1 - percent;
                percent -= FADE_PART_2;
                percent = percent / FADE_PART_2;

                if (toolbar.getChildAt(0) != null) {
                    toolbar.getChildAt(0).setAlpha(percent);

                }
                if (toolbar.getChildAt(2) != null) {

                    toolbar.getChildAt(2).setAlpha(percent);
                }
            }
        } else {
            currentState = STATE_FULL;
        }
        // Icons and status bar are restyled only when the state changes, not on every scroll
        // frame.
        if (currentState != state) {
            applyStyle(currentState);
            state = currentState;
        }
    }

    private void updateMargins() {
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();

        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        // The margin shrinks one pixel per pixel scrolled until the banner space is gone. With
        // maxOffset 120, scrollY 50 gives 70 and scrollY 200 gives 0; a negative scrollY is
        // clamped to maxOffset.
        int offset = scrollY <= maxOffset ? maxOffset - scrollY : 0;

        if (offset < 0) {
            offset = 0;
        } else if (offset > maxOffset) {
            offset = maxOffset;
        }
        toolbarParams.setMargins(0, offset, 0, 0);
        headerParams.setMargins(0, offset, 0, 0);
        toolbar.setLayoutParams(toolbarParams);
        headerView.setLayoutParams(headerParams);


    }

    private void updateOnScroll(RecyclerView recyclerView) {

        // Only a GridLayoutManager gets the reset to 0; other layout managers rely on the summed
        // dy alone.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            int firstCompletelyVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
            if (firstCompletelyVisibleItemPosition == 0) {
                scrollY = 0;
            }
        }

        updateAlpha();
    }

    /**
     * HALF and GONE both set a transparent, light status bar and hide statusBarView, but they pick
     * black or white share, more and back icons. The share icon is changed only when showShare is
     * set, and ThemeConfig decides whether the dot variant is used. FULL shows statusBarView and
     * forces full alpha but keeps whatever icons the previous state set.
     */
    private void applyStyle(int currentState) {
        Menu menu = toolbar.getMenu();

        switch (currentState) {
            case STATE_HALF: {
                StatusBarUtils.setLightStatusBar(window, true);
                window.setStatusBarColor(Color.TRANSPARENT);

                if (menu.findItem(R.id.actionShare) != null&&showShare) {
                    ImageView ivShare = menu.findItem(R.id.actionShare).getActionView().findViewById(R.id.iv_share);
                    if (ThemeConfig.getInstance().hasShareDot()) {
                        ivShare.setImageResource(R.drawable.ico_share_black_dot);
                    } else {
                        ivShare.setImageResource(R.drawable.ico_share_black);
                    }
                }
                if (menu.findItem(R.id.actionMore) != null) {
                    ImageView ivMore = menu.findItem(R.id.actionMore).getActionView().findViewById(R.id.iv_more);
                    ivMore.setImageResource(R.drawable.ico_detail_more_black);
                }
                toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ico_back));
                statusBarView.setVisibility(View.GONE);
                break;

            }
            case STATE_FULL: {
                statusBarView.setVisibility(View.VISIBLE);
                if (toolbar.getChildAt(1) != null) {
                    toolbar.getChildAt(1).setAlpha(1.f);
                }
                if (toolbar.getChildAt(2) != null) {
                    toolbar.getChildAt(2).setAlpha(1.f);
                }
                if (toolbar.getChildAt(0) != null) {
                    toolbar.getChildAt(0).setAlpha(1.f);
                }
                break;

            }
            default: {
                StatusBarUtils.setLightStatusBar(window, true);
                window.setStatusBarColor(Color.TRANSPARENT);

                if (menu.findItem(R.id.actionShare) != null&&showShare) {
                    ImageView ivShare = menu.findItem(R.id.actionShare).getActionView().findViewById(R.id.iv_share);

                    if (ThemeConfig.getInstance().hasShareDot()) {
                        ivShare.setImageResource(R.drawable.ico_share_white_dot);
                    } else {
                        ivShare.setImageResource(R.drawable.ico_share_white);
                    }
                }
                if (menu.findItem(R.id.actionMore) != null) {
                    ImageView ivMore = menu.findItem(R.id.actionMore).getActionView().findViewById(R.id.iv_more);
                        ivMore.setImageResource(R.drawable.ico_detail_more_white);
                }
                toolbar.setNavigationIcon(ContextCompat.getDrawable(context, R.drawable.ico_product_white_back));
                statusBarView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Must run before any other method; the activity supplies both the context and the window.
     */
    public void init(Activity context, Toolbar toolbar, View headerView, int scrollRange, View statusBar) {
        this.context = context;
        this.statusBarView = statusBar;
        this.toolbar = toolbar;
        this.scrollRange = scrollRange;
        this.headerView = headerView;
        this.window = context.getWindow();

    }

    /**
     * Applies an offset directly, running the same alpha and margin updates as a scroll, but
     * without the grid reset done in updateOnScroll.
     */
    public void setScrollY(int scrollY) {
        this.scrollY = scrollY;
        updateAlpha();
        updateMargins();
    }

    /**
     * Needs init first. Sizes the given status bar view to the system status bar height, and makes
     * the header that height plus the toolbar's height. The banner offset applies only when
     * hasBanner is true and AppState reports a banner that should show. The header starts fully
     * transparent, which matches a scroll fraction of 0.
     */
    public void applyTransparentHeader(View statusBar, boolean hasBanner) {
        ViewGroup.MarginLayoutParams headerParams = (ViewGroup.MarginLayoutParams) headerView.getLayoutParams();

        ViewGroup.MarginLayoutParams toolbarParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();

        StatusBarUtils.applyStatusBarColor(window, ContextCompat.getColor(context, R.color.color_transparent));
        StatusBarUtils.setLightStatusBar(window, true);
        ViewGroup.LayoutParams statusBarLayoutParams = statusBar.getLayoutParams();
        statusBarLayoutParams.height = StatusBarUtils.getStatusBarHeight(context);
        statusBar.setLayoutParams(statusBarLayoutParams);
        statusBar.setVisibility(View.VISIBLE);
        headerParams.height = StatusBarUtils.getStatusBarHeight(context) + toolbar.getLayoutParams().height;

        if (AppState.getInstance().getBanner() != null && AppState.getInstance().getBanner().isShouldShow()&&hasBanner) {
            maxOffset = AppState.getInstance().getBanner().getBannerHeight();
            headerParams.setMargins(0, maxOffset, 0, 0);
            toolbarParams.setMargins(0, maxOffset, 0, 0);
        }
        toolbar.setLayoutParams(toolbarParams);
        headerView.setLayoutParams(headerParams);
        headerView.setAlpha(0f);
    }


    /**
     * When true, the light status bar setting is turned off and the bar is colored black; when
     * false, the bar returns to the style of the current scroll state.
     */
    public void setStatusBarDark(boolean statusBarDark) {
        if (statusBarDark) {
            StatusBarUtils.setLightStatusBar(window, false);
            window.setStatusBarColor(Color.BLACK);
        } else {
            applyStyle(state);
        }
    }

    public void attachScrollListener(RecyclerView rv) {
        rv.addOnScrollListener(scrollListener);

    }

    public int getState() {
        return state;
    }

    /**
     * Read only the next time applyStyle runs, so it takes effect on the next state change or
     * setStatusBarDark(false).
     */
    public void setShowShare(boolean showShare) {
        this.showShare = showShare;
    }
}
