/*
 * Wraps a public, mutable boolean value set by the constructor.
 */
package app.model.holder;

public class BooleanHolder {
    public boolean val;

    public BooleanHolder(boolean val) {
        this.val = val;
    }

}
