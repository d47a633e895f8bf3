/*
 * A snapping vertical picker. setAdapter or setItems calls buildItems, which measures the first
 * row once to get itemHeight and then stacks the rows between blank rows. Lifting a finger starts
 * scrollChecker. It polls the scroll position until it stops, rounds it to the nearest whole row,
 * smooth-scrolls there, and sets currentIndex. The row in the middle slot is recoloured on every
 * scroll step, and two divider lines drawn by the background frame that slot.
 */
package com.telmetix.client.module.order.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telmetix.client.module.review.bean.ReviewCheckBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker built on a ScrollView. Rows are stacked in contentLayout with offset blank rows
 * above and below, so the first and last items can reach the middle slot. The view is sized to show
 * itemHeight * (2 * offset + 1) pixels.
 */
public class WheelView extends ScrollView {
    private Context context;

    private LinearLayout contentLayout;

    /**
     * This stays 0 until the first row is measured. The snap and colour arithmetic divide by it,
     * so rows must exist before scrolling.
     */
    private int itemHeight = 0;

    private WheelAdapter adapter;

    /**
     * An empty value means the default colour is used. A non-empty value must be a string that
     * Color.parseColor accepts.
     */
    private String checkedColor = "";
    private String unselectedColor = "";

    private OnWheelViewListener listener;


    /**
     * This is the padded copy made by setItems, and it is read only by getSelectedItem.
     */
    List<Object> items;
    /**
     * The number of blank rows above and below, and also the number of rows visible on each side
     * of the middle slot.
     */
    int offset = 1;
    /**
     * This is a child index in contentLayout and counts the top blank rows. Starting at offset
     * means adapter index 0 is selected.
     */
    int currentIndex = offset;
    /**
     * The delay in milliseconds between two scroll position samples while waiting for the scroll
     * to stop.
     */
    int scrollDelay = 50;
    Runnable scrollChecker;
    int lastScrollY;
    Paint dividerPaint;
    int[] dividerBounds;
    int viewWidth;
    int visibleItems;
    private int scrollDirection = -1;

