package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

/**
 * Stand-in for Firebase's Query: the children of one path, in key order, up to a limit. Events
 * reach listeners on the main thread, after the call that caused them, as the real client does.
 */
public class Query {

    final String path;
    private final int limit;

    Query(String path, int limit) {
        this.path = path;
        this.limit = limit;
    }

    public Query limitToFirst(int limit) {
        return new Query(path, limit);
    }

    public Query limitToLast(int limit) {
        return new Query(path, -limit);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().childListeners.put(listener, this);
        tellChildren(listener, null, FirebaseDatabase.getInstance().root);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().valueListeners.put(listener, this);
        tellValue(listener, null, FirebaseDatabase.getInstance().root, true);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.getInstance().childListeners.remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.getInstance().valueListeners.remove(listener);
    }

    // What this query sees of a tree: its node, with only the first children up to the limit,
    // or the last ones when the limit is negative.
    private Object view(Object tree) {
        Object node = tree;
        for (String key : path.isEmpty() ? new String[0] : path.split("/")) {
            node = node instanceof Map ? ((Map<String, Object>) node).get(key) : null;
        }
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> children = new TreeMap<>((Map<String, Object>) node);
        while (children.size() > Math.abs(limit)) {
            children.remove(limit < 0 ? children.firstKey() : children.lastKey());
        }
        return children;
    }

    void tellValue(ValueEventListener listener, Object before, Object after, boolean always) {
        Object value = view(after);
        if (always || !Objects.equals(view(before), value)) {
            post(() -> listener.onDataChange(new DataSnapshot(new DatabaseReference(path), value)));
        }
    }

    // Removals first, then additions and changes in key order, each with the key before it.
    void tellChildren(ChildEventListener listener, Object before, Object after) {
        Object oldView = view(before), newView = view(after);
        Map<String, Object> old = oldView instanceof Map ? (Map<String, Object>) oldView : Collections.<String, Object>emptyMap();
        Map<String, Object> now = newView instanceof Map ? (Map<String, Object>) newView : Collections.<String, Object>emptyMap();
        for (Map.Entry<String, Object> e : old.entrySet()) {
            if (!now.containsKey(e.getKey())) {
                post(() -> listener.onChildRemoved(snapshot(e)));
            }
        }
        String previous = null;
        for (Map.Entry<String, Object> e : now.entrySet()) {
            String previousKey = previous;
            if (!old.containsKey(e.getKey())) {
                post(() -> listener.onChildAdded(snapshot(e), previousKey));
            } else if (!old.get(e.getKey()).equals(e.getValue())) {
                post(() -> listener.onChildChanged(snapshot(e), previousKey));
            }
            previous = e.getKey();
        }
    }

    private DataSnapshot snapshot(Map.Entry<String, Object> child) {
        return new DataSnapshot(new DatabaseReference(path).child(child.getKey()), child.getValue());
    }

    private static void post(Runnable event) {
        new Handler(Looper.getMainLooper()).post(event);
    }
}
