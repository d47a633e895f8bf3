/*
 * Layout helper that fixes the span passed up through BaseSlotHelper at 5.
 */
package app.ui.layout;

public class QuintLayoutHelper extends BaseSlotHelper {
    public QuintLayoutHelper() {
        super(5);
    }
}
