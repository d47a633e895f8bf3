// Stand-in for the Tangram layout engine (com.tmall.wireless.tangram), under the names the app
// imports: what the engine knows of a cell type.
package model;

public class ComponentInfo {
    private final String type;
    private final String name;

    /** name is the view class that shows the type, or "template" for a downloaded template. */
    public ComponentInfo(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
