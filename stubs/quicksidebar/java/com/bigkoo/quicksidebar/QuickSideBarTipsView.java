// Stand-in for QuickSideBar (com.bigkoo.quicksidebar), which no registry serves: the bubble that
// shows the chosen letter beside the side bar, centred on the given y.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class QuickSideBarTipsView extends RelativeLayout {

    private final TextView tipsView;

    public QuickSideBarTipsView(Context context) {
        this(context, null);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuickSideBarTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        tipsView = new TextView(context);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(Color.argb(200, 60, 60, 60));
        tipsView.setBackground(background);
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_END);
        addView(tipsView, params);
    }

    /**
     * Shows the letter with its bubble's centre at y (within this view).
     */
    public void setText(String text, int position, float y) {
        tipsView.setText(text);
        LayoutParams params = (LayoutParams) tipsView.getLayoutParams();
        params.topMargin = Math.max(0, (int) (y - params.height / 2f));
        tipsView.setLayoutParams(params);
    }
}
