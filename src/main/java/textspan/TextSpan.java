/*
 * Colours a run of text from its style and hands the style's text to the span builder.
 */
package textspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

import span.TextSegment;

/**
 * A piece of plain text drawn in its own colour, for SpanBuilder.
 */
public class TextSpan extends CharacterStyle implements TextSegment {

    /**
     * Protected so that a subclass can reach the context and the style.
     */
    protected final Context context;
    protected final LinkSpanBuilder style;

    public TextSpan(Context context, LinkSpanBuilder style) {
        this.context = context;
        this.style = style;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        // Only the colour changes; size, underline and the other paint settings stay as they were.
        tp.setColor(style.textColor);
    }

    @Override
    public boolean isSpannable() {
        return true;
    }

    @Override
    public String getText() {
        return style.text;
    }
}
