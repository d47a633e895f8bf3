/*
 * Wraps a public, mutable int position set by the constructor.
 */
package app.model.holder;

public class PositionHolder {
    public int position;

    public PositionHolder(int position) {
        this.position = position;
    }
}
