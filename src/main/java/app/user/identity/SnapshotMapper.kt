/*
 * Turns Firebase snapshots, or streams of them, into models, with kind picking the conversion.
 * Kinds 0 to 4 map one snapshot through repository.toModel. Higher kinds wrap an upstream Flowable
 * or Maybe and apply the repository's kind 0, 2, 3 or 4 mapper to each item.
 */
package app.user.identity

import com.google.firebase.database.DataSnapshot
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Function
import org.reactivestreams.Publisher
import optional.OptionalValue
import pl.taltaza.motolog.common.dal.Model

class SnapshotMapper(
  @JvmField val repository: FirebaseRepository,
  @JvmField val kind: Int
) : (Any?) -> Any? {

  override fun invoke(input: Any?): Any? = when (kind) {
    // No model throws NoSuchElementException, which ends a stream mapped by kind 5 with an error.
    0 -> repository.toModel(input as DataSnapshot) ?: throw NoSuchElementException()
    1 -> {
      val snapshot = input as DataSnapshot
      val models = ArrayList<Model>()
      // When the snapshot holds no value the result is an empty list.
      if (snapshot.exists()) {
        for (child in snapshot.children) {
          val model = repository.toModel(child)
          if (model != null) {
            models.add(model)
          }
        }
      }
      models
    }
    2 -> {
      val model = repository.toModel(input as DataSnapshot)
      // Always emits exactly one OptionalValue, which is ABSENT when there is no model.
      if (model != null) Flowable.just(OptionalValue(model)) else Flowable.just(OptionalValue.ABSENT)
    }
    3 -> {
      val model = repository.toModel(input as DataSnapshot)
      // No model gives an empty Flowable instead of an item.
      if (model == null) Flowable.empty<Model>() else Flowable.just(model)
    }
    4 -> {
      val model = repository.toModel(input as DataSnapshot)
      if (model == null) Maybe.empty<Model>() else Maybe.just(model)
    }
    5 -> (input as Flowable<*>).map { repository.snapshotToModel.invoke(it) }
    6 -> (input as Flowable<Any>).flatMap(Function<Any, Publisher<Any>> { repository.snapshotToMaybe.invoke(it) as Publisher<Any> })
    // Snapshots with no value are dropped first, and each remaining one becomes zero or one model.
    7 -> {
      val upstream = input as Flowable<Any>
      val filter = PredicateAdapter(FirebaseRepository.modelFilter, 1)
      val filtered: Flowable<Any> = upstream.filter(filter)
      filtered.flatMap(Function<Any, Publisher<Any>> { repository.snapshotToSingle.invoke(it) as Publisher<Any> })
    }
    else -> {
      // Applies the same filtering to a single read, so it ends in an empty Maybe when nothing is
      // stored or nothing converts.
      val upstream = input as Maybe<Any>
      val filter = PredicateAdapter(FirebaseRepository.modelFilter, 0)
      val filtered = upstream.filter(filter)
      filtered.flatMap(Function<Any, MaybeSource<Any>> { repository.snapshotToOptionalModel.invoke(it) as MaybeSource<Any> })
    }
  }
}
