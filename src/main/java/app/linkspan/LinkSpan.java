package app.linkspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import app.deeplink.UrlLauncher;
import span.TextSegment;

/**
 * A tappable piece of text for SpanBuilder. A tap goes to the click listener when one is set,
 * else the span's URL is opened.
 */
public class LinkSpan extends ClickableSpan implements TextSegment {

    public interface OnLinkClickListener {
        void onLinkClick();
    }

    private final Context context;
    private final LinkSpanBuilder style;
    private OnLinkClickListener listener;

    public LinkSpan(Context context, LinkSpanBuilder style) {
        this.context = context;
        this.style = style;
    }

    public void setOnLinkClickListener(OnLinkClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull View widget) {
        if (listener != null) {
            listener.onLinkClick();
        } else if (style.url != null && !style.url.isEmpty()) {
            UrlLauncher.openUrl(context, style.url);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(style.color);
        ds.setUnderlineText(style.underline);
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
