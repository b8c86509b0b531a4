// Stand-in for the Firebase Realtime Database reference: not the real client; reads and writes go
// to the in-memory tree held by the FirebaseDatabase stand-in.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

public class DatabaseReference {
    private final String[] path;

    DatabaseReference(String[] path) {
        this.path = path;
    }

    /** path may hold several levels separated by '/', e.g. "dividends/dividends_data". */
    @NonNull
    public DatabaseReference child(@NonNull String path) {
        return new DatabaseReference(FirebaseDatabase.concat(this.path, FirebaseDatabase.split(path)));
    }

    /** Replaces the data here; null removes it. */
    public void setValue(@Nullable Object value) {
        FirebaseDatabase.set(path, value);
    }

    /** Each key is a path below this location; a null value removes that child. */
    public void updateChildren(@NonNull Map<String, Object> update) {
        FirebaseDatabase.update(path, update);
    }

    public void removeValue() {
        FirebaseDatabase.set(path, null);
    }

    /** Hears the current data, then every change at or below this location. */
    @NonNull
    public ValueEventListener addValueEventListener(@NonNull ValueEventListener listener) {
        FirebaseDatabase.addListener(path, listener, false);
        return listener;
    }

    /** Hears the current data once. */
    public void addListenerForSingleValueEvent(@NonNull ValueEventListener listener) {
        FirebaseDatabase.addListener(path, listener, true);
    }

    /** Stops a listener added here from hearing later changes. */
    public void removeEventListener(@NonNull ValueEventListener listener) {
        FirebaseDatabase.removeListener(path, listener);
    }

    @Nullable
    String getKey() {
        return path.length == 0 ? null : path[path.length - 1];
    }

    String[] getPath() {
        return path;
    }

    /** The location as a slash-separated path, e.g. "/portfolio/portfolio_data". */
    @NonNull
    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }
}
