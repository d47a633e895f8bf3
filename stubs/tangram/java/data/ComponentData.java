// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: the JSON of one cell, as it came in the page data.
package data;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentData extends JSONObject {
    public ComponentData(String json) throws JSONException {
        super(json);
    }
}
