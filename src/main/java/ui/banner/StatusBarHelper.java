/*
 * Drives a placeholder view that stands in for the status bar. attach sizes it to the measured
 * status bar height and keeps the window. Scrolling of a bound RecyclerView then switches between
 * a transparent mode and a colored mode once the vertical scroll offset reaches one status bar
 * height. applyStyle reruns only when the mode changes. attach must come before any scroll event
 * or applyStyle call, since both use the view, window and context it stores.
 */
package ui.banner;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.util.StatusBarUtils;

import com.telmetix.client.R;

public class StatusBarHelper {

    /**
     * Used only before attach, which replaces it with the measured height; updateForScroll
     * divides by it.
     */
    private int statusBarHeight = 48;//状态栏高度

    //根据RecyclerView的滚动距离决定状态栏的模式和颜色：1为带背景色，0为透明
    private int statusBarMode = 1;//标识状态栏的模式

    private View statusBarView;//状态栏占位View
    private Context context;
    private Window window;

    /**
     * 依附window和View
     */
    public void attach(Activity activity,View statusBarView){
        this.context=activity;
        this.statusBarView=statusBarView;
        // Stored for updateForScroll; the same height is measured again below for the layout
        // params.
        this.statusBarHeight= StatusBarUtils.getStatusBarHeight(activity);
        this.window=activity.getWindow();

        ViewGroup.LayoutParams params=this.statusBarView.getLayoutParams();
        params.height=StatusBarUtils.getStatusBarHeight(context);
        this.statusBarView.setLayoutParams(params);//设置状态栏高度
    }

    /**
     * 设置状态栏的样式
     */
    public void applyStyle(){
        // Both modes request a non-light status bar; only the placeholder's background differs,
        // transparent versus status_bar_color.
        if (statusBarMode!=1){
           StatusBarUtils.setLightStatusBar(window,false);
           statusBarView.setBackgroundColor(Color.TRANSPARENT);
        }else{
            StatusBarUtils.setLightStatusBar(window,false);
            statusBarView.setBackgroundColor(ContextCompat.getColor(context,R.color.status_bar_color));
        }
    }

    private RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The total offset, not dy, drives the mode, so it follows the absolute position after
            // any sequence of scrolls.
            int scrollYDis=recyclerView.computeVerticalScrollOffset();
            updateForScroll(scrollYDis);
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    private void updateForScroll(int scrollYDis){
        int statusBarMode=this.statusBarMode;
        // With a 72 px bar, an offset of 36 gives 0.5 and transparent mode; an offset of 80 gives
        // about 1.11 and colored mode.
        float percent=Math.abs(scrollYDis)*1.0f/statusBarHeight;
        if(percent<1.0f){//滚动距离不足一个状态栏高度
            statusBarMode=0;
        }else{
            statusBarMode=1;
        }
        // Restyling only on a change keeps repeated scroll callbacks within one band from touching
        // the window.
        if (statusBarMode!=this.statusBarMode){
            this.statusBarMode=statusBarMode;
            applyStyle();
        }
    }

    /**
     * 绑定recyclerview，为判断
     * 状态栏风格提供滑动依据
     */
    public void bindRecyclerView(RecyclerView recyclerView){
        // attach does not call applyStyle, so the starting look stays until the first scroll event
        // or an explicit applyStyle call.
        recyclerView.addOnScrollListener(scrollListener);
    }
}
