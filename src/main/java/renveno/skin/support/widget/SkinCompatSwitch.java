/*
 * A SwitchCompat whose checked-change listener is wrapped by a proxy: setOnCheckedChangeListener
 * stores any non-null listener and installs the proxy in its place, and the proxy shows a toast,
 * calls the stored listener, then reports the view to ClickTracker. The remaining overrides
 * forward to super, with setTextAppearance(int) routed through the two-argument form.
 */
package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import renveno.visualanalytics.ClickTracker;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * <p>Switch   支持皮肤替换代理</p>
 */
public class SkinCompatSwitch extends SwitchCompat {

    /**
     * The toast and the report run even when no listener is stored, so while the proxy is
     * installed each checked change reaches ClickTracker.
     */
    private CompoundButton.OnCheckedChangeListener proxyCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        @SensorsDataInstrumented
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Toast.makeText(buttonView.getContext(), "onCheckedChanged代理监听", Toast.LENGTH_SHORT).show();
            if (userCheckedListener != null) {
                userCheckedListener.onCheckedChanged(buttonView, isChecked);
            }

            ClickTracker.report(buttonView);
        }
    };
    private CompoundButton.OnCheckedChangeListener userCheckedListener;

    /**
     * The two-argument form takes its defaults from switchStyle.
     */
    public SkinCompatSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, androidx.appcompat.R.attr.switchStyle);
    }

    @Override
    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        // Super briefly holds the caller's listener before the proxy replaces it; passing null
        // clears super's listener while userCheckedListener keeps the previous one.
        super.setOnCheckedChangeListener(listener);
        if (listener != null) {
            userCheckedListener = listener;
            super.setOnCheckedChangeListener(proxyCheckedListener);
        }
    }

    @Override
    public void setTextAppearance(int resId) {
        // Routes through the Context overload, so both entry points end at the override below.
        setTextAppearance(getContext(), resId);
    }

    public SkinCompatSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        super.setTextAppearance(context, resid);

    }

    @Override
    public void setBackgroundResource(int resId) {
        super.setBackgroundResource(resId);

    }

    @Override
    public void setButtonDrawable(int resId) {
        super.setButtonDrawable(resId);

    }

    @Override
    public void setCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        super.setCompoundDrawablesRelativeWithIntrinsicBounds(start, top, end, bottom);

    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        super.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);

    }
}
