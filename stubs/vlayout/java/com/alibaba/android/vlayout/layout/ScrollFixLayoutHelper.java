// Stand-in for vlayout (com.alibaba.android.vlayout), whose served builds need the old support
// library: a section fixed at an offset from a corner of the list (its align type), shown always
// or only after a scroll (its show type). A plain stand-in that keeps its settings.
package com.alibaba.android.vlayout.layout;

public class ScrollFixLayoutHelper extends FixAreaLayoutHelper {

    protected int x;
    protected int y;
    protected int alignType;
    protected int showType;

    public ScrollFixLayoutHelper(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setAlignType(int alignType) {
        this.alignType = alignType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
