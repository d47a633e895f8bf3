// Stand-in for vlayout (com.alibaba.android.vlayout), whose served builds need the old support
// library: a section that floats over the list at a default place. A plain stand-in that keeps
// its settings.
package com.alibaba.android.vlayout.layout;

public class FloatLayoutHelper extends FixAreaLayoutHelper {

    protected int defaultX;
    protected int defaultY;

    public void setDefaultLocation(int x, int y) {
        this.defaultX = x;
        this.defaultY = y;
    }
}
