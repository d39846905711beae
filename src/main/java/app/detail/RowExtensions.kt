package app.detail

import android.view.View
import app.hash.Fnv1Hash
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

/** The 64-bit FNV-1a hash of the text: a record's stable row id. */
val String.fnv1a64: Long
    get() = Fnv1Hash.fnv1a64(this)

/** The view's taps. */
fun View.clicks(): Observable<Any> = RxView.clicks(this)

/** The events, handed on on the main thread. */
fun <T> Observable<T>.observeOnMainThread(): Observable<T> = observeOn(AndroidSchedulers.mainThread())

/** The view's long presses. */
fun View.longClicks(): Observable<Any> = RxView.longClicks(this)
