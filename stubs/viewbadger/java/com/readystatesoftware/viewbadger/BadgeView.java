// Stand-in for android-viewbadger (com.readystatesoftware.viewbadger), which no registry serves:
// a small text badge, such as a count, on a rounded background of its own colour.
package com.readystatesoftware.viewbadger;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A TextView drawn as a badge: the constructors set white bold centred text and side padding, and
 * each colour or radius setter rebuilds the rounded background. Unlike the library's BadgeView, no
 * constructor here takes a target view, so the badge is never placed over another view; show()
 * only rebuilds the background and makes the badge visible.
 */
public class BadgeView extends TextView {

    private int badgeColor = Color.RED;
    private float cornerRadius;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        cornerRadius = dip(8);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setGravity(Gravity.CENTER);
        int padding = (int) dip(5);
        setPadding(padding, 0, padding, 0);
        applyBackground();
    }

    public void setBadgeBackgroundColor(int color) {
        badgeColor = color;
        applyBackground();
    }

    public void setCornerRadiusDip(int radius) {
        cornerRadius = dip(radius);
        applyBackground();
    }

    public void show() {
        applyBackground();
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void applyBackground() {
        GradientDrawable background = new GradientDrawable();
        background.setColor(badgeColor);
        background.setCornerRadius(cornerRadius);
        setBackground(background);
    }

    private float dip(int value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
