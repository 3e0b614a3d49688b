package com.google.firebase.database;

/**
 * Stand-in for Firebase's ValueEventListener: hears a query's whole value when it changes.
 */
public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
