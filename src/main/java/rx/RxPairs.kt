package rx

import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

/** The first values of this subject and [second], as a pair. */
fun <A : Any, B : Any> BehaviorSubject<A>.createPairSecond(second: BehaviorSubject<B>): Single<Pair<A, B>> =
    firstOrError().zipWith(second.firstOrError(), ::Pair)
