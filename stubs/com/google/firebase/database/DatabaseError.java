// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

/** Why a listener was cancelled. The in-process tree cancels none, so nothing creates one here. */
public class DatabaseError {

    private final String message;
    private final String details;

    DatabaseError(String message, String details) {
        this.message = message;
        this.details = details;
    }

    public String getDetails() {
        return details;
    }

    public DatabaseException toException() {
        return new DatabaseException("Firebase Database error: " + message);
    }
}
