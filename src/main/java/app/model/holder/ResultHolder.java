/*
 * Holds a public boolean result; with no constructor, it starts false.
 */
package app.model.holder;

public class ResultHolder {
    public boolean result;
}
