// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: what happens when a cell is tapped.
package click;

import android.view.View;

import android.text.TextUtils;

import action.ActionHub;
import cell.BaseCell;
import cell.ComponentCell;

public class ComponentClickSupport {
    private boolean defaultClickEnabled;

    /** With the default click on, a tapped cell's "action" link goes to the engine's ActionHub. */
    public void setDefaultClickEnabled(boolean enabled) {
        defaultClickEnabled = enabled;
    }

    public void onComponentClick(View view, ComponentCell cell, int position) {
        if (!defaultClickEnabled || !(cell instanceof BaseCell)) {
            return;
        }
        BaseCell baseCell = (BaseCell) cell;
        String action = baseCell.getString("action");
        ActionHub hub = baseCell.serviceManager == null ? null : baseCell.serviceManager.getService(ActionHub.class);
        if (hub != null && !TextUtils.isEmpty(action)) {
            hub.dispatch(baseCell, action);
        }
    }
}
