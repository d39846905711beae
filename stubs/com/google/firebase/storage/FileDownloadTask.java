// Stand-in for com.google.firebase.storage.FileDownloadTask (Firebase Cloud Storage): only its TaskSnapshot.
package com.google.firebase.storage;

/**
 * Unlike Firebase, where FileDownloadTask is itself a running StorageTask, this stub holds only a
 * finished byte count.
 */
public class FileDownloadTask {
    public static class TaskSnapshot {
        private final StorageReference storage;
        private final long bytes;

        TaskSnapshot(StorageReference storage, long bytes) {
            this.storage = storage;
            this.bytes = bytes;
        }

        public StorageReference getStorage() {
            return storage;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
