package link;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.telmetix.client.module.common.activity.WebViewActivity;

import app.deeplink.UrlLauncher;
import renveno.visualanalytics.ClickTracker;
import span.TextSegment;

/**
 * A tappable piece of text for SpanBuilder, drawn in its style's colour and underline. A tap opens
 * the style's URL, as a web page under the style's page title when it has one, else through the
 * link router; then the click listener, if set, is told. A link with no URL only tells the
 * listener.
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
    @SensorsDataInstrumented
    public void onClick(@NonNull View widget) {
        if (!TextUtils.isEmpty(style.url)) {
            if (!TextUtils.isEmpty(style.pageTitle)) {
                WebViewActivity.launchWeb(context, style.pageTitle, style.url, "");
            } else {
                UrlLauncher.openUrl(context, style.url);
            }
        }
        if (listener != null) {
            listener.onLinkClick();
        }
        ClickTracker.trackClick(widget);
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
