/*
 * Mutable int index; the no-argument constructor starts it at zero.
 */
package app.model.holder;

public class IndexHolder {
    public int index;

    public IndexHolder() {
        index = 0;
    }

    public IndexHolder(int index) {
        this.index = index;
    }
}
