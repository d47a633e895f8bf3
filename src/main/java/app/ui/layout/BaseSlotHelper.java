/*
 * Abstract base that forwards a caller-given span value unchanged to BagUnableTipsBaseBinding.
 */
package app.ui.layout;

public abstract class BaseSlotHelper extends BagUnableTipsBaseBinding {
    public BaseSlotHelper(int span) {
        super(span);
    }
}
