/*
 * Wraps a public, mutable string value set by the constructor.
 */
package app.model.holder;

public class StringHolder {
    public String val;

    public StringHolder(String val) {
        this.val = val;
    }
}
