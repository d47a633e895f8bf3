/*
 * Parses a LayoutSpec from card JSON and applies it to a vlayout ScrollFixLayoutHelper, reusing
 * one passed in or creating one at (0, 0). parseJson must run before applyLayoutParams; until then
 * spec is null and the helper gets no background, alignment, show type or offsets.
 */
package app.ui.layout;

import com.alibaba.android.vlayout.LayoutHelper;

import org.json.JSONObject;

import com.alibaba.android.vlayout.layout.ScrollFixLayoutHelper;

public class JsonLayoutHelper extends CardLayoutHelper {

    private ParamsLayoutHelper.LayoutSpec spec;

    @Override
    public void parseJson(JSONObject jsonObject) {
        super.parseJson(jsonObject);
        // A fresh spec is made on every call, even for null JSON, so after parseJson(null) the
        // helper receives whatever a new LayoutSpec holds.
        spec = new ParamsLayoutHelper.LayoutSpec();
        if (jsonObject != null) {
            spec.parse(jsonObject);
        }
    }

    @Override
    public LayoutHelper applyLayoutParams(LayoutHelper layoutParams) {

        final ScrollFixLayoutHelper lp;
        if (layoutParams instanceof ScrollFixLayoutHelper) {
            lp = (ScrollFixLayoutHelper) layoutParams;
        } else {
            lp = new ScrollFixLayoutHelper(0, 0);
        }

        if (spec != null) {
            lp.setBgColor(spec.backgroundColor);
            lp.setSketchMeasure(spec.sketchMeasure);
            lp.setAlignType(spec.alignType);
            lp.setShowType(spec.showType);
            lp.setX(spec.offsetX);
            lp.setY(spec.offsetY);
        }

        return lp;
    }

}
