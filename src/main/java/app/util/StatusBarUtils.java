/*
 * Makes the status bar transparent and lays content out beneath it, for plain activities, drawer
 * layouts and app bars. setTransparentStatusBar places a coloured StatusBarView in the decor view,
 * clears the window's own bar colour through applyStatusBarColor, switches to dark icons and sets
 * fitsSystemWindows on the content root. The enable methods call it with a transparent colour. The
 * toolbar helpers move a shadow animator between the toolbar and the AppBarLayout.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.jaeger.library.StatusBarView;
import com.telmetix.client.R;

import app.context.LibKit;

public class StatusBarUtils {
    /**
     * 创建一个和statusbar 等高的view
     */
    private static StatusBarView createStatusBarView(Activity activity, int color) {
        // 绘制一个和状态栏一样高的矩形
        StatusBarView statusBarView = new StatusBarView(activity);
        // The height is the platform status bar height, or 0 if that dimension is not found.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getStatusBarHeight(activity));
        statusBarView.setLayoutParams(params);
        // A color of 0 leaves the background unset.
        if (color != 0) {
            statusBarView.setBackgroundColor(color);
        }
        return statusBarView;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // Looks up the framework's status_bar_height dimension by name and returns 0 if the id is
        // not found.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }


    /**
     * 设置status bar的字体颜色和icon颜色，this flag is api 23 ！！
     *
     * @param isFontColorDark true 深色(黑色字体)   false 浅色(白色字体)
     * @see View#SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
     */
    public static void setLightStatusBar(Window window, boolean isFontColorDark) {
        // The read-modify-write keeps every other system UI flag and toggles only the
        // light-status-bar bit.
        int flags = window.getDecorView().getSystemUiVisibility();
        if (isFontColorDark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        window.getDecorView().setSystemUiVisibility(flags);
    }

    private static void setContentFitsWindows(Activity activity, boolean isFitsSystemWindows) {
        // Takes the first child of the content frame, so setContentView must have run already or
        // this child is null.
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        ViewGroup parent = (ViewGroup) rootView.getChildAt(0);
        parent.setFitsSystemWindows(isFitsSystemWindows);
        parent.setClipToPadding(isFitsSystemWindows);
    }

    /**
     * 设置状态栏透明 修改成沉浸式状态栏
     */
    public static void setTransparentStatusBar(Activity activity, boolean isFitsSystemWindows, int statusColor) {
        Window window = activity.getWindow();
        addStatusBarView(activity, statusColor);

        // Must come before setLightStatusBar, because applyStatusBarColor overwrites all system UI
        // flags and would lose a light flag set earlier.
        applyStatusBarColor(window, ContextCompat.getColor(activity, R.color.color_transparent));
        //设置状态栏字体颜色为黑色
        setLightStatusBar(window, true);
        setContentFitsWindows(activity, isFitsSystemWindows);
    }

    public static void applyStatusBarColor(Window window, int color) {
        // setStatusBarColor takes effect only with the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The layout flags let content draw under the bar.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    /**
     * 抽屉布局的状态栏设置
     */
    public static void setDrawerStatusBar(Activity act, DrawerLayout drawerLayout, boolean isDarkFont) {
        Window window = act.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);

        // Child 0 is treated as the main content and child 1 as the drawer, so the layout needs
        // both.
        ViewGroup contentLayout = (ViewGroup) drawerLayout.getChildAt(0);
        contentLayout.setFitsSystemWindows(true);
        contentLayout.setClipToPadding(true);

        ViewGroup drawerLayoutContent = (ViewGroup) drawerLayout.getChildAt(1);
        drawerLayoutContent.setFitsSystemWindows(true);

        drawerLayout.setFitsSystemWindows(true);
        setLightStatusBar(window, true);
    }

    /**
     * Enabling moves the shadow from the toolbar to the app bar with a 2dp translationZ. Disabling
     * acts only when the toolbar has no animator, which makes repeated calls no-ops, and moves the
     * animator back to the toolbar.
     */
    public static void setToolbarShadow(AppBarLayout appBarLayout, Toolbar toolbar, boolean enable) {
        if (toolbar == null) return;
        if (enable) {
            ViewCompat.setElevation(toolbar, 0);
            toolbar.setStateListAnimator(null);
            ViewCompat.setTranslationZ(appBarLayout, ResourceUtils.getDimensionPixelSize2(R.dimen.dp_2));
            setAppBarShadow(appBarLayout, R.animator.bg_appbar_shadow);
        } else {
            if (toolbar.getStateListAnimator() == null) {
                ViewCompat.setElevation(appBarLayout, 0);
                ViewCompat.setTranslationZ(appBarLayout, 0);
                toolbar.setStateListAnimator(android.animation.AnimatorInflater.loadStateListAnimator(LibKit.getContext(), R.animator.bg_appbar_shadow));
                appBarLayout.setStateListAnimator(null);
            }
        }
    }

    public static void addStatusBarView(Activity activity, int statusColor) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();

        View realStatusView = null;
        int decorCount = decorView.getChildCount();
        // Scans for an existing StatusBarView and keeps the last one found, so repeated calls
        // reuse one view instead of stacking new ones.
        for (int i = 0; i < decorCount; i++) {
            if (decorView.getChildAt(i) instanceof StatusBarView) {
                realStatusView = decorView.getChildAt(i);
            }
        }

        if (realStatusView == null) {
            realStatusView = createStatusBarView(activity, statusColor);
            decorView.addView(realStatusView);
        }
        // Applied every time, so a reused view takes the new colour, including 0.
        realStatusView.setBackgroundColor(statusColor);
    }

    /**
     * Loads a state list animator from the given resource id using the application context.
     */
    public static void setAppBarShadow(AppBarLayout appBarLayout, int drawable) {
        appBarLayout.setStateListAnimator(android.animation.AnimatorInflater.loadStateListAnimator(LibKit.getContext(), drawable));
    }

    /**
     * Shorthand for a transparent bar with fitsSystemWindows turned on.
     */
    public static void enableTransparentStatusBar(Activity activity) {
        enableTransparentStatusBarFit(activity, true);
    }

    public static void enableTransparentStatusBarFit(Activity activity, boolean isFit) {
        setTransparentStatusBar(activity, isFit, ContextCompat.getColor(activity, R.color.color_transparent));
    }
}
