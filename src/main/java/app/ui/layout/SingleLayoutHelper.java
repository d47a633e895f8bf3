/*
 * Layout helper with span 1 that extends BagUnableTipsBaseBinding directly rather than
 * BaseSlotHelper.
 */
package app.ui.layout;

public class SingleLayoutHelper extends BagUnableTipsBaseBinding {
    public SingleLayoutHelper() {
        super(1);
    }
}
