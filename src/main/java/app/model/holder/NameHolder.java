/*
 * Wraps a public, mutable name string set by the constructor.
 */
package app.model.holder;

public class NameHolder {
    public String name;

    public NameHolder(String name) {
        this.name = name;
    }
}
