// Stand-in for com.google.firebase.database.DatabaseException (Firebase Realtime Database).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
