/*
 * Abstract base whose call o forwards its timeout, block and context unchanged to K_2.a; the int
 * constructor ignores its argument.
 */
package app.concurrent;

import S5.K_2;
import S5.L0_2;
import S5.N_2;
import S5.U_2;
import S5.z0_2;

import y5.n_2;

public abstract class SchedulerWorker extends z0_2 implements N_2 {

    public SchedulerWorker(int marker) {
        this();
    }

    private SchedulerWorker() {
    }

    @Override
    public U_2 o(long timeoutMillis, L0_2 block, n_2 context) {
        return K_2.a.o(timeoutMillis, block, context);
    }
}
