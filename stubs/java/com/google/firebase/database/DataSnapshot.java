// Stand-in for the Firebase Realtime Database snapshot: not the real client; an unchanging view of
// the in-memory tree at one location, as it was when the event was raised.
package com.google.firebase.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object data;

    DataSnapshot(DatabaseReference ref, Object data) {
        this.ref = ref;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    /** The children in key order. */
    @NonNull
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (data instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) data).entrySet()) {
                String key = (String) entry.getKey();
                children.add(new DataSnapshot(ref.child(key), entry.getValue()));
            }
        }
        return children;
    }

    @Nullable
    public String getKey() {
        return ref.getKey();
    }

    /**
     * A leaf as stored (String, Long, Double or Boolean), a node as a Map of its children's
     * values in key order, or null when nothing is here.
     */
    @Nullable
    public Object getValue() {
        return valueOf(data);
    }

    @NonNull
    public DataSnapshot child(@NonNull String path) {
        DatabaseReference childRef = ref.child(path);
        String[] childPath = childRef.getPath();
        return new DataSnapshot(childRef,
                FirebaseDatabase.childOf(data, childPath, ref.getPath().length));
    }

    @NonNull
    public DatabaseReference getRef() {
        return ref;
    }

    private static Object valueOf(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
            map.put((String) entry.getKey(), valueOf(entry.getValue()));
        }
        return map;
    }
}
