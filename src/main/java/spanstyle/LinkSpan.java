package spanstyle;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import span.TextSegment;

/**
 * A piece of text drawn like a link, in its own colour and not underlined, for SpanBuilder. A tap
 * on it does nothing by itself.
 */
public class LinkSpan extends ClickableSpan implements TextSegment {

    private final LinkSpanBuilder style;

    public LinkSpan(Context context, LinkSpanBuilder style) {
        this.style = style;
    }

    @Override
    public void onClick(View widget) {
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(style.textColor);
        tp.setUnderlineText(false);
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
