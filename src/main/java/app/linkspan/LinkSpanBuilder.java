package app.linkspan;

/**
 * The look and target of a LinkSpan: its text, colour, underline and the URL it opens.
 */
public class LinkSpanBuilder {
    public final String text;
    public final int color;
    public final boolean underline;
    public final String url;

    private LinkSpanBuilder(SpanStyleBuilder b) {
        this.text = b.text == null ? "" : b.text;
        this.color = b.color;
        this.underline = b.underline;
        this.url = b.url;
    }

    public static class SpanStyleBuilder {
        private String text;
        private int color;
        private boolean underline;
        private String url;

        public SpanStyleBuilder setText(String text) {
            this.text = text;
            return this;
        }

        public SpanStyleBuilder setColor(int color) {
            this.color = color;
            return this;
        }

        public SpanStyleBuilder setUnderline(boolean underline) {
            this.underline = underline;
            return this;
        }

        public SpanStyleBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public LinkSpanBuilder build() {
            return new LinkSpanBuilder(this);
        }
    }
}
