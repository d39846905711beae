// Stand-in for com.google.firebase.storage.StorageException (Firebase Cloud Storage).
package com.google.firebase.storage;

import com.google.firebase.FirebaseException;

public class StorageException extends FirebaseException {
    public static final int ERROR_OBJECT_NOT_FOUND = -13010;

    public StorageException(String message) {
        super(message);
    }

    public int getErrorCode() {
        // Always object-not-found here, whereas Firebase reports the code of the actual failure.
        return ERROR_OBJECT_NOT_FOUND;
    }
}
