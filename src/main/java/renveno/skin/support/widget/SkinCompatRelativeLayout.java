package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viewtracking.PressStateTracker;

/**
 * <p> RelativeLayout  支持皮肤替换代理 </p>
 */
public class SkinCompatRelativeLayout extends RelativeLayout {

    /**
     * Installed in place of any non-null click listener set after construction. It runs the caller's listener, records
     * the press state seen after it returns, and then reports the click.
     */
    private View.OnClickListener proxyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            Toast.makeText(view.getContext(), "代理监听", Toast.LENGTH_SHORT).show();

            if (userClickListener != null) {
                userClickListener.onClick(view);

                PressStateTracker.getInstance().track(view, view.isPressed());
            }

            ClickTracker.report(view);

        }
    };

    private View.OnClickListener userClickListener;

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Super gets the caller's listener first and the proxy, once initialized, then replaces it. Passing null clears
     * super's listener but keeps the stored one.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        if (l != null && proxyClickListener != null) {
            userClickListener = l;
            super.setOnClickListener(proxyClickListener);
        }
    }

    public SkinCompatRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }
}