    public abstract static class WheelAdapter {
        public abstract int getCount();
        public abstract TextView createItemView(int position);
    }

    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex){
            throw null;
        }
    }
    public WheelView(Context context , AttributeSet attrs){
        super(context , attrs);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle){
        super(context , attrs , defStyle);
        init(context);
    }

    private int measureView(View v){
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // The height limit is shifted right by 2 so it fits in the size bits of a MeasureSpec,
        // which keeps the two top bits for the mode.
        int h = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        v.measure(w,h);
        return v.getMeasuredHeight();
    }

    private void init(Context context) {
        this.context = context;
        this.setVerticalScrollBarEnabled(false);
        this.setFillViewport(true);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);//竖着布局的线性布局
        this.addView(contentLayout);

        // The scroll counts as stopped when two samples scrollDelay apart are equal. Otherwise it
        // samples again.
        scrollChecker = new Runnable() {
            @Override
            public void run() {
                int newY = getScrollY();
                if (lastScrollY - newY == 0) {//说明滚动停了
                    final int remainder = lastScrollY % itemHeight;
                    final int divided = lastScrollY / itemHeight;
                    if (remainder == 0) {
                        currentIndex = divided + offset;
                        notifyListener();
                    } else {
                        // Worked example with itemHeight 100 and offset 1. A scrollY of 260 gives
                        // remainder 60, which is over 50, so the view snaps to 300 and
                        // currentIndex becomes 2+1+1 = 4 (selected index 3). A scrollY of 230
                        // gives remainder 30, so it snaps to 200 and currentIndex becomes 3
                        // (selected index 2).
                        if (remainder > itemHeight / 2) {
                            // The snap is posted so that smoothScrollTo runs on a later pass of
                            // the UI queue, not inside this callback.
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, lastScrollY - remainder + itemHeight);
                                    currentIndex = divided + offset + 1;
                                    notifyListener();
                                }
                            });
                        } else {
                            WheelView.this.post(new Runnable() {
                                @Override
                                public void run() {
                                    WheelView.this.smoothScrollTo(0, lastScrollY - remainder);
                                    currentIndex = divided + offset;
                                    notifyListener();
                                }
                            });
                        }
                    }
                } else {
                    lastScrollY = getScrollY();
                    WheelView.this.postDelayed(scrollChecker, scrollDelay);
                }
            }
        };
    }

    public void startScrollCheck(){
        lastScrollY = getScrollY();
        this.postDelayed(scrollChecker, scrollDelay);
    }

    private int dp2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel. For example, density 2.75 gives 2.75 + 0.5,
        // which truncates to 3.
        return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
    }

    /**
     * Removes and rebuilds every row from the adapter, using the current offset. Rows then follow
     * the pattern of offset blanks, the adapter rows, then offset blanks.
     */
    private void buildItems() {
        View topBlank = null;
        contentLayout.removeAllViews();
        visibleItems = offset * 2 + 1;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView item = adapter.createItemView(i);
            // Only the first row is measured, and only while itemHeight is 0. Every row and blank
            // then uses that height. The view's own height becomes itemHeight * (2 * offset + 1),
            // so it needs layout params from a parent.
            if (itemHeight == 0) {
               int defaultHeight=measureView(item);
                itemHeight = defaultHeight;
                LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, itemHeight * visibleItems);
                contentLayout.setLayoutParams(params);
                ViewGroup.LayoutParams item_params = this.getLayoutParams();
                item_params.height = itemHeight * visibleItems;
                this.setLayoutParams(item_params);
            }

            if (i == 0) {
                //创建顶层的空view
                for (int j = 0; j < offset; j++) {
                    topBlank = new TextView(context);
                    LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                    params.height = itemHeight;
                    topBlank.setLayoutParams(params);
                    contentLayout.addView(topBlank);
                }
            }
            contentLayout.addView(item);
        }

        // topBlank stays null when the adapter has no items or offset is 0, and then no bottom
        // blank is added either.
        if (topBlank != null) {
            for (int j = 0; j < offset; j++) {
                TextView bottomBlank = new TextView(context);
                // The bottom blanks reuse the top blanks' params, so they get the same itemHeight
                // height.
                bottomBlank.setLayoutParams(topBlank.getLayoutParams());
                contentLayout.addView(bottomBlank);
            }
        }
        if (itemHeight != 0) {
            // This colours the rows for a scroll position of 0, which highlights the first adapter
            // row.
            updateTextColors(0);
        }
    }

    /**
     * These values are computed once and then cached. Later changes to itemHeight or offset do not
     * move the lines. With itemHeight 100 and offset 1, the lines are drawn at y 100 and y 200.
     */
    private int[] getDividerBounds() {
        if (dividerBounds == null) {
            dividerBounds = new int[2];
            dividerBounds[0] = itemHeight * offset;//就是出现line的高度
            dividerBounds[1] = itemHeight * (offset + 1);
        }
        return dividerBounds;
    }

    private List<Object> getItems(){
        return items;
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        buildItems();
    }

    @Override
    public void fling(int velocityY) {
        // Passing only a third of the velocity shortens flings. For example, 3000 becomes 1000.
        super.fling(velocityY / 3);
    }

    public int getOffset() {
        return offset;
    }

    /**
     * This changes only the field. currentIndex, the cached divider bounds and any rows already
     * built keep the old value, so it has to be called before the rows are built.
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Converts the child index back to an adapter position by removing the top blank rows.
     */
    public int getSelectedIndex() {
        return currentIndex - offset;
    }

    public Object getSelectedItem() {
        // This requires setItems first. Its padding shifts entries by offset, so currentIndex
        // indexes the list directly.
        return items.get(currentIndex);
    }

    public void setCheckedColor(String checkedColor) {
        this.checkedColor = checkedColor;
    }

    public void setUnselectedColor(String unselectedColor) {
        this.unselectedColor = unselectedColor;
    }

    public OnWheelViewListener getOnWheelViewListener() {
        return listener;
    }
    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onSelected(currentIndex - offset);
        }
    }

    /**
     * 改变显示颜色
     */
    private void updateTextColors(int newScrollY) {
        // Picks the child row that overlaps the middle slot most. With itemHeight 100, offset 1
        // and scrollY 160, the base is 1 + 1 = 2. The remainder 60 is over 50, so child 3 is
        // highlighted, which is adapter row 2.
        int topVisSelBoundWithOrigin = (newScrollY / itemHeight + offset);

        if ((newScrollY % itemHeight) > itemHeight / 2) {
            topVisSelBoundWithOrigin = topVisSelBoundWithOrigin + 1;
        }

        for (int i = 0; i < contentLayout.getChildCount(); i++) {
            // Every child, the blank rows included, is cast to TextView.
            TextView item = (TextView) contentLayout.getChildAt(i);
            if (item == null) {
                return;
            }
            if (topVisSelBoundWithOrigin == i) {
                String finalColor = "#333333";
                if (!TextUtils.isEmpty(checkedColor)) {
                    finalColor = checkedColor;
                }
                item.setTextColor(Color.parseColor(finalColor));
            } else {
                String finalColor = "#999999";
                if (!TextUtils.isEmpty(unselectedColor)) {
                    finalColor = unselectedColor;
                }
                item.setTextColor(Color.parseColor(finalColor));
            }
        }

    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // This runs for every scroll step, including flings and smooth scrolls, so the highlight
        // follows the motion before the snap.
        updateTextColors(t);
        if (t > oldt) {
            scrollDirection = SCROLLING_DOWN;
        } else{
            scrollDirection = SCROLLING_UP;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        // The argument is ignored by the override below. This call reinstalls the divider drawable
        // with the new width.
        setBackgroundDrawable(null);
    }

    public void setItems(List<Object> list) {
        if (null == items) {
            items = new ArrayList<Object>();
        }
        items.clear();
        items.addAll(list);
        // 前面和后面补全
        for (int i = 0; i < offset; i++) {
            // One blank option is added at each end per offset step. For example, with offset 1,
            // [A, B] becomes [blank, A, B, blank]. The rows shown are still built from the
            // adapter.
            items.add(0, new ReviewCheckBean.ClothesOption());
            items.add(new ReviewCheckBean.ClothesOption());
        }
        buildItems();
    }

    //在这里绘制分割线
    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Before the first size change, the width falls back to the display width. That fallback
        // requires the view's context to be an Activity.
        if(viewWidth==0){
            viewWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
        }

        if (dividerPaint == null) {
            dividerPaint = new Paint();
            dividerPaint.setColor(Color.parseColor("#E5E5E5"));
            dividerPaint.setStrokeWidth(dp2px(1.0f));
        }

        // Any drawable passed in is replaced by one that draws the two dividers. The background is
        // drawn in view coordinates, so the lines stay around the middle slot while the content
        // scrolls.
        super.setBackgroundDrawable(new Drawable() {
            @Override
            public void draw(Canvas canvas) {
                canvas.drawLine(0, getDividerBounds()[0], viewWidth, getDividerBounds()[0], dividerPaint);
                canvas.drawLine(0, getDividerBounds()[1], viewWidth, getDividerBounds()[1], dividerPaint);
            }

            @Override
            public void setAlpha(int alpha) {
            }

            @Override
            public void setColorFilter(ColorFilter cf) {
            }

            @Override
            @SuppressLint("WrongConstant")
            public int getOpacity() {
                return 0;
            }
        });
    }

    public void setSeletion(final int position){
        // currentIndex is set at once, but no listener is notified. The scroll is posted so it
        // runs after pending layout, when itemHeight is known. For example, position 2 with
        // itemHeight 100 scrolls to 200.
        currentIndex = position + offset;
        this.post(new Runnable() {
            @Override
            public void run() {
                WheelView.this.smoothScrollTo(0, position * itemHeight);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // Polling starts when the finger lifts, so a fling that follows is waited out before
            // snapping.
            startScrollCheck();
        }
        return super.onTouchEvent(ev);
    }

    private static final int SCROLLING_UP	= 0;
    // 下滚
    private static final int SCROLLING_DOWN	= 1;
}
