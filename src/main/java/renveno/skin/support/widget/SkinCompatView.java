package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p> View 支持皮肤替换代理 </p>
 */
public class SkinCompatView extends View {

    /**
     * Replaces any non-null click listener set after construction. It runs the caller's listener and then reports the
     * click; unlike the TextView and RelativeLayout proxies, it records no press state.
     */
    private View.OnClickListener proxyClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            Toast.makeText(view.getContext(), "代理监听", Toast.LENGTH_SHORT).show();

            if (userClickListener != null) {
                userClickListener.onClick(view);
            }

            ClickTracker.report(view);
        }
    };

    private View.OnClickListener userClickListener;

    public SkinCompatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Passing null clears super's listener but keeps the stored one; any other listener set after
     * construction is stored and wrapped.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        if (l != null && proxyClickListener != null) {
            userClickListener = l;
            super.setOnClickListener(proxyClickListener);
        }
    }

    public SkinCompatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

    }
}
