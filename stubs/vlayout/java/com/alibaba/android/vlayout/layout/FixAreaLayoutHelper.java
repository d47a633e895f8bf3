// Stand-in for vlayout (com.alibaba.android.vlayout), whose served builds need the old support
// library: a section that sits over the list instead of scrolling in it. A plain stand-in that
// keeps its settings.
package com.alibaba.android.vlayout.layout;

public abstract class FixAreaLayoutHelper extends BaseLayoutHelper {

    protected boolean sketchMeasure;

    /**
     * Whether its views are measured by their own size rather than the list's width.
     */
    public void setSketchMeasure(boolean sketchMeasure) {
        this.sketchMeasure = sketchMeasure;
    }
}
