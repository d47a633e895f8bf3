/*
 * An AppCompatSpinner that keeps a popup background resource id. Every constructor funnels into
 * the five-argument one, which settles the spinner mode and, in dropdown mode, reads the popup
 * background from the popup context's styled attributes. Later calls to setPopupBackgroundResource
 * store the new id and pass it through SkinResourceResolver.
 */
package renveno.skin.support.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatSpinner;

import app.context.StyleableAttrs;
import skinresource.SkinResourceResolver;

/**
 * <p>Spinner  支持皮肤替换代理</p>
 */
public class SkinCompatSpinner extends AppCompatSpinner {

    private static final int[] ATTRS = new int[]{android.R.attr.spinnerMode};

    private static final String TAG = "SkinCompatSpinner";

    /**
     * Zero means no popup background was found or set; it stays 0 unless dropdown mode is chosen
     * at construction or the setter runs.
     */
    private int popupBackgroundId = 0;


    public SkinCompatSpinner(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.spinnerStyle);
    }

    @Override
    public void setPopupBackgroundResource(int resId) {
        super.setPopupBackgroundResource(resId);
        // The field takes the caller's id and is then replaced by the resolver's result, while
        // super keeps the raw id.
        this.popupBackgroundId = resId;
        resolvePopupBackground();
    }


    public SkinCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public SkinCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
        this(context, attrs, defStyleAttr, mode, null);
    }

    public SkinCompatSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SPINNER_STYLEABLE, defStyleAttr, 0);
        if (getPopupContext() != null) {
            if (mode == -1) { // no mode given: read it from android:spinnerMode
                TypedArray popupTypedArray = null;
                try {
                    // Example: with mode -1 and android:spinnerMode="dialog" the value read is 0,
                    // so the dropdown branch below is skipped; if the attribute is absent, mode
                    // stays -1 and that branch is skipped too.
                    popupTypedArray = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
                    if (popupTypedArray.hasValue(0)) {
                        mode = popupTypedArray.getInt(0, 0);
                    }
                } catch (Exception e) {
                    Log.i(TAG, "Could not read android:spinnerMode", e);
                } finally {
                    if (popupTypedArray != null) {
                        popupTypedArray.recycle();
                    }
                }
            }
            if (mode == 1) { // dropdown mode

                // A missing popupBackground attribute leaves the id at 0.
                TypedArray popupTypedArray = getPopupContext().obtainStyledAttributes(attrs, StyleableAttrs.SPINNER_STYLEABLE, defStyleAttr, 0);
                popupBackgroundId = popupTypedArray.getResourceId(StyleableAttrs.SPINNER_POPUP_BACKGROUND, 0);
                popupTypedArray.recycle();
            }
        }
        a.recycle();

    }

    private void resolvePopupBackground() {
        popupBackgroundId = SkinResourceResolver.resolve(popupBackgroundId);
    }
}
