/*
 * Maps a throwable to a user-facing ErrorMessage by its exact class canonical name; subclasses
 * fill the table in populate while this constructor runs.
 */
package errormsg;

import java.util.HashMap;

public abstract class ErrorMapper {
    private static ErrorMapper instance;

    public HashMap<String, ErrorMessage> messages = new HashMap<>();

    /**
     * The mapper the requests use: the app's own texts (ResErrorMapper).
     */
    public static synchronized ErrorMapper getInstance() {
        if (instance == null) {
            instance = new ResErrorMapper();
        }
        return instance;
    }

    public ErrorMapper() {
        populate();
    }

    public abstract void populate();

    public ErrorMessage getError(Throwable t) {
        Class<? extends Throwable> clazz = t.getClass();
        // There is no superclass fallback: an exception subclass without its own entry gives null.
        return messages.get(clazz.getCanonicalName());
    }
}
