/*
 * Layout helper that fixes the span passed up through BaseSlotHelper at 2.
 */
package app.ui.layout;

public class DualLayoutHelper extends BaseSlotHelper {
    public DualLayoutHelper() {
        super(2);
    }
}
