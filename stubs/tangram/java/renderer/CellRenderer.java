// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: a view that shows one cell. Tangram's served builds need the old support library.
package renderer;

import cell.BaseCell;

/** A cell's view: bound when its cell comes on screen, unbound when the view is recycled. */
public interface CellRenderer {
    void bindEvent(BaseCell cell);

    void bindData(BaseCell cell);

    void unbindData(BaseCell cell);
}
