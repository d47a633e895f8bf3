/*
 * Puts a horizontal LinearLayout of TextView tabs inside a scroll view and keeps their highlight
 * in line with the adapter's selected index. setAdapter rebuilds every tab from the adapter's
 * count and titles. A tap calls the listener with the tab's position, then recolours all tabs from
 * getSelectedIndex. The layout never changes the selection itself, so for a tap to show,
 * setSelectedIndex must be called on the adapter before that recolouring, e.g. in the listener.
 */
package com.telmetix.client.views.customtab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.telmetix.client.R;

/**
 * A row of text tabs that works without a ViewPager: the tabs come from an AloneAdapter, a tap
 * tells the listener the tab's position, and the adapter's selected tab is drawn highlighted.
 */
public class AloneTabLayout extends HorizontalScrollView {

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabStrip;
    private AloneAdapter<?> adapter;
    private OnTabClickListener listener;
    private boolean distributeEvenly;
    private int textPadding;

    public AloneTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the view's width, so evenly weighted tabs can fill it when their
        // text is short.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This default, like the distributeEvenly flag, only affects tabs built by a later
        // setAdapter call.
        textPadding = getResources().getDimensionPixelSize(R.dimen.dp_12);
    }

    public LinearLayout getTabStrip() {
        return tabStrip;
    }

    /** With this on, the tabs share the width equally. */
    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setTabViewTextHorizontalPadding(int padding) {
        textPadding = padding;
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.listener = listener;
    }

    public AloneAdapter<?> getAloneAdapter() {
        return adapter;
    }

    /** Builds one tab per adapter item. */
    public void setAdapter(AloneAdapter<?> adapter) {
        this.adapter = adapter;
        tabStrip.removeAllViews();
        // The adapter must not be null; a count of 0 leaves an empty strip.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(14);
            tab.setPadding(textPadding, 0, textPadding, 0);
            // A per-tab copy of i, so each click reports its own tab.
            final int position = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                    // Runs after the listener, so a selection made in the listener shows on the
                    // same tap.
                    updateSelection();
                }
            });
            // Evenly spread tabs get width 0 with weight 1; otherwise each tab wraps its text and
            // the row can scroll.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabStrip.addView(tab, params);
        }
        updateSelection();
    }

    private void updateSelection() {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            TextView tab = (TextView) tabStrip.getChildAt(i);
            // A selected index of -1 or one past the last tab highlights no tab.
            boolean selected = adapter != null && i == adapter.getSelectedIndex();
            tab.setSelected(selected);
            // setSelected also lets any state selector on the tab react.
            tab.setTextColor(ContextCompat.getColor(getContext(), selected ? R.color.deals_tab_selected : R.color.deals_tab_normal));
        }
    }
}
