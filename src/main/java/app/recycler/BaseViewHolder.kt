package app.recycler

import app.di2.ComponentHolder
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.jakewharton.rxrelay2.PublishRelay
import com.uber.autodispose.AutoDispose
import com.uber.autodispose.AutoDisposeConverter
import com.uber.autodispose.MaybeSubscribeProxy
import com.uber.autodispose.ObservableSubscribeProxy
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    // The setter keeps another JVM name so that the holders' setItem(ListItem) stays theirs.
    @set:JvmName("assignItem")
    lateinit var item: ListItem
    /**
     * Set by the adapter in onCreateViewHolder. Reading any lateinit field before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerScopedAutoDisposeSubject: PublishSubject<Unit>
    lateinit var attachRelay: PublishRelay<Pair<Int, String>>
    lateinit var releaseRelay: PublishSubject<Unit>
    lateinit var bindRelay: PublishSubject<Unit>
    var relayObserver: Observable<Boolean>? = null
    val recycleSubject = PublishSubject.create<Unit>()

    fun <T> autoDisposeScope(): AutoDisposeConverter<T> {
        // Fires on the adapter's onDestroy or on this holder's recycle. autoDisposeOnRecycle uses
        // only the adapter subject.
        val merged = Observable.merge(recyclerScopedAutoDisposeSubject, recycleSubject)
        return AutoDispose.autoDisposable(merged.firstElement().ignoreElement())
    }

    fun <T> autoDisposeOnRecycle(): AutoDisposeConverter<T> =
        AutoDispose.autoDisposable(recyclerScopedAutoDisposeSubject.firstElement().ignoreElement())

    /** The trip details rows bind their streams with a converter under autoDispose's name. */
    fun <T> Observable<T>.autoDispose(converter: AutoDisposeConverter<T>): ObservableSubscribeProxy<T> = `as`(converter)

    fun <T> Maybe<T>.autoDispose(converter: AutoDisposeConverter<T>): MaybeSubscribeProxy<T> = `as`(converter)

    /** The holder's scope under the name the fiscal screen's by-distance rate row calls it. */
    fun <T> scope(): AutoDisposeConverter<T> = autoDisposeScope()

    /** Ends what a holder subscribes when it is created, with the adapter (the trip details rows). */
    fun <T> autoDisposable(): AutoDisposeConverter<T> = autoDisposeOnRecycle()

    /** The adapter binds through here; the holders override setItem. */
    open fun bind(item: ListItem) {
        setItem(item)
    }

    open fun setItem(item: ListItem) {
        // item stays unset until the first bind.
        this.item = item
    }

    open fun onViewHolderCreated(
        parent: ViewGroup,
        viewType: Int,
    ) {
        onCreated(parent, viewType)
    }

    /** Where the holders of the card generation attach their views' handlers once. */
    open fun onCreated(parent: ViewGroup, viewType: Int) {
    }

    /** The adapter injects through here; the holders override attachActivity. */
    open fun inject(holderProvider: ComponentHolder) {
        attachActivity(holderProvider)
    }

    open fun attachActivity(component: ComponentHolder) {
    }


}
