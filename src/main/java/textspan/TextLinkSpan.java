/*
 * Draws an order number as link text and opens the order detail page on a tap. One style object
 * decides both the underline and whether a tap acts.
 */
package textspan;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.telmetix.client.module.order.activity.OrderDetailActivity;

import span.TextSegment;

/**
 * An order number inside a sentence, drawn in its style's colour and underlined. When the style
 * is clickable a tap opens that order's detail page.
 */
public class TextLinkSpan extends ClickableSpan implements TextSegment {

    private final Context context;
    private final LinkSpanBuilder style;
    private final String orderId;

    public TextLinkSpan(Context context, LinkSpanBuilder style, String orderId) {
        this.context = context;
        this.style = style;
        this.orderId = orderId;
    }

    public String getOrderId() {
        return orderId;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A tap is ignored when the style is not clickable or the id is null or empty, so no
        // detail page opens for a missing order.
        if (!style.clickable || orderId == null || orderId.isEmpty()) {
            return;
        }
        OrderDetailActivity.start(context, orderId, "");
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setColor(style.textColor);
        // The underline follows clickable, so a number that cannot be tapped looks like plain
        // coloured text.
        ds.setUnderlineText(style.clickable);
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
