/*
 * Joins text segments into one SpannableString. A second pass then attaches each spannable segment
 * object as a span over its own characters.
 */
package span;

import android.text.SpannableString;
import android.text.Spanned;

import java.util.ArrayList;

import app.logging.Logger;

public class SpanBuilder {

    public static SpannableString buildSpannable(ArrayList<TextSegment> segments) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < segments.size(); i++) {
            TextSegment segment = segments.get(i);
            sb.append(segment.getText());
        }

        SpannableString spannableString = new SpannableString(sb.toString());
        // index is the start of the current segment and grows by each segment's length, styled or
        // not; "ab" then a spannable "cde" give a span from 2 to 5.
        int index = 0;
        try {
            for (int i = 0; i < segments.size(); i++) {
                TextSegment segment = segments.get(i);
                if (segment.isSpannable()) {
                    spannableString.setSpan(segment, index, index + segment.getText().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                index += segment.getText().length();
            }
        } catch (Exception e) {
            Logger.log("Exception", e.toString());
        }


        return spannableString;
    }
}
