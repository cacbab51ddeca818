// Stand-in for the Firebase Realtime Database (a server that can't be had here): one in-memory tree for the app's process.
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {
    final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        Object node = value;
        for (String key : path.split("/")) {
            if (!key.isEmpty())
                node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    public <T> T getValue(Class<T> valueType) {
        // This only casts; Firebase would convert a stored map into the bean class.
        return valueType.cast(value);
    }
}
