/* Stand-in for Firebase Realtime Database's DatabaseException (not served here): thrown for values the tree cannot hold. */
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {

    public DatabaseException(String message) {
        super(message);
    }
}
