/*
 * Abstract base for tag spans. It holds the shared style and the widths that subclasses compute
 * while measuring. It also keeps the layout direction, read from the default locale.
 */
package app.textspan;

import android.text.style.ReplacementSpan;

import androidx.core.text.TextUtilsCompat;

import java.util.Locale;

/***
 * 封装公用属性
 */
public abstract class BaseTagSpan extends ReplacementSpan {

    protected final SpanStyle style;             // 样式
    protected float totalWidth;                  // tag的总宽度
    protected float tagWidth;                    // tag的宽度
    protected int layoutDirection;

    public BaseTagSpan(SpanStyle style) {
        super();
        this.style = style;
        Locale locale = Locale.getDefault();
        // The direction is read only here, so a locale change after the span is built does not
        // affect it.
        this.layoutDirection = TextUtilsCompat.getLayoutDirectionFromLocale(locale);
    }

}
