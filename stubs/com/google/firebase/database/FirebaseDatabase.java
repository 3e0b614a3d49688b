package com.google.firebase.database;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the Firebase Realtime Database, a server: one in-memory JSON tree of TreeMaps
 * that the whole app shares. Each write tells every listener what changed under its query.
 */
public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    // Maps beans through their getters and back onto their fields; whole numbers read as Long.
    static final ObjectMapper MAPPER = new ObjectMapper().enable(DeserializationFeature.USE_LONG_FOR_INTS);

    final Map<ChildEventListener, Query> childListeners = new LinkedHashMap<>();
    final Map<ValueEventListener, Query> valueListeners = new LinkedHashMap<>();
    Object root;

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference("");
    }

    void write(String path, Object value) {
        Object before = root;
        Object resolved = resolve(MAPPER.convertValue(value, Object.class), System.currentTimeMillis());
        root = put(root, path.isEmpty() ? new String[0] : path.split("/"), 0, resolved);
        for (Map.Entry<ChildEventListener, Query> e : new ArrayList<>(childListeners.entrySet())) {
            e.getValue().tellChildren(e.getKey(), before, root);
        }
        for (Map.Entry<ValueEventListener, Query> e : new ArrayList<>(valueListeners.entrySet())) {
            e.getValue().tellValue(e.getKey(), before, root, false);
        }
    }

    // Copies the nodes on the path, so trees that listeners saw before stay as they were.
    private static Object put(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) {
            return value;
        }
        TreeMap<String, Object> copy = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = put(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) {
            copy.remove(keys[i]);
        } else {
            copy.put(keys[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    // Sorts children by key, drops null and empty ones and turns ServerValue.TIMESTAMP into now.
    private static Object resolve(Object value, long now) {
        if (ServerValue.TIMESTAMP.equals(value)) {
            return now;
        }
        if (!(value instanceof Map)) {
            return value;
        }
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = resolve(e.getValue(), now);
            if (child != null) {
                node.put(e.getKey().toString(), child);
            }
        }
        return node.isEmpty() ? null : node;
    }
}
