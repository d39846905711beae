// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database): a path in
// the in-memory tree; writes complete at once and their Tasks are already successful.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

public class DatabaseReference extends Query {

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    DatabaseReference(FirebaseDatabase database, String path) {
        super(database, path);
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, MemoryTree.normalize(path + "/" + pathString));
    }

    /** A new child with a unique, time-ordered key. */
    public DatabaseReference push() {
        // Firebase push ids are 20 characters of its own alphabet; this key is a dash, the time in
        // milliseconds zero-padded to 13 digits, then 7 hex characters, so it still sorts by time.
        String key = String.format("-%013d%s", System.currentTimeMillis(), UUID.randomUUID().toString().replace("-", "").substring(0, 7));
        return child(key);
    }

    public String getKey() {
        if (path.isEmpty()) return null;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getParent() {
        if (path.isEmpty()) return null;
        int i = path.lastIndexOf('/');
        return new DatabaseReference(database, i < 0 ? "" : path.substring(0, i));
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(database, "");
    }

    public FirebaseDatabase getDatabase() {
        return database;
    }

    public Task<Void> setValue(Object value) {
        database.tree.set(path, value);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        database.tree.set(path, value);
        if (listener != null) listener.onComplete(null, this);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        database.tree.update(path, update);
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        database.tree.update(path, update);
        if (listener != null) listener.onComplete(null, this);
    }

    public Task<Void> removeValue() {
        database.tree.set(path, null);
        return Tasks.forResult(null);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof DatabaseReference && ((DatabaseReference) other).path.equals(path)
                && ((DatabaseReference) other).database == database;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "memory://firebase/" + path;
    }
}
