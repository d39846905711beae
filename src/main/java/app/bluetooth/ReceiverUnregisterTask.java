/*
 * Task whose unregister step removes a broadcast receiver from a Context reached through two
 * nested TaskDispatcher secondary fields.
 */
package app.bluetooth;

import android.content.Context;

import app.async.AbstractTask;
import app.auth.bridge.TaskDispatcher;
import app.core.DispatchReceiver;

public final class ReceiverUnregisterTask extends AbstractTask {
    public final DispatchReceiver receiver;
    public final TaskDispatcher adapterHolder;

    public ReceiverUnregisterTask(TaskDispatcher adapterHolder, DispatchReceiver receiver) {
        this.adapterHolder = adapterHolder;
        this.receiver = receiver;
    }

    @Override
    public final void unregister() {
        // Requires adapterHolder.secondary to be a TaskDispatcher whose secondary is a Context,
        // otherwise ClassCastException. unregisterReceiver throws IllegalArgumentException if this
        // receiver is not registered.
        Context context = (Context) ((TaskDispatcher) this.adapterHolder.secondary).secondary;
        context.unregisterReceiver(this.receiver);
    }
}
