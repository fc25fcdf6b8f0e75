// Stand-in for the Firebase Realtime Database (com.google.firebase:firebase-database), which no
// package registry serves; part of the in-memory tree in FirebaseDatabase.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        // Firebase throws a DatabaseException for '.', '#', '$', '[' or ']' in a key; here any
        // segment is accepted.
        childPath.addAll(FirebaseDatabase.split(pathString));
        return new DatabaseReference(database, childPath);
    }

    /** Replaces this node with the value; null removes it. */
    public Task<Void> setValue(Object value) {
        database.write(path, ValueMapper.toNode(value));
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        database.write(path, null);
        return Tasks.forResult(null);
    }

    /** Fires now and after every change at or below this node, until it is removed. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.addListener(path, listener, false);
        return listener;
    }

    /** Stops a listener added with addValueEventListener on this node. */
    public void removeEventListener(ValueEventListener listener) {
        database.removeListener(path, listener);
    }

    /** Fires once with the node as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.addListener(path, listener, true);
    }
}
