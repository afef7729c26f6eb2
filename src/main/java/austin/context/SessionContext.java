package austin.context;

import java.util.concurrent.ConcurrentHashMap;

/** Values pages keep for the user between requests (cleared on a new login). */
public class SessionContext {

    private final ConcurrentHashMap<String, Object> values = new ConcurrentHashMap<>();

    protected SessionContext() {
    }

    /** The value saved under the name, or null. */
    public Object getFromSession(String name) {
        return values.get(name);
    }

    /** Saves the value under the name (null removes it). */
    public void saveIntoSession(String name, Object value) {
        // ConcurrentHashMap cannot hold null values, so a null value removes the name instead of
        // being stored.
        if (value == null) {
            values.remove(name);
        } else {
            values.put(name, value);
        }
    }

    void clear() {
        values.clear();
    }
}
