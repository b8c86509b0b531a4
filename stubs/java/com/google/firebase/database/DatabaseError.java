// Stand-in for the Firebase Realtime Database error: not the real client; the in-memory stand-in
// never cancels a listener, so no instance is ever delivered.
package com.google.firebase.database;

import androidx.annotation.NonNull;

public class DatabaseError {
    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @NonNull
    public String getMessage() {
        return message;
    }
}
