/*
 * Turns HTML, or text that is already spanned, into styled and clickable links in TextViews.
 * fromHtmlSafe and hasUrlSpans parse markup. applyLinkStyle rewrites a TextView's existing web
 * URLSpans into LinkSpans, and buildClickableHtml returns text with every URLSpan replaced by a
 * LinkSpan for the caller to set. setClickableHtml adds ClickableSpans that report the URL to the
 * builder's listener and record the click. Every path that sets links on a view installs
 * LinkMovementMethod, without which a TextView does not pass taps to its spans.
 */
package app.util;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.text.style.UpdateAppearance;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.telmetix.client.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import renveno.visualanalytics.ClickTracker;
import link.LinkSpan;
import link.LinkSpanBuilder;

/**
 * Utilities for HTML Text
 */
public class HtmlTextUtils {

    /**
     * Set link style
     */
    public static void applyLinkStyle(TextView textView) {
        // The link color is read before any check, and the movement method is set even when the
        // text has no spans to restyle.
        int color = textView.getContext().getResources().getColor(R.color.common_black_66_color);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CharSequence text = textView.getText();
        // Plain String text is not Spannable and is left untouched; only text that already carries
        // spans, for example from Html.fromHtml, is rewritten.
        if (text instanceof Spannable) {
            int end = text.length();
            Spannable sp = (Spannable) textView.getText();
            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
            if (urls.length == 0)
                return;

            // Spans are changed on a copy that then replaces the view's text through setText; sp
            // still supplies each URLSpan's start and end while the copy is being edited.
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            for (URLSpan url : urls) {
                String text_url = url.getURL();
                // Only absolute http and https links are restyled; a mailto: or relative link
                // keeps its original URLSpan.
                if (text_url.indexOf("http://") == 0 || text_url.indexOf("https://") == 0) {
                    LinkSpan linkSpan = new LinkSpan(textView.getContext(), new LinkSpanBuilder.SpanStyleBuilder().setText(text_url).setColor(color).setUnderline(true).setUrl(text_url).build());
                    style.setSpan(linkSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    style.removeSpan(url);
                }
            }
            textView.setText(style);
        }
    }

    /**
     * Compat method that converts raw HTML to a {@link Spanned}.
     *
     * @param text Raw HTML text.
     * @return Converted HTML text. If input is null then non-null empty spanned is returned.
     */
    public static Spanned fromHtmlSafe(String text) {
        // FROM_HTML_MODE_LEGACY keeps the older conversion rules, in which block elements are
        // separated by blank lines.
        return Html.fromHtml(text != null ? text : "", Html.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Apply link style
     */
    public static CharSequence buildClickableHtml(Context context, String text,int lineBtnColor) {
        // Empty or null input gives an empty String rather than an empty Spanned.
        if (TextUtils.isEmpty(text))
            return "";

        Spanned fromHtml = Html.fromHtml(text);

        URLSpan[] urls = fromHtml.getSpans(0, fromHtml.length(), URLSpan.class);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(fromHtml);
         // Unlike applyLinkStyle, every URLSpan is replaced whatever its scheme, and the new span
         // uses SPAN_EXCLUSIVE_INCLUSIVE, so text inserted at its end would extend the link.
         for (final URLSpan url : urls) {
                spannableStringBuilder.setSpan(new LinkSpan(context ,new LinkSpanBuilder.SpanStyleBuilder().setText(url.getURL()).setColor(lineBtnColor).setUnderline(true).setUrl(url.getURL()).build()),
                        fromHtml.getSpanStart(url),
                        fromHtml.getSpanEnd(url),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.removeSpan(url);
        }
        return spannableStringBuilder;
    }

    /**
     * 将HTML中的链接替换为可点击的span
     */
    public static void setClickableHtml(final TextView textView,final  LinkSpanBuilder spanBuilder) {
        // Nothing is set on the TextView when the builder is null or its text parses to no
        // appearance spans; the view keeps its previous text.
        if (spanBuilder == null || !hasUrlSpans(spanBuilder.text))
            return;

        final Spanned rawHtml = fromHtmlSafe(spanBuilder.text);
        SpannableStringBuilder spannable = new SpannableStringBuilder(rawHtml);
        // Each original URLSpan stays in place, and the ClickableSpan is added over the same range
        // with the same flags.
        URLSpan[] spans = spannable.getSpans(0, spanBuilder.text.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            int spanStart = spannable.getSpanStart(span);
            int spanEnd = spannable.getSpanEnd(span);
            int spanFlags = spannable.getSpanFlags(span);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View view) {
                    // The listener receives the raw href captured from the URLSpan, and the click
                    // is recorded whether or not a listener is set.
                    if (spanBuilder.listener != null)
                        spanBuilder.listener.onLinkClick(span.getURL());
                    ClickTracker.trackClick(view);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(spanBuilder.underline);
                    // A non-zero int color takes precedence over the string linkColor;
                    // Color.parseColor throws IllegalArgumentException for a string it cannot
                    // parse.
                    if (spanBuilder.color != 0) {
                        ds.setColor(spanBuilder.color);
                    } else if (!TextUtils.isEmpty(spanBuilder.linkColor)) {
                        ds.setColor(Color.parseColor(spanBuilder.linkColor));
                    }
                }
            };
            spannable.setSpan(clickableSpan, spanStart, spanEnd, spanFlags);
        }

        // setAutoLinkMask comes before setText because the mask is applied when the text is set.
        textView.setAutoLinkMask(Linkify.WEB_URLS);
        textView.setText(spannable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        if (!TextUtils.isEmpty(spanBuilder.highlightColor)) {
            textView.setHighlightColor(Color.parseColor(spanBuilder.highlightColor));
        } else {
            // With no highlightColor given, a transparent highlight hides the background flash
            // when a link is pressed.
            textView.setHighlightColor(Color.TRANSPARENT);
        }
    }

    /**
     * 判断解析后的文本是否含有样式span
     *
     * @param html 待解析文本
     * @return 是否含有样式span
     */
    public static boolean hasUrlSpans(String html) {
        // Despite the name, any span that implements UpdateAppearance counts, so text whose only
        // markup is <b> also returns true.
        if (TextUtils.isEmpty(html))
            return false;

        UpdateAppearance[] spans;
        CharSequence sequence = Html.fromHtml(html);
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(sequence);
        spans = strBuilder.getSpans(0, sequence.length(), UpdateAppearance.class);
        return spans != null && spans.length > 0;
    }
}
