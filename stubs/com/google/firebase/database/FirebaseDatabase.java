// Stand-in for com.google.firebase.database.FirebaseDatabase (Firebase Realtime Database, not served
// by any registry): one in-memory JSON tree per process (MemoryTree), reached through
// DatabaseReference/Query with the members the app calls.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    final MemoryTree tree = new MemoryTree();

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, MemoryTree.normalize(path));
    }

    /** Persistence is always "on": the tree lives as long as the process. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public void goOnline() {
    }

    public void goOffline() {
    }

    /** Empties the tree (for tests and sign-out). */
    public void clear() {
        tree.clear();
    }
}
