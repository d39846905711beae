/*
 * Completion callback whose kind selects one of two behaviours over four untyped slots. With kind
 * 0 it finishes an email-link send on an AppViewModel: on success it writes the email and two
 * further strings to SharedPreferences and posts the email as a success result, otherwise it posts
 * the task's exception. Any other kind chains a continuation: the finished task is passed to a
 * Continuation, the Task that comes back is tied to a TaskCompletionSource, and cancellation of
 * that Task cancels a CancellationTokenSource.
 */
package app.auth;

import android.content.Context;
import android.content.SharedPreferences;

import app.authdata.AuthResource;
import app.authutil.EmailLinkStore;

import com.google.android.gms.common.internal.u_2;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.p_2;

import java.util.HashMap;

public final class MultiTaskListener implements OnCompleteListener {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final int kind;

    public MultiTaskListener(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onComplete(Task task) {
        Object fourth = this.fourth;
        Object first = this.first;
        Object third = this.third;
        Object second = this.second;
        // The slots mean different things per kind: for 0 they are the view model, the email, and
        // the strings stored under the sid and auid keys; otherwise they are the task, the
        // continuation, the completion source and the token source.
        switch (this.kind) {
            case 0:
                AppViewModel appViewModel = (AppViewModel) first;
                // The getClass calls here and below only throw NullPointerException on a null
                // slot.
                appViewModel.getClass();
                if (task.isSuccessful()) {
                    EmailLinkStore store = EmailLinkStore.INSTANCE;
                    Context application = appViewModel.getApplication();
                    store.getClass();
                    u_2.j(application);
                    String str = (String) second;
                    u_2.j(str);
                    // All three keys go through one editor and apply(), so they are written
                    // together without blocking; the stored email is also the success payload.
                    SharedPreferences.Editor edit = application.getSharedPreferences("com.firebase.ui.auth.util.data.EmailLinkPersistenceManager", 0).edit();
                    edit.putString("com.firebase.ui.auth.data.client.email", str);
                    edit.putString("com.firebase.ui.auth.data.client.auid", (String) fourth);
                    edit.putString("com.firebase.ui.auth.data.client.sid", (String) third);
                    edit.apply();
                    appViewModel.setResult(AuthResource.forSuccess(str));
                } else {
                    appViewModel.setResult(AuthResource.forFailure(task.getException()));
                }
                return;
            default:
                Continuation continuation = (Continuation) second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) third;
                HashMap hashMap = p_2.j;
                p_2 storageTask = (p_2) first;
                storageTask.getClass();
                Task then;
                try {
                    // The continuation receives the completed task itself; any exception it throws
                    // fails the completion source instead of propagating.
                    then = (Task) continuation.then(storageTask);
                } catch (RuntimeExecutionException e) {
                    // A RuntimeExecutionException is unwrapped so the underlying Exception becomes
                    // the failure; a cause that is not an Exception leaves the wrapper itself as
                    // the failure.
                    if (e.getCause() instanceof Exception) {
                        taskCompletionSource.setException((Exception) e.getCause());
                        return;
                    }
                    taskCompletionSource.setException(e);
                    return;
                } catch (Exception e2) {
                    taskCompletionSource.setException(e2);
                    return;
                }
                // If the completion source is already settled, the returned task is ignored and no
                // listeners are attached.
                if (!taskCompletionSource.getTask().isComplete()) {
                    if (then == null) {
                        taskCompletionSource.setException(new NullPointerException("Continuation returned null"));
                    } else {
                        // Listeners built around the completion source are attached for success
                        // and failure; on cancellation only the token source is cancelled.
                        then.addOnSuccessListener(new TaskSuccessListener(taskCompletionSource, 10));
                        then.addOnFailureListener(new TaskFailureListener(taskCompletionSource, 8));
                        CancellationTokenSource cancellationTokenSource = (CancellationTokenSource) fourth;
                        then.addOnCanceledListener(() -> cancellationTokenSource.cancel());
                    }
                }
                return;
        }
    }
}
