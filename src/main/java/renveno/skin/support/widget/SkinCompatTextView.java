package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import viewtracking.PressStateTracker;

/**
 * <p> TextView 支持皮肤替换代理 </p>
 */
public class SkinCompatTextView extends AppCompatTextView {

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

    /**
     * Defaults come from the theme's textViewStyle.
     */
    public SkinCompatTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    /**
     * Super receives the caller's listener first and the proxy, once initialized, replaces it. Passing
     * null clears super's listener, and the stored one remains.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        super.setOnClickListener(l);
        if (l != null && proxyClickListener != null) {
            userClickListener = l;
            super.setOnClickListener(proxyClickListener);
        }
    }

    /**
     * Sends the one-argument form through the Context overload so both land in one override.
     */
    @Override
    public void setTextAppearance(int resId) {
        setTextAppearance(getContext(), resId);
    }

    public SkinCompatTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);
    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }


}
