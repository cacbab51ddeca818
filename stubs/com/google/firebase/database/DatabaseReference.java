// Stand-in for the Firebase Realtime Database (a server that can't be had here): one in-memory tree for the app's process.
package com.google.firebase.database;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {
    final FirebaseDatabase database;
    final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String path) {
        return new DatabaseReference(database, (this.path + "/" + path).replaceAll("/+", "/").replaceAll("^/|/$", ""));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listeners.put(listener, this);
        // The current value is delivered at once, inside this call; Firebase delivers it later on
        // the main thread.
        listener.onDataChange(snapshot());
        return listener;
    }

    // stores a String, number or boolean as it is, and any other object as its bean properties
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        Map<String, Object> node = database.root;
        String[] keys = path.split("/");
        for (int i = 0; i < keys.length - 1; i++) {
            if (!(node.get(keys[i]) instanceof Map))
                node.put(keys[i], new HashMap<String, Object>());
            node = (Map<String, Object>) node.get(keys[i]);
        }
        node.put(keys[keys.length - 1], toTree(value));
        for (Map.Entry<ValueEventListener, DatabaseReference> entry : new ArrayList<>(database.listeners.entrySet())) {
            String watched = entry.getValue().path + "/";
            if ((path + "/").startsWith(watched) || watched.startsWith(path + "/"))
                entry.getKey().onDataChange(entry.getValue().snapshot());
        }
    }

    DataSnapshot snapshot() {
        return new DataSnapshot(database.root).child(path);
    }

    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean)
            return value;
        Map<String, Object> properties = new HashMap<>();
        for (Method method : value.getClass().getMethods()) {
            String name = method.getName();
            // Reads only get-prefixed getters; Firebase's mapper also reads is-getters and public
            // fields.
            if (name.startsWith("get") && name.length() > 3 && method.getParameterCount() == 0 && !name.equals("getClass")) {
                try {
                    properties.put(Character.toLowerCase(name.charAt(3)) + name.substring(4), toTree(method.invoke(value)));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return properties;
    }
}
