// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: a cell as its view sees it. A click on the view goes to the engine's click support.
package cell;

import android.view.View;

import org.json.JSONArray;

import card.Card;
import click.ComponentClickSupport;
import service.ServiceManager;

public class BaseCell extends ComponentCell implements View.OnClickListener {
    /** The cell's position in the engine's list. */
    public int index;
    public String cellType;
    /** The card that holds the cell; null until the cell is added to one. */
    public Card card;
    public ServiceManager serviceManager;

    /** The field as text, "" when it is missing. */
    public String getString(String key) {
        return componentData == null ? "" : componentData.optString(key);
    }

    public long getLong(String key) {
        return componentData == null ? 0 : componentData.optLong(key);
    }

    public int getInt(String key) {
        return componentData == null ? 0 : componentData.optInt(key);
    }

    /** The array field; an empty array when it is missing. */
    public JSONArray getArray(String key) {
        JSONArray array = componentData == null ? null : componentData.optJSONArray(key);
        return array == null ? new JSONArray() : array;
    }

    @Override
    public void onClick(View view) {
        ComponentClickSupport clicks = serviceManager == null ? null : serviceManager.getService(ComponentClickSupport.class);
        if (clicks != null) {
            clicks.onComponentClick(view, this, index);
        }
    }
}
