package app.stats

import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.ScopeProvider
import io.reactivex.Flowable

/**
 * Base of the view models that follow the app's foreground state; written for OngoingTripViewModel and
 * VehicleStatsViewModel, with only the members they use (the original class is lost).
 */
abstract class BaseViewModel {

    /** The view model's state stream; none unless a view model gives one. */
    open fun createObservable(): Flowable<*> = Flowable.empty<Any>()

    /** The subscriptions a view model makes in its start last as long as the view model (its holder lives with the account). */
    fun <T> autoDispose(): AutoDisposeConverter<T> = AutoDispose.autoDisposable(ScopeProvider.UNBOUND)

    open fun onEnterBackground() {
    }

    open fun onEnterForeground() {
    }
}
