package com.google.firebase.database;

/**
 * Stand-in for Firebase's DatabaseError. The in-memory tree refuses no read, so none is raised.
 */
public class DatabaseError {

    public DatabaseException toException() {
        return new DatabaseException("Database error");
    }
}
