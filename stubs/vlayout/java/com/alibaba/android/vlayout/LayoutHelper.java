// Stand-in for vlayout (com.alibaba.android.vlayout), whose served builds need the old support
// library: the settings of one section of a virtual layout. This is a plain stand-in of the
// layout engine: the helpers keep their settings, and nothing here lays out views.
package com.alibaba.android.vlayout;

public abstract class LayoutHelper {

    private int itemCount;

    /**
     * How many items the section holds.
     */
    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public int getItemCount() {
        return itemCount;
    }
}
