/*
 * A quantity stepper. It inflates minus, count and plus controls into itself and keeps goodsCount
 * shown in countText, with clicks held between minCount and maxCount (1 and Integer.MAX_VALUE by
 * default). Each plus or minus click changes the count by one, refreshes the button icons, then
 * calls the listener's onCountChanged followed by add or onCountSub. A click at a bound changes
 * nothing and is only tracked.
 */
package com.telmetix.client.module.detail.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.views.ProgressWheel;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class SubPlusTextView extends LinearLayout {

    private TextView countText;
    private ProgressWheel loadingWheel;
    private LinearLayout plusLayout;
    private LinearLayout subLayout;
    /**
     * Starts at 1. Clicks keep it within the bounds, but setGoodsCount writes any value as given.
     */
    private int goodsCount = 1;
    private int minCount = 1;
    private int maxCount = Integer.MAX_VALUE;

    private GoodsCountChangeListener changeListener;

    public interface GoodsCountChangeListener {
        void onCountChanged(int count);
        void add(int count);
        void onCountSub(int count);
    }

    public SubPlusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // With this view as the root, the children are attached directly, so contentView is this
        // view itself.
        View contentView = View.inflate(getContext(), R.layout.layout_poa_goods_sub_plus, this);
        setOrientation(LinearLayout.HORIZONTAL);
        plusLayout = contentView.findViewById(R.id.layoutPlus);
        subLayout = contentView.findViewById(R.id.layoutSub);
        loadingWheel = contentView.findViewById(R.id.pwLoading);
        loadingWheel.setVisibility(View.GONE);
        countText = contentView.findViewById(R.id.tvCount);
        countText.setText(String.valueOf(goodsCount));
        updateButtons(goodsCount);

        plusLayout.setOnClickListener(view -> onPlusClick(view));
        subLayout.setOnClickListener(view -> onSubClick(view));
    }

    @SensorsDataInstrumented
    private void onPlusClick(View view) {
        // At the bound, the count and the listener stay untouched. For example, with maxCount 3
        // and count 3, a plus click is only tracked.
        if (goodsCount >= maxCount) {
            ClickTracker.trackViewClick(view);
            return;
        }
        goodsCount++;

        countText.setText(String.valueOf(goodsCount));
        updateButtons(goodsCount);
        if (changeListener != null) {
            changeListener.onCountChanged(goodsCount);
        }
        if (changeListener != null) {
            changeListener.add(goodsCount);
        }
        ClickTracker.trackViewClick(view);
    }

    @SensorsDataInstrumented
    private void onSubClick(View view) {
        // For example, with the default minCount 1 and a count of 1, a minus click returns here.
        if (goodsCount <= minCount) {
            ClickTracker.trackViewClick(view);
            return;
        }
        goodsCount -= 1;

        countText.setText(String.valueOf(goodsCount));
        updateButtons(goodsCount);
        if (changeListener != null) {
            changeListener.onCountChanged(goodsCount);
        }
        if (changeListener != null) {
            changeListener.onCountSub(goodsCount);
        }
        ClickTracker.trackViewClick(view);
    }

    /**
     * The first child of each layout must be an ImageView. For example, with min 1, max 5 and
     * count 1, minus gets the disabled icon and plus stays enabled.
     */
    private void updateButtons(int count_sub) {
        if (count_sub <= minCount) {
            ((ImageView)subLayout.getChildAt(0)).setImageResource(R.drawable.ico_minus_disabled);
            subLayout.getChildAt(0).setEnabled(false);
        } else {
            ((ImageView)subLayout.getChildAt(0)).setImageResource(R.drawable.ico_minus);
            subLayout.getChildAt(0).setEnabled(true);
        }
        if (count_sub >= maxCount) {
            ((ImageView)plusLayout.getChildAt(0)).setImageResource(R.drawable.ico_plus_disabled);
            plusLayout.getChildAt(0).setEnabled(false);
        } else {
            ((ImageView)plusLayout.getChildAt(0)).setImageResource(R.drawable.ico_plus);
            plusLayout.getChildAt(0).setEnabled(true);
        }
    }

    /**
     * Neither clamps to the bounds nor notifies the listener.
     */
    public void setGoodsCount(int count) {
        goodsCount = count;
        countText.setText(String.valueOf(goodsCount));
        updateButtons(goodsCount);
    }

    /**
     * Parses the displayed text rather than returning the field. The two agree because every count
     * change writes both.
     */
    public int getGoodsCount() {
        return Integer.parseInt(countText.getText().toString());
    }

    public void setGoodsCountChangeListener(GoodsCountChangeListener l) {
        changeListener = l;
    }

    /**
     * Does not refresh the icons, so set both bounds before setGoodsCount or a click for them to
     * show.
     */
    public void setMaxCount(int max) {
        maxCount = max;
    }

    public void setMinCount(int min) {
        minCount = min;
    }
}
