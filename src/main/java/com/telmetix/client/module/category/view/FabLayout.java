/*
 * Floating button that switches between a product-count badge and a top icon, with its own
 * selected state set to match the mode shown. Callers choose the mode with showProductNumMode and
 * update the count with setProductNum.
 */
package com.telmetix.client.module.category.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmetix.client.R;

public class FabLayout extends FrameLayout {

    private View rootView;
    private RelativeLayout productNumLayout;
    private TextView productNumText;
    private ImageView topFabIcon;

    /**
     * Shown instead of the number once the count passes the threshold in setProductNum.
     */
    private final String maxCountLabel = "9999+";

    public FabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        // Inflated with this as the parent and attached, so rootView is this layout itself.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fab_layout, this);
        productNumLayout = rootView.findViewById(R.id.product_num_layout);
        productNumText = rootView.findViewById(R.id.product_num_tv);
        topFabIcon = rootView.findViewById(R.id.top_fab_iv);

        // Starts selected, matching count mode, although both children keep the visibility set in
        // the layout until showProductNumMode is called.
        setSelected(true);
    }

    public void showProductNumMode(boolean canShow) {
        if (canShow) {
            productNumLayout.setVisibility(VISIBLE);
            topFabIcon.setVisibility(GONE);
            setSelected(true);
        } else {
            productNumLayout.setVisibility(GONE);
            topFabIcon.setVisibility(VISIBLE);
            setSelected(false);
        }
    }

    public void setProductNum(int num) {
        // Counts above 100000 show the fixed label: 100000 shows "100000", while 100001 shows the
        // label. Negative numbers are shown as they are.
        if (num > 100000) {
            productNumText.setText(maxCountLabel);
        } else {
            productNumText.setText(String.valueOf(num));
        }
    }

    public FabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
