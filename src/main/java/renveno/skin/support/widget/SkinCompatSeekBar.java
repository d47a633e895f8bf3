/*
 * A SeekBar built on AppCompatSeekBar whose two-argument constructor falls back to the platform
 * seekBarStyle theme attribute for its defaults; nothing else is added.
 */
package renveno.skin.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * <p>SeekBar  支持皮肤替换代理</p>
 */
public class SkinCompatSeekBar extends AppCompatSeekBar {

    public SkinCompatSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public SkinCompatSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
