/*
 * Builds a vertical list of discount options, with one inflated row per DiscountWay, and hides
 * itself when the list is null or empty. Taps do not change the selection here: the tapped
 * DiscountWay is read from the row's tag and passed to the listener. The selection changes only
 * when setDiscountCode is called again with new data. getDiscountCode returns the code of the last
 * entry bound as selected.
 */
package com.telmetix.client.module.shopcart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import renveno.visualanalytics.ClickTracker;

import com.telmetix.client.R;
import com.telmetix.client.module.shopcart.bean.DiscountWay;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;

public class DiscountLayout extends LinearLayout {

    private HashMap<String, ImageView> selectedViews = new HashMap<>();
    /**
     * This is overwritten only when an entry marked selected is bound. A list with no selected
     * entry leaves the earlier code in place, and with several selected entries the last one wins.
     */
    private String selectedCode = "";
    private OnDiscountSelectedListener listener;

    public DiscountLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    public void setDiscountCode(final ArrayList<DiscountWay> discountDataList) {
        // Rows from any earlier call are removed first, so each call rebuilds the whole list.
        selectedViews.clear();
        this.removeAllViews();
        if (discountDataList == null || discountDataList.size() == 0) {
            this.setVisibility(GONE);
            return;
        }

        this.setVisibility(VISIBLE);

        for (DiscountWay data : discountDataList) {
            View itemView = View.inflate(getContext(), R.layout.item_shopcart_discount_way, null);

            LinearLayout llDiscountWay = itemView.findViewById(R.id.llDiscountWay);
            ImageView ivSelect = itemView.findViewById(R.id.ivSelect);
            ImageView imgArrow = itemView.findViewById(R.id.imgArrow);
            TextView tvDiscountName = itemView.findViewById(R.id.tvDiscountName);
            TextView tvDiscountPrice = itemView.findViewById(R.id.tvDiscountPrice);
            ivSelect.setSelected(data.selected);
            if (data.selected) selectedCode = data.code;

            tvDiscountName.setText(data.name);
            tvDiscountPrice.setText(data.formatDiscount);
            // The tag carries the row's DiscountWay so that the one shared click listener can tell
            // the rows apart.
            llDiscountWay.setTag(data);
            imgArrow.setVisibility(View.GONE);

            // coupon code type
            if ("coupon_discount".equals(data.code)) {
                imgArrow.setVisibility(View.VISIBLE);
            }
            llDiscountWay.setOnClickListener(itemClickListener);

            // 汇总选择的item
            selectedViews.put(data.code, ivSelect);
            addView(itemView);
        }
    }


    private void initLayout() {
        this.setOrientation(VERTICAL);
    }

    public String getDiscountCode() {
        return selectedCode;
    }

    public interface OnDiscountSelectedListener {
        void onDiscountSelected(DiscountWay data);
    }

    public void setDiscountListener(OnDiscountSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The coupon_discount row always reaches the listener, even when it is the selected one. Any
     * other row reaches it only if its code differs from selectedCode. For example, with
     * selectedCode A, tapping A's row sends nothing and tapping B's row sends B.
     */
    private OnClickListener itemClickListener = new OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View view) {
            DiscountWay data = (DiscountWay) view.getTag();

            // coupon code type
            if ("coupon_discount".equals(data.code)) {
                if (listener != null) listener.onDiscountSelected(data);
            } else if (!data.code.equals(selectedCode)) {
                if (listener != null) listener.onDiscountSelected(data);
            }
            ClickTracker.trackClick(view);
        }
    };
}
