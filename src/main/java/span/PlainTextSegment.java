/*
 * Segment that is never styled: SpanBuilder includes its text in the result but attaches no span
 * to it.
 */
package span;

public class PlainTextSegment implements TextSegment {

    private String text;
    public PlainTextSegment(String text) {
        this.text = text;
    }

    @Override
    public boolean isSpannable() {
        return false;
    }

    @Override
    public String getText() {
        return this.text;
    }
}
