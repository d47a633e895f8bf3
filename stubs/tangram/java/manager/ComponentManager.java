// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: the cell types the engine can show, looked up by a cell's "type".
package manager;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import model.ComponentInfo;

public class ComponentManager<D extends JSONObject, I extends ComponentInfo> {
    private final Map<String, I> components = new LinkedHashMap<>();

    public void register(I info) {
        components.put(info.getType(), info);
    }

    /** The type of the cell data, or null when the engine has no such type. */
    public I getComponent(D data) {
        return data == null ? null : components.get(data.optString("type"));
    }

    public boolean hasType(String type) {
        return components.containsKey(type);
    }
}
