package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseReference: a path in the shared in-memory tree.
 */
public class DatabaseReference extends Query {

    private static long lastPushTime;

    DatabaseReference(String path) {
        super(path, Integer.MAX_VALUE);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(path.isEmpty() ? pathString : path + "/" + pathString);
    }

    // Keys count up from the creation time in ms times 1000, so they sort by creation.
    public DatabaseReference push() {
        lastPushTime = Math.max(System.currentTimeMillis() * 1000, lastPushTime + 1);
        return child("-" + lastPushTime);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public void setValue(Object value) {
        FirebaseDatabase.getInstance().write(path, value);
    }
}
