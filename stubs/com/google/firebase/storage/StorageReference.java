// Stand-in for com.google.firebase.storage.StorageReference (Firebase Cloud Storage): a file path below
// the local storage folder of FirebaseStorage.
package com.google.firebase.storage;

import android.content.Context;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StorageReference {

    private final FirebaseStorage storage;
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    public StorageReference child(String pathString) {
        StringBuilder out = new StringBuilder(path);
        for (String part : pathString.split("/")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return new StorageReference(storage, out.toString());
    }

    public String getPath() {
        return "/" + path;
    }

    public String getName() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public FirebaseStorage getStorage() {
        return storage;
    }

    File file() {
        return new File(storage.root, path);
    }

    /** Copies the content behind uri (a file: or content: uri) into storage. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        // The copy runs on the calling thread and the returned task is already complete, unlike
        // Firebase, which uploads in the background and returns an UploadTask.
        try (InputStream in = open(uri)) {
            long n = copy(in, file());
            return Tasks.forResult(new UploadTask.TaskSnapshot(this, n));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(e.getMessage()));
        }
    }

    /** Copies the stored file to destination; fails when nothing is stored at this path. */
    public Task<FileDownloadTask.TaskSnapshot> getFile(File destination) {
        // As with putFile, the copy is done at once on the calling thread, not in the background
        // as in Firebase.
        File source = file();
        if (!source.isFile()) {
            return Tasks.forException(new StorageException("Object does not exist at location."));
        }
        try (InputStream in = new FileInputStream(source)) {
            long n = copy(in, destination);
            return Tasks.forResult(new FileDownloadTask.TaskSnapshot(this, n));
        } catch (IOException e) {
            return Tasks.forException(new StorageException(e.getMessage()));
        }
    }

    public Task<Void> delete() {
        File f = file();
        if (!f.exists()) {
            return Tasks.forException(new StorageException("Object does not exist at location."));
        }
        f.delete();
        return Tasks.forResult(null);
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) || uri.getScheme() == null) {
            return new FileInputStream(uri.getPath());
        }
        Context context = currentApplication();
        InputStream in = context != null ? context.getContentResolver().openInputStream(uri) : null;
        if (in == null) throw new IOException("Cannot read " + uri);
        return in;
    }

    private static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    private static long copy(InputStream in, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null) parent.mkdirs();
        long n = 0;
        try (OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int r;
            while ((r = in.read(buf)) > 0) {
                out.write(buf, 0, r);
                n += r;
            }
        }
        return n;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StorageReference && ((StorageReference) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    @Override
    public String toString() {
        return "file-storage:/" + path;
    }
}
