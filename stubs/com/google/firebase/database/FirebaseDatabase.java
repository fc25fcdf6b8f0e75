// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// package registry serves. A small working in-memory JSON tree, one per process: data lives only in
// what the app writes; value listeners fire on the main thread now and whenever their node changes.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    /** Children sort as the Realtime Database sorts keys: 32-bit integer keys first, by value. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = intKey(a), ib = intKey(b);
        if (ia != null && ib != null) return ia.compareTo(ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /** The whole tree: null, a leaf (String, Boolean, Long, Double) or a TreeMap of children. */
    private Object root;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            // Firebase throws IllegalStateException here when the default FirebaseApp was never
            // initialized; this always creates the tree.
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    /** Does nothing: the tree is kept in memory for the life of the process either way. */
    public synchronized void setPersistenceEnabled(boolean isEnabled) {
    }

    public DatabaseReference getReference(String path) {
        // Any characters are accepted in the path; Firebase throws a DatabaseException for '.',
        // '#', '$', '[' or ']'.
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> segments = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                segments.add(s);
            }
        }
        return segments;
    }

    /** Replaces the node at the path (null removes it) and tells the listeners whose value changed. */
    synchronized void write(List<String> path, Object node) {
        root = put(root, path, 0, node);
        for (Registration registration : registrations) {
            Object value = get(registration.path);
            if (!Objects.equals(value, registration.lastValue)) {
                registration.lastValue = value;
                post(registration.listener, registration.path, value);
            }
        }
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean once) {
        Object value = get(path);
        if (!once) {
            Registration registration = new Registration(path, listener);
            registration.lastValue = value;
            registrations.add(registration);
        }
        post(listener, path, value);
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        registrations.removeIf(registration -> registration.listener == listener && registration.path.equals(path));
    }

    private void post(ValueEventListener listener, List<String> path, Object value) {
        DataSnapshot snapshot = new DataSnapshot(path.isEmpty() ? null : path.get(path.size() - 1), value);
        mainHandler.post(() -> listener.onDataChange(snapshot));
    }

    /** A copy of the node at the path, so later writes never change a snapshot. */
    private Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return copy(node);
    }

    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            copy.put((String) e.getKey(), copy(e.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int index, Object value) {
        if (index == path.size()) {
            return value;
        }
        TreeMap<String, Object> children = node instanceof TreeMap
                ? (TreeMap<String, Object>) node : new TreeMap<>(KEY_ORDER);
        Object child = put(children.get(path.get(index)), path, index + 1, value);
        if (child == null) {
            children.remove(path.get(index));
        } else {
            children.put(path.get(index), child);
        }
        return children.isEmpty() ? null : children;
    }

    private static Integer intKey(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object lastValue;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
