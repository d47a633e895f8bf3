package app.ui.layout;

import com.alibaba.android.vlayout.b_2;

import c5.g_2;

public class GridLayoutHelper extends ParamsLayoutHelper {

    @Override
    public b_2 applyLayoutParams(b_2 layoutParams) {

        final g_2 lp;
        if (layoutParams instanceof g_2) {
            lp = (g_2) layoutParams;
        } else {
            // Params of any other type are dropped, and a new instance is used instead.
            lp = new g_2();
        }

        // Set from the current cell count on every call.
        lp.s(cells.size());
        // Measure and offsets are set only when style is a LayoutSpec; otherwise they keep their
        // existing values.
        if (style instanceof LayoutSpec) {
            LayoutSpec spec = (LayoutSpec) style;
            lp.b0(spec.sketchMeasure);
            lp.c0(spec.offsetX, spec.offsetY);
        }

        return lp;
    }

}
