package app.ui.layout;

import com.alibaba.android.vlayout.b_2;

import org.json.JSONObject;

import c5.o_2;

public class JsonLayoutHelper extends CardLayoutHelper {

    /**
     * Stays null until parseJson has run.
     */
    private ParamsLayoutHelper.LayoutSpec spec;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        // A fresh spec is made even for null JSON, so the defaults replace any values parsed
        // earlier.
        spec = new ParamsLayoutHelper.LayoutSpec();
        if (jsonObject != null) {
            spec.parse(jsonObject);
        }
    }

    @Override
    public b_2 applyLayoutParams(b_2 layoutParams) {

        final o_2 lp;
        if (layoutParams instanceof o_2) {
            lp = (o_2) layoutParams;
        } else {
            // Params of any other type are dropped and a new instance is used, so their values are
            // not carried over.
            lp = new o_2(0, 0);
        }

        if (spec != null) {
            lp.S(spec.backgroundColor);
        }
        lp.g0(spec.sketchMeasure);
        lp.l0(spec.alignType);
        lp.h0(spec.showType);
        lp.i0(spec.offsetX);
        lp.j0(spec.offsetY);

        return lp;
    }

}
