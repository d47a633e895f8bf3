package textspan;

/**
 * The look of one styled piece of text: its text, colour and whether a tap on it is acted on.
 * SpanStyleBuilder makes one; TextSpan and TextLinkSpan draw it.
 */
public class LinkSpanBuilder {

    public final String text;
    public final int textColor;
    public final boolean clickable;

    private LinkSpanBuilder(String text, int textColor, boolean clickable) {
        this.text = text;
        this.textColor = textColor;
        this.clickable = clickable;
    }

    public static class SpanStyleBuilder {
        private String text = "";
        private int textColor;
        private boolean clickable;

        public SpanStyleBuilder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public SpanStyleBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public SpanStyleBuilder setClickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public LinkSpanBuilder build() {
            return new LinkSpanBuilder(text, textColor, clickable);
        }
    }
}
