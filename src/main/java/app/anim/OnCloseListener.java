/*
 * Single-method callback, onClose, with no arguments and no result.
 */
package app.anim;

public interface OnCloseListener {
    public void onClose();
}
