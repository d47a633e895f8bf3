package link;

/**
 * The look and target of a link in text: its text, colour, underline, the page it opens with that
 * page's title, and a listener told of taps on links in HTML (HtmlTextUtils.setClickableHtml).
 * SpanStyleBuilder makes one; LinkSpan draws it.
 */
public class LinkSpanBuilder {

    /** Told which link was tapped. */
    public interface LinkClickListener {
        void onLinkClick(String url);
    }

    public final String text;
    public final int color;
    public final boolean underline;
    public final String url;
    public final String pageTitle;
    public final LinkClickListener listener;
    /** Link colour as "#rrggbb", used when color is 0; null keeps the view's own. */
    public String linkColor;
    /** Tap highlight as "#rrggbb"; null means none. */
    public String highlightColor;

    private LinkSpanBuilder(SpanStyleBuilder b) {
        this.text = b.text == null ? "" : b.text;
        this.color = b.color;
        this.underline = b.underline;
        this.url = b.url;
        this.pageTitle = b.pageTitle;
        this.listener = b.listener;
    }

    public static class SpanStyleBuilder {
        private String text;
        private int color;
        private boolean underline;
        private String url;
        private String pageTitle;
        private LinkClickListener listener;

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

        public SpanStyleBuilder setPageTitle(String pageTitle) {
            this.pageTitle = pageTitle;
            return this;
        }

        public SpanStyleBuilder setClickListener(LinkClickListener listener) {
            this.listener = listener;
            return this;
        }

        public LinkSpanBuilder build() {
            return new LinkSpanBuilder(this);
        }
    }
}
