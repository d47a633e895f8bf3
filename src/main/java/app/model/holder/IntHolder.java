/*
 * Mutable int value; the no-argument constructor starts it at zero.
 */
package app.model.holder;

public class IntHolder {

    public int val;

    public IntHolder() {
        val = 0;
    }

    public IntHolder(int val) {
        this.val = val;
    }
}
