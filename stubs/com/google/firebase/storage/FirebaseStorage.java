// Stand-in for com.google.firebase.storage.FirebaseStorage (Firebase Cloud Storage, not served by any
// registry): files kept in a local folder, by default <java.io.tmpdir>/motolog-storage, or the folder
// named by the system property motolog.storage.dir.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage instance;

    final File root;

    private FirebaseStorage(File root) {
        this.root = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            String dir = System.getProperty("motolog.storage.dir");
            instance = new FirebaseStorage(dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "motolog-storage"));
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }

    public StorageReference getReference(String location) {
        return getReference().child(location);
    }
}
