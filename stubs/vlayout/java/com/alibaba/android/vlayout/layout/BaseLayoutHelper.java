// Stand-in for vlayout (com.alibaba.android.vlayout), whose served builds need the old support
// library: a section with a background colour. A plain stand-in that keeps its settings.
package com.alibaba.android.vlayout.layout;

import com.alibaba.android.vlayout.LayoutHelper;

public abstract class BaseLayoutHelper extends LayoutHelper {

    protected int bgColor;

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }
}
