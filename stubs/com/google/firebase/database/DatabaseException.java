// Stand-in for Firebase Realtime Database: an in-process tree; the real service can't be had here.
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
