/*
 * Configures a vlayout FloatLayoutHelper from this card's cell count and, when the style is a
 * LayoutSpec, from its sketch measure and default offset. An incoming FloatLayoutHelper is reused;
 * any other helper is replaced by a new one.
 */
package app.ui.layout;

import com.alibaba.android.vlayout.LayoutHelper;

import com.alibaba.android.vlayout.layout.FloatLayoutHelper;

public class GridLayoutHelper extends ParamsLayoutHelper {

    @Override
    public LayoutHelper applyLayoutParams(LayoutHelper layoutParams) {

        final FloatLayoutHelper lp;
        if (layoutParams instanceof FloatLayoutHelper) {
            lp = (FloatLayoutHelper) layoutParams;
        } else {
            lp = new FloatLayoutHelper();
        }

        lp.setItemCount(cells.size());
        // A null style or a style of another type fails instanceof, so only the item count is set.
        if (style instanceof LayoutSpec) {
            LayoutSpec spec = (LayoutSpec) style;
            lp.setSketchMeasure(spec.sketchMeasure);
            lp.setDefaultLocation(spec.offsetX, spec.offsetY);
        }

        return lp;
    }

}
