/*
 * Disposal handle pairing a holder and a task; dispose passes the stored task to removeCallbacks
 * on the holder's field a.
 */
package app.concurrent;

import S5.L0_2;
import S5.U_2;
import T5.e;

public final class HandlerDisposable implements U_2 {

    public HandlerDisposable(e handler, L0_2 task) {
        this.handler = handler;
        this.task = task;
    }

    public final e handler;
    public final L0_2 task;

    @Override
    public final void dispose() {
        handler.a.removeCallbacks(task);
    }
}
