// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), which no package registry
// serves. A small working in-memory document store, one per process: documents live only in what
// the app writes; snapshot listeners fire on the main thread now and on every change.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    private static final String ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom random = new SecureRandom();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Document path ("col/doc/sub/doc") to its stored fields; sorted, so a collection reads in ID order. */
    private final TreeMap<String, Map<String, Object>> documents = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            // Firestore throws IllegalStateException here when the default FirebaseApp was never
            // initialized; this always creates the store.
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, checkPath(collectionPath));
    }

    /** Runs the function at once; its writes are applied together, or none if it throws. */
    public <TResult> Task<TResult> runTransaction(Transaction.Function<TResult> updateFunction) {
        Transaction transaction = new Transaction();
        TResult result;
        try {
            // Firestore runs the function on a background thread and may retry it on contention;
            // here it runs once, on the caller's thread, before runTransaction returns.
            result = updateFunction.apply(transaction);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
        write(transaction.writes);
        return Tasks.forResult(result);
    }

    static String checkPath(String path) {
        Objects.requireNonNull(path, "Provided path must not be null.");
        // Firestore also throws when a collection path has an even number of segments or a
        // document path an odd number; only slashes are checked here.
        if (path.isEmpty() || path.startsWith("/") || path.endsWith("/") || path.contains("//")) {
            throw new IllegalArgumentException("Invalid path: " + path);
        }
        return path;
    }

    static String autoId() {
        StringBuilder id = new StringBuilder();
        for (int i = 0; i < 20; i++) {
            id.append(ID_CHARS.charAt(random.nextInt(ID_CHARS.length())));
        }
        return id.toString();
    }

    /** Applies the writes (document path to new fields, or null to delete) and tells the listeners. */
    void write(Map<String, Map<String, Object>> writes) {
        synchronized (documents) {
            List<String> changed = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> w : writes.entrySet()) {
                Map<String, Object> old = w.getValue() == null
                        ? documents.remove(w.getKey()) : documents.put(w.getKey(), w.getValue());
                if (!Objects.equals(old, w.getValue())) {
                    changed.add(w.getKey());
                }
            }
            for (Registration registration : registrations) {
                for (String path : changed) {
                    if (registration.path.equals(registration.isCollection ? parentOf(path) : path)) {
                        deliver(registration);
                        break;
                    }
                }
            }
        }
    }

    DocumentSnapshot snapshot(String documentPath) {
        synchronized (documents) {
            return new DocumentSnapshot(documentPath, documents.get(documentPath));
        }
    }

    QuerySnapshot query(String collectionPath) {
        synchronized (documents) {
            List<DocumentSnapshot> found = new ArrayList<>();
            for (Map.Entry<String, Map<String, Object>> doc : documents.tailMap(collectionPath + "/").entrySet()) {
                if (!doc.getKey().startsWith(collectionPath + "/")) {
                    break;
                }
                if (parentOf(doc.getKey()).equals(collectionPath)) {
                    found.add(new DocumentSnapshot(doc.getKey(), doc.getValue()));
                }
            }
            return new QuerySnapshot(found);
        }
    }

    ListenerRegistration listen(String path, boolean isCollection, EventListener<?> listener) {
        final Registration registration = new Registration(path, isCollection, listener);
        synchronized (documents) {
            registrations.add(registration);
            deliver(registration);
        }
        return () -> {
            synchronized (documents) {
                registration.removed = true;
                registrations.remove(registration);
            }
        };
    }

    @SuppressWarnings("unchecked")
    private void deliver(Registration registration) {
        final Object value = registration.isCollection ? query(registration.path) : snapshot(registration.path);
        mainHandler.post(() -> {
            if (!registration.removed) {
                ((EventListener<Object>) registration.listener).onEvent(value, null);
            }
        });
    }

    private static String parentOf(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    private static class Registration {
        final String path;
        final boolean isCollection;
        final EventListener<?> listener;
        volatile boolean removed;

        Registration(String path, boolean isCollection, EventListener<?> listener) {
            this.path = path;
            this.isCollection = isCollection;
            this.listener = listener;
        }
    }

    static Map<String, Map<String, Object>> oneWrite(String path, Map<String, Object> data) {
        Map<String, Map<String, Object>> writes = new LinkedHashMap<>();
        writes.put(path, data);
        return writes;
    }
}
