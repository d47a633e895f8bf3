package spanstyle;

/**
 * The look of one styled piece of text: the text and its colour. SpanStyleBuilder makes one;
 * TextSpan and LinkSpan draw it.
 */
public class LinkSpanBuilder {

    final String text;
    final int textColor;

    private LinkSpanBuilder(String text, int textColor) {
        this.text = text;
        this.textColor = textColor;
    }

    public static class SpanStyleBuilder {
        private String text = "";
        private int textColor;

        public SpanStyleBuilder setText(String text) {
            this.text = text == null ? "" : text;
            return this;
        }

        public SpanStyleBuilder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public LinkSpanBuilder build() {
            return new LinkSpanBuilder(text, textColor);
        }
    }
}
