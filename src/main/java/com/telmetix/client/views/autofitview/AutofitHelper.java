/*
 * Shrinks a TextView's text size until its text fits the view's width within its line limit, and
 * grows it back toward a ceiling when room appears. attach builds a helper for a view and reads
 * the minimum size, precision and an on/off flag from styled attributes. Enabling registers a text
 * watcher and a layout listener, and both rerun the fit. Each fit copies the view's paint and
 * tries the maximum size; if the text overflows there, it runs a binary search between the minimum
 * and maximum sizes. Sizes are held in pixels, listeners hear of each change, and disabling
 * restores the stored original size.
 */
package com.telmetix.client.views.autofitview;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.SingleLineTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;

import app.resources3.ResourceIds;

public class AutofitHelper {
    private boolean enabled;
    private float minTextSize;
    private float maxTextSize;
    /**
     * The search stops once the size range is narrower than this many pixels.
     */
    private float precision;
    private int maxLines;
    private float originalTextSize;
    /**
     * True only during a fit, so setOriginalTextSize ignores the sizes that fitting sets.
     */
    private boolean resizing;
    private TextView textView;
    /**
     * Scratch paint for measuring, so the view's own paint is left as it is.
     */
    private TextPaint paint;
    private ArrayList<OnTextSizeChangeListener> listeners;
    private TextWatcher textWatcher = new AutofitTextWatcher();
    private View.OnLayoutChangeListener layoutChangeListener = new LayoutChangeListener();

    private AutofitHelper(TextView view) {
        float density = view.getContext().getResources().getDisplayMetrics().scaledDensity;
        this.textView = view;
        this.paint = new TextPaint();
        this.storeOriginalTextSize(view.getTextSize());
        this.maxLines = getMaxLinesOf(view);
        // 8 sp in pixels. The ceiling starts at the view's current size, so by default text only
        // shrinks.
        this.minTextSize = density * 8.0F;
        this.maxTextSize = this.originalTextSize;
        this.precision = 0.5F;
    }

    private static int getMaxLinesOf(@NonNull TextView textView) {
        // A single-line transformation counts as one line, whatever getMaxLines reports.
        return textView.getTransformationMethod() instanceof SingleLineTransformationMethod ? 1 : textView.getMaxLines();
    }

    public static AutofitHelper attach(@NonNull TextView textView, @Nullable AttributeSet attrs, int defStyle) {
        AutofitHelper helper = new AutofitHelper(textView);
        boolean enabled = true;
        if (attrs != null) {
            Context context = textView.getContext();
            int minSize = (int) helper.getMinTextSize();
            float precision = helper.getPrecision();
            // Attribute indices as read here: 0 is the minimum size in pixels, 1 the precision and
            // 2 the enabled flag. Each defaults to the helper's current value, or to true for the
            // flag.
            TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.ResScroller, defStyle, 0);
            enabled = a.getBoolean(2, true);
            minSize = a.getDimensionPixelSize(0, minSize);
            precision = a.getFloat(1, precision);
            a.recycle();
            // Unit 0 is pixels, matching getDimensionPixelSize.
            helper.setMinTextSize(0, (float) minSize).setPrecision(precision);
        }

