/*
 * Wraps a public, mutable int page set by the constructor.
 */
package app.model.holder;

public class PageHolder {
    public int page;

    public PageHolder(int page) {
        this.page = page;
    }
}
