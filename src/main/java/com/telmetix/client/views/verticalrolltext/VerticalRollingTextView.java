package com.telmetix.client.views.verticalrolltext;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextSwitcher;
import android.widget.TextView;

import rolltext.DataSetAdapter;

/**
 * One line of text that rolls upwards to the next line of its adapter at a steady pace, round and
 * round, while rolling is on.
 */
public class VerticalRollingTextView extends TextSwitcher {

    /** How long each line stays, in milliseconds, besides the roll itself. */
    private static final long SHOW_MILLIS = 2000;

    private DataSetAdapter<?> adapter;
    private long animInterval = 500;
    private float textSizeSp = 14;
    private int position;
    private boolean rolling;

    private final Runnable rollNext = new Runnable() {
        @Override
        public void run() {
            if (!rolling || adapter == null || adapter.getItemCount() < 2) {
                return;
            }
            position++;
            setText(adapter.getTextAt(position));
            postDelayed(this, SHOW_MILLIS + animInterval);
        }
    };

    public VerticalRollingTextView(Context context) {
        this(context, null);
    }

    public VerticalRollingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFactory(() -> {
            TextView line = new TextView(getContext());
            line.setSingleLine();
            line.setGravity(Gravity.CENTER_VERTICAL);
            line.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            return line;
        });
        applyAnimations();
    }

    /** Text size of the lines, in sp. */
    public void setTextSize(float sp) {
        textSizeSp = sp;
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        }
    }

    /** How long a roll from one line to the next takes, in milliseconds. */
    public void setAnimInterval(long millis) {
        animInterval = millis;
        applyAnimations();
    }

    public void setDataSetAdapter(DataSetAdapter<?> adapter) {
        this.adapter = adapter;
        position = 0;
        setCurrentText(adapter == null ? "" : adapter.getTextAt(0));
    }

    public void startRolling() {
        stopRolling();
        rolling = true;
        postDelayed(rollNext, SHOW_MILLIS);
    }

    public void stopRolling() {
        rolling = false;
        removeCallbacks(rollNext);
    }

    private void applyAnimations() {
        setInAnimation(roll(1f, 0f));
        setOutAnimation(roll(0f, -1f));
    }

    /** A move up by the view's own height, from and to the given fractions of it. */
    private Animation roll(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(animInterval);
        return animation;
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRolling();
        super.onDetachedFromWindow();
    }
}
