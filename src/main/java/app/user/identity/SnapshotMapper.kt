package app.user.identity

import app.report.trip.ActionDispatcher
import optional.OptionalValue
import pl.taltaza.motolog.common.dal.Model

class SnapshotMapper(
  @JvmField val repository: FirebaseRepository,
  @JvmField val kind: Int
) : H5.l_2 {

  /**
   * Kinds 0 to 8 match the mapper fields of FirebaseRepository; each kind expects its own input
   * type.
   */
  override fun invoke(input: Any?): Any? = when (kind) {
    // A snapshot that yields no model ends with NoSuchElementException.
    0 -> repository.toModel(input as Y2.c_2) ?: throw NoSuchElementException()
    1 -> {
      val snapshot = input as Y2.c_2
      val models = ArrayList<Model>()
      // When a() is false the result is an empty list.
      if (snapshot.a()) {
        val children = snapshot.b()
        val iterator = children.a
        while (iterator.hasNext()) {
          val entry = iterator.next() as l3.s_2
          val model = repository.toModel(
            Y2.c_2(children.b.b_3.d(entry.a.a), l3.m_2.b(entry.b))
          )
          // Children without a model are skipped, so the list can be shorter than the child count.
          if (model != null) {
            models.add(model)
          }
        }
      }
      models
    }
    2 -> {
      val model = repository.toModel(input as Y2.c_2)
      if (model != null) Q4.h_2.z(OptionalValue(model)) else Q4.h_2.z(OptionalValue.ABSENT)
    }
    3 -> {
      val model = repository.toModel(input as Y2.c_2)
      // No model gives c5.W_2.b instead of an item.
      if (model == null) c5.W_2.b else Q4.h_2.z(model)
    }
    4 -> {
      val model = repository.toModel(input as Y2.c_2)
      if (model == null) d5.e.a else Q4.l_2.l(model)
    }
    5 -> (input as Q4.h_2).A(ActionDispatcher(repository.snapshotToModel, 13))
    6 -> (input as Q4.h_2).x(ActionDispatcher(repository.snapshotToMaybe, 10), Q4.h_2.a, Q4.h_2.a)
    7 -> {
      val upstream = input as Q4.h_2
      val filter = PredicateAdapter(FirebaseRepository.modelFilter, 1)
      // Items are filtered by modelFilter before each is mapped with snapshotToSingle.
      val filtered: Q4.h_2 = c5.u_2(upstream, filter, 1)
      filtered.x(ActionDispatcher(repository.snapshotToSingle, 12), Q4.h_2.a, Q4.h_2.a)
    }
    else -> {
      val upstream = input as Q4.l_2
      val filter = PredicateAdapter(FirebaseRepository.modelFilter, 0)
      val filtered = d5.f(upstream, filter, 0)
      d5.j_2(filtered, ActionDispatcher(repository.snapshotToOptionalModel, 11), 0)
    }
  }
}
