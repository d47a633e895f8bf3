/*
 * Estimates how many lines a string wraps to when drawn with a TextView's paint across the full
 * display width, less a horizontal margin given in dp and converted by ScreenUtils.
 */
package app.feed;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.TextView;

import app.util.ScreenUtils;

public class TextLineCounter {
    public int countLines(TextView textView, String text, int horizontalOffsetDp) {
        android.text.TextPaint paint = textView.getPaint();
        Context context = textView.getContext();
        int widthPixels = context.getResources().getDisplayMetrics().widthPixels;
        int margin = ScreenUtils.dipToPxWithContext(context, horizontalOffsetDp);
        // The width comes from the display, not the view. For example, on a 1080 px screen a
        // margin that converts to 96 px leaves 984 px. Lines use a spacing multiplier of 1.0, 2 px
        // of extra spacing and no font padding.
        int availableWidth = widthPixels - margin;
        StaticLayout layout = new StaticLayout(text, paint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 2.0f, false);
        return layout.getLineCount();
    }
}
