package app.rxandroid

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers

/** The main thread's scheduler, where the rows' handlers change views. */
object MainThreadScheduler {
    fun get(): Scheduler = AndroidSchedulers.mainThread()
}
