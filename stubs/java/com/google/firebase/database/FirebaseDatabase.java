// Stand-in for the Firebase Realtime Database client: not the real client; one JSON-like tree kept
// in memory for the life of the process (nothing is synced or persisted), with value listeners
// called on the main thread after the registering or changing call returns.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    /**
     * Integer-like keys come first in numeric order, then all other keys in string order, so
     * "2" sorts before "10" and both before "20240101_101500".
     */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Integer ia = asInt(a);
            Integer ib = asInt(b);
            if (ia != null && ib != null) {
                return ia.compareTo(ib);
            }
            if (ia != null) {
                return -1;
            }
            if (ib != null) {
                return 1;
            }
            return a.compareTo(b);
        }
    };

    // The whole tree: null when empty, otherwise a TreeMap of children. A leaf is a String, Long,
    // Double or Boolean. Maps are never changed once in the tree; a write copies the maps along
    // its path, so a snapshot keeps the data it was taken with.
    private static Object root;
    private static final List<Registration> registrations = new ArrayList<>();

    private static class Registration {
        final String[] path;
        final ValueEventListener listener;
        Object last;

        Registration(String[] path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {
    }

    @NonNull
    public static FirebaseDatabase getInstance() {
        return instance;
    }

    @NonNull
    public DatabaseReference getReference() {
        return new DatabaseReference(new String[0]);
    }

    @NonNull
    public DatabaseReference getReference(@NonNull String path) {
        return getReference().child(path);
    }

    /** For tests only: empties the tree and drops every listener. */
    public static void clearForTests() {
        root = null;
        registrations.clear();
    }

    static Object get(String[] path) {
        return childOf(root, path, 0);
    }

    static Object childOf(Object node, String[] path, int from) {
        for (int i = from; i < path.length && node != null; i++) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(path[i]) : null;
        }
        return node;
    }

    static void set(String[] path, Object value) {
        root = setIn(root, path, 0, toStored(value));
        notifyChanged();
    }

    static void update(String[] path, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : values.entrySet()) {
            String[] target = concat(path, split(entry.getKey()));
            root = setIn(root, target, 0, toStored(entry.getValue()));
        }
        notifyChanged();
    }

    static void addListener(String[] path, ValueEventListener listener, boolean once) {
        Object current = get(path);
        if (!once) {
            Registration registration = new Registration(path, listener);
            registration.last = current;
            registrations.add(registration);
        }
        deliver(path, listener, current);
    }

    static void removeListener(String[] path, ValueEventListener listener) {
        registrations.removeIf(r -> r.listener == listener && Arrays.equals(r.path, path));
    }

    static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        return parts.toArray(new String[0]);
    }

    static String[] concat(String[] a, String[] b) {
        String[] joined = new String[a.length + b.length];
        System.arraycopy(a, 0, joined, 0, a.length);
        System.arraycopy(b, 0, joined, a.length, b.length);
        return joined;
    }

    private static Integer asInt(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) {
            return null;
        }
        long value = Long.parseLong(key);
        return value >= Integer.MIN_VALUE && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    // Returns the new node for this level; empty nodes are dropped, as the real database keeps none.
    private static Object setIn(Object node, String[] path, int i, Object value) {
        if (i == path.length) {
            return value;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        if (node instanceof Map) {
            copy.putAll(castMap(node));
        }
        Object child = setIn(copy.get(path[i]), path, i + 1, value);
        if (child == null) {
            copy.remove(path[i]);
        } else {
            copy.put(path[i], child);
        }
        return copy.isEmpty() ? null : copy;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> castMap(Object node) {
        return (Map<String, Object>) node;
    }

    // Converts a written value the way the database stores it: whole numbers become Long, other
    // numbers Double, maps and objects become nodes (an object by its public getters).
    private static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            if (value instanceof Double || value instanceof Float) {
                double d = ((Number) value).doubleValue();
                if (d == Math.rint(d) && Math.abs(d) < 9.0e18) {
                    return (long) d;
                }
                return d;
            }
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            for (Method method : value.getClass().getMethods()) {
                String property = propertyName(method);
                if (property != null) {
                    try {
                        putChild(node, property, method.invoke(value));
                    } catch (ReflectiveOperationException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object stored = toStored(value);
        if (stored != null) {
            node.put(key, stored);
        }
    }

    // getFoo() or isFoo() -> "foo"; null for any other method.
    private static String propertyName(Method method) {
        if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                || method.getReturnType() == void.class || method.getName().equals("getClass")) {
            return null;
        }
        String name = method.getName();
        String rest;
        if (name.startsWith("get") && name.length() > 3) {
            rest = name.substring(3);
        } else if (name.startsWith("is") && name.length() > 2) {
            rest = name.substring(2);
        } else {
            return null;
        }
        return Character.toLowerCase(rest.charAt(0)) + rest.substring(1);
    }

    // Each listener whose data changed hears the new data once, in registration order.
    private static void notifyChanged() {
        for (Registration registration : registrations) {
            Object current = get(registration.path);
            if (!Objects.equals(current, registration.last)) {
                registration.last = current;
                deliver(registration.path, registration.listener, current);
            }
        }
    }

    private static void deliver(String[] path, ValueEventListener listener, Object data) {
        DataSnapshot snapshot = new DataSnapshot(new DatabaseReference(path), data);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }
}
