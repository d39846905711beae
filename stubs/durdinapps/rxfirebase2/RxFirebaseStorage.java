// Stand-in for durdinapps.rxfirebase2.RxFirebaseStorage (RxFirebase2, not served by any registry):
// Rx wrappers over the Firebase Storage stand-in (files in a local folder).
package durdinapps.rxfirebase2;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.FileDownloadTask;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;

import java.io.File;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Single;

public class RxFirebaseStorage {

    public static Maybe<UploadTask.TaskSnapshot> putFile(final StorageReference ref, final Uri uri) {
        return Maybe.fromCallable(() -> result(ref.putFile(uri)));
    }

    public static Single<FileDownloadTask.TaskSnapshot> getFile(final StorageReference ref, final File destination) {
        return Single.fromCallable(() -> result(ref.getFile(destination)));
    }

    public static Completable delete(final StorageReference ref) {
        return Completable.fromCallable(() -> result(ref.delete()) == null);
    }

    /**
     * Reads the task without waiting, which works only because this stub's storage tasks are
     * complete when returned.
     */
    private static <T> T result(Task<T> task) throws Exception {
        if (!task.isSuccessful()) throw task.getException();
        return task.getResult();
    }
}
