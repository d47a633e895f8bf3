// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: hands the actions of tapped cells to the app.
package action;

import cell.BaseCell;

public class ActionHub {

    /** The app's handler of cell actions. */
    public interface ActionListener {
        boolean onAction(BaseCell cell, String action);
    }

    private ActionListener listener;

    public void setActionListener(ActionListener listener) {
        this.listener = listener;
    }

    /** True when the app handled the action. */
    public boolean dispatch(BaseCell cell, String action) {
        return listener != null && listener.onAction(cell, action);
    }
}
