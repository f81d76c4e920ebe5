// Replacement server (test stand-in, not the app's code): one record of the replacement server's
// in-memory data, or one JSON answer object (whose keys are the field names of the app's models).
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class Row extends LinkedHashMap<String, Object> {

    public Row with(String key, Object value) {
        put(key, value);
        return this;
    }

    public String s(String key) {
        Object v = get(key);
        return v == null ? "" : v.toString();
    }

    public int i(String key) {
        return (int) d(key);
    }

    public double d(String key) {
        Object v = get(key);
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return v == null ? 0 : Double.parseDouble(v.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @SuppressWarnings("unchecked")
    public List<Object> list(String key) {
        Object v = get(key);
        if (!(v instanceof List)) {
            v = new ArrayList<Object>();
            put(key, v);
        }
        return (List<Object>) v;
    }
}
