/*
 * Layout helper that fixes the span passed up through BaseSlotHelper at 4.
 */
package app.ui.layout;

public class QuadLayoutHelper extends BaseSlotHelper {
    public QuadLayoutHelper() {
        super(4);
    }
}