        // A new helper starts disabled, so only true here attaches the listeners and fits at once.
        helper.setEnabled(enabled);
        return helper;
    }

    private static float findBestTextSize(CharSequence text, TextPaint paint, float targetWidth, int maxLines, float minTextSize, float maxTextSize, float precision, DisplayMetrics displayMetrics) {
        // Each call measures the midpoint of the range and recurses into one half. With min 16,
        // max 48 and two lines allowed, 32 is tried first; if that wraps to three lines, the next
        // range is 16 to 32 and 24 is tried.
        float textSize = (minTextSize + maxTextSize) / 2.0F;
        paint.setTextSize(TypedValue.applyDimension(0, textSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, android.text.Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        int lineCount = layout.getLineCount();
        if (lineCount > maxLines) {
            // Once the range is below precision, the lower bound is returned rather than the
            // midpoint.
            return maxTextSize - minTextSize < precision ? minTextSize : findBestTextSize(text, paint, targetWidth, maxLines, minTextSize, textSize, precision, displayMetrics);
        } else if (lineCount < maxLines) {
            // Fewer lines than allowed means the text could be larger, so the lower bound rises.
            return findBestTextSize(text, paint, targetWidth, maxLines, textSize, maxTextSize, precision, displayMetrics);
        } else {
            float maxWidth = 0.0F;
            // With one line the full text width is measured directly; with more lines, the widest
            // laid-out line is used.
            if (maxLines == 1) {
                maxWidth = paint.measureText(text, 0, text.length());
            } else {
                for (int i = 0; i < lineCount; ++i) {
                    if (layout.getLineWidth(i) > maxWidth) {
                        maxWidth = layout.getLineWidth(i);
                    }
                }
            }

            // With the line count exact, width decides: too wide searches lower, narrower searches
            // higher, and an exact match returns the midpoint.
            return maxTextSize - minTextSize < precision ? minTextSize : (maxWidth > targetWidth ?
                    findBestTextSize(text, paint, targetWidth, maxLines,
                            minTextSize, textSize, precision, displayMetrics)
                    : (maxWidth < targetWidth ?
                    findBestTextSize(text, paint, targetWidth, maxLines,
                            textSize, maxTextSize, precision, displayMetrics)
                    : textSize));
        }
    }

    private static int getLineCountForSize(CharSequence text, TextPaint paint, float textSize, float targetWidth, DisplayMetrics displayMetrics) {
        paint.setTextSize(TypedValue.applyDimension(0, textSize, displayMetrics));
        StaticLayout layout = new StaticLayout(text, paint, (int) targetWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
        return layout.getLineCount();
    }

    private static void fitTextSize(@NonNull TextView textView, @NonNull TextPaint paint, float minTextSize, float maxTextSize, int maxLines, float precision) {
        // A non-positive limit or Integer.MAX_VALUE leaves the size untouched.
        if (maxLines > 0 && maxLines != Integer.MAX_VALUE) {
            int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();

            // This is zero before the view is laid out; the layout listener runs the fit again
            // once a width exists.
            if (maxWidth <= 0) {
                return;
            }

            CharSequence text = textView.getText();
            TransformationMethod transformationMethod = textView.getTransformationMethod();
            if (transformationMethod != null) {
                // Measures the text as it is displayed, after any transformation such as
                // single-line.
                text = transformationMethod.getTransformation(text, textView);
            }

            Context context = textView.getContext();
            Resources resources = context == null ? Resources.getSystem() : context.getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Copying the view's paint makes measurements use its typeface and other settings;
            // only the size is changed afterwards.
            paint.set(textView.getPaint());
            paint.setTextSize(maxTextSize);
            float size = maxTextSize;
            // The search runs only when the maximum size overflows. Text that fits is shown at the
            // maximum, so it grows back after edits that shorten it.
            if ((maxLines == 1 && paint.measureText(text, 0, text.length()) > (float) maxWidth) || getLineCountForSize(text, paint, maxTextSize, maxWidth, displayMetrics) > maxLines) {
                size = findBestTextSize(text, paint, maxWidth, maxLines, minTextSize, maxTextSize, precision, displayMetrics);
            }
            // never go below the minimum text size
            textView.setTextSize(0, size < minTextSize ? minTextSize : size);
        }
    }

    private void resizeText() {
        float oldSize = this.textView.getTextSize();
        this.resizing = true;
        fitTextSize(this.textView, this.paint, this.minTextSize, this.maxTextSize, this.maxLines, this.precision);
        this.resizing = false;
        float newSize = this.textView.getTextSize();
        // Listeners get the new size first, and are called only when the fit changed the size.
        if (newSize != oldSize) {
            notifyListeners(newSize, oldSize);
        }

    }

    private void notifyListeners(float newSize, float oldSize) {
        if (this.listeners != null) {
            Iterator iterator = this.listeners.iterator();

            while (iterator.hasNext()) {
                OnTextSizeChangeListener listener = (OnTextSizeChangeListener) iterator.next();
                listener.onTextSizeChanged(newSize, oldSize);
            }
        }

    }

    private void applyMaxTextSize(float size) {
        // Each setter refits only when its value actually changes.
        if (size != this.maxTextSize) {
            this.maxTextSize = size;
            this.resizeText();
        }
    }

    private void applyMinTextSize(float size) {
        if (Float.compare(size, this.minTextSize) != 0) {
            this.minTextSize = size;
            this.resizeText();
        }
    }

    private void storeOriginalTextSize(float size) {
        if (this.originalTextSize != size) {
            this.originalTextSize = size;
        }

    }

    public AutofitHelper addOnResizeListener(OnTextSizeChangeListener listener) {
        // The list is created on the first add; until then notifyListeners does nothing.
        if (this.listeners == null) {
            this.listeners = new ArrayList<>();
        }

        this.listeners.add(listener);
        return this;
    }

    public AutofitHelper setEnabled(boolean enabled) {
        // A call with the current state does nothing, so the listeners are never registered twice.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                this.textView.addTextChangedListener(this.textWatcher);
                this.textView.addOnLayoutChangeListener(this.layoutChangeListener);
                this.resizeText();
            } else {
                this.textView.removeTextChangedListener(this.textWatcher);
                this.textView.removeOnLayoutChangeListener(this.layoutChangeListener);
                // Disabling puts back the stored original size, in pixels.
                this.textView.setTextSize(0, this.originalTextSize);
            }
        }

        return this;
    }

    /**
     * Changes only the helper's own limit, not the view's maxLines.
     */
    public AutofitHelper setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            this.resizeText();
        }

        return this;
    }

    @NonNull
    public AutofitHelper setMaxTextSize(float size) {
        // Unit 2 is scale-independent pixels; the value is converted to pixels before it is
        // stored.
        return this.setMaxTextSize(2, size);
    }


    public AutofitHelper setMaxTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        // Without a context, the system resources supply the display metrics.
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        this.applyMaxTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        return this;
    }

    public AutofitHelper setMinTextSize(int unit, float size) {
        Context context = this.textView.getContext();
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        this.applyMinTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        return this;
    }

    public AutofitHelper setPrecision(float precision) {
        if (this.precision != precision) {
            this.precision = precision;
            this.resizeText();
        }

        return this;
    }

    public void setOriginalTextSize(int unit, float size) {
        // Ignored during a fit; otherwise the size is converted to pixels and kept for
        // setEnabled(false) to restore.
        if (!this.resizing) {
            Context context = this.textView.getContext();
            Resources resources = context == null ? Resources.getSystem() : context.getResources();
            this.storeOriginalTextSize(TypedValue.applyDimension(unit, size, resources.getDisplayMetrics()));
        }
    }

    public float getMaxTextSize() {
        return this.maxTextSize;
    }

    public float getMinTextSize() {
        return this.minTextSize;
    }

    public float getPrecision() {
        return this.precision;
    }

    public interface OnTextSizeChangeListener {
        void onTextSizeChanged(float newSize, float oldSize);
    }

    private class AutofitTextWatcher implements TextWatcher {
        private AutofitTextWatcher() {
        }

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every text edit triggers a full fit.
            AutofitHelper.this.resizeText();
        }
    }

    private class LayoutChangeListener implements View.OnLayoutChangeListener {
        private LayoutChangeListener() {
        }

        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Any layout change, including a change of width, triggers a fit; this also covers the
            // first layout, when the width becomes known.
            AutofitHelper.this.resizeText();
        }
    }
}
