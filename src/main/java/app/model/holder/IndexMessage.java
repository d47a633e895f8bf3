/*
 * Mutable public int index, zero when built without an argument.
 */
package app.model.holder;

public class IndexMessage {
    public int index;

    public IndexMessage() {
        index = 0;
    }

    public IndexMessage(int index) {
        this.index = index;
    }
}
