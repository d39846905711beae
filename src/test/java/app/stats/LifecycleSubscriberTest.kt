/*
 * Checks a LifecycleSubscriber subclass against a real LifecycleRegistry. Counter subscribes to a
 * subject when the owner starts and appends a -1 marker when it stops. The test then drives START,
 * an emission, STOP and a second emission, to show that the subscription made in onForeground is
 * disposed on stop.
 */
package app.stats

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import io.reactivex.subjects.PublishSubject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What a presenter subscribes while its screen is started ends when the screen stops. */
@RunWith(RobolectricTestRunner::class)
class LifecycleSubscriberTest {

    private class Counter(val source: PublishSubject<Int>) : LifecycleSubscriber() {
        val seen = mutableListOf<Int>()
        override fun onForeground() {
            // The as(createObservable()) wrapper ties this subscription to the subscriber's
            // lifecycle, so values reach seen only until the next stop.
            source.`as`(createObservable<Int>()).subscribe { seen.add(it) }
        }
        override fun onBackground() {
            seen.add(-1)
        }
    }

    @Test
    fun subscriptionsEndAtTheNextStop() {
        val owner = object : LifecycleOwner {
            // createUnsafe skips the main-thread checks a normal registry makes, so the test can
            // drive events from its own thread.
            val registry = LifecycleRegistry.createUnsafe(this)
            override val lifecycle: Lifecycle get() = registry
        }
        val source = PublishSubject.create<Int>()
        val counter = Counter(source)
        owner.registry.addObserver(counter)

        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_START)
        source.onNext(1)
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
        source.onNext(2)

        // 1 arrives while started and -1 is the stop marker. 2 is missing because the stop ended
        // the subscription.
        assertEquals(listOf(1, -1), counter.seen)
    }
}
