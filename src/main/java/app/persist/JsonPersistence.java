package app.persist;

import org.json.JSONObject;

public class JsonPersistence extends Persistence<JSONObject> {
    /**
     * Protected, so only subclasses or classes in this package can create instances.
     */
    protected JsonPersistence() {
        super(null, null, null);
    }
}
