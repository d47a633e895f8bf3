/*
 * Mutable int pos; the no-argument constructor starts it at zero.
 */
package app.model.holder;

public class PosHolder {
    public int pos;

    public PosHolder() {
        pos = 0;
    }

    public PosHolder(int pos) {
        this.pos = pos;
    }
}
