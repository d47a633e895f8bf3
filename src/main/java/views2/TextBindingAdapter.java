package views2;

import android.widget.TextView;

/**
 * Binding adapter of the layouts' plain texts: the view shows the text as it is, and nothing for
 * null.
 */
public class TextBindingAdapter {

    public static void setText(TextView view, CharSequence text) {
        view.setText(text == null ? "" : text);
    }
}
