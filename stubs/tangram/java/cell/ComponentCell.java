// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: one cell of the page, with its JSON.
package cell;

import data.ComponentData;

public class ComponentCell {
    /** The cell's JSON. */
    public ComponentData componentData;
    /** The cell's "id", or "" when it has none. */
    public String tag = "";
}
