/*
 * Piece of text for SpanBuilder; when isSpannable is true, the segment object itself is attached
 * as the span.
 */
package span;

public interface TextSegment {
    boolean isSpannable();
    String getText();
}
