/* Stand-in for Firebase Realtime Database's DataSnapshot (not served here): an immutable copy of one node. */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    /** A fresh deep copy: HashMap for inner nodes, the leaf value, or null when absent. */
    public Object getValue() {
        return FirebaseDatabase.copy(value);
    }

    public boolean hasChild(String path) {
        Object node = value;
        for (String segment : FirebaseDatabase.split(path)) {
            if (!(node instanceof Map)) {
                return false;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node != null;
    }

    public String getKey() {
        return key;
    }
}
