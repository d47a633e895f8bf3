/*
 * Wraps a public msg string; with no constructor, it starts null.
 */
package app.model.holder;

public class MsgHolder {
    public String msg;
}
