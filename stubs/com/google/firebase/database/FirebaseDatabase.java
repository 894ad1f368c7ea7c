/* Stand-in for Firebase Realtime Database's FirebaseDatabase (not served here): one in-memory JSON tree per
 * process. goOnline/goOffline only flip a flag; local reads and writes keep working as with the real cache. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** null, a leaf (String, Boolean, Long, Double) or a non-empty HashMap of child nodes. */
    private Object root;
    private boolean online = true;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, Collections.<String>emptyList());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    public synchronized void goOnline() {
        online = true;
    }

    public synchronized void goOffline() {
        online = false;
    }

    /** A deep copy of the node at path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (String segment : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return copy(node);
    }

    /** Applies all writes together; every value is checked before anything changes. */
    synchronized void write(Map<List<String>, Object> writes) {
        Map<List<String>, Object> normalised = new LinkedHashMap<>();
        for (Map.Entry<List<String>, Object> entry : writes.entrySet()) {
            normalised.put(entry.getKey(), normalise(entry.getValue()));
        }
        for (Map.Entry<List<String>, Object> entry : normalised.entrySet()) {
            root = put(root, entry.getKey(), 0, entry.getValue());
        }
    }

    /** Returns the node that replaces node after setting value at path[i..]; empty maps become null. */
    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) {
            return value;
        }
        if (!(node instanceof Map) && value == null) {
            return node; // nothing to delete below a leaf or an absent node
        }
        Map<String, Object> map = node instanceof Map ? (Map<String, Object>) node : new HashMap<String, Object>();
        Object child = put(map.get(path.get(i)), path, i + 1, value);
        if (child == null) {
            map.remove(path.get(i));
        } else {
            map.put(path.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Checks a value and turns it into the stored form: Long, Double, String, Boolean or nested HashMaps. */
    private static Object normalise(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            double d = value instanceof Float ? Double.parseDouble(value.toString()) : (Double) value;
            if (d == Math.rint(d) && Math.abs(d) < 9.2e18) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!(entry.getKey() instanceof String) || ((String) entry.getKey()).isEmpty()
                        || ((String) entry.getKey()).contains("/")) {
                    throw new DatabaseException("Invalid key in map: " + entry.getKey());
                }
                Object child = normalise(entry.getValue());
                if (child != null) {
                    out.put((String) entry.getKey(), child);
                }
            }
            return out.isEmpty() ? null : out;
        }
        throw new DatabaseException("Unsupported value type: " + value.getClass().getName());
    }

    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        HashMap<String, Object> out = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            out.put((String) entry.getKey(), copy(entry.getValue()));
        }
        return out;
    }

    /** "/a//b/" -> [a, b]; everything but '/' may appear in a key. */
    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        if (path != null) {
            for (String segment : path.split("/")) {
                if (!segment.isEmpty()) {
                    segments.add(segment);
                }
            }
        }
        return segments;
    }
}
