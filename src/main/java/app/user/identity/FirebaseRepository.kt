package app.user.identity

import app.billing.DispatchFunction
import com.google.android.gms.tasks.Task
import dagger.Lazy
import durdinapps.rxfirebase2.RxFirebaseDatabase
import javax.inject.Inject
import pl.taltaza.motolog.common.dal.Model

abstract class FirebaseRepository : DataSource {

  @Inject
  lateinit var firebaseDatabaseLazy: Lazy<Y2.k_2>

  /**
   * Reads the Lazy on every access; lateinit throws if injection has not happened yet.
   */
  val firebaseDatabase: Y2.k_2
    get() = firebaseDatabaseLazy.get()

  abstract val modelClass: Class<*>

  /**
   * Mappers keep only this reference and read modelClass when they run, so building them in this
   * constructor reads no subclass state.
   */
  @JvmField val snapshotToModel: SnapshotMapper = SnapshotMapper(this, 0)
  @JvmField val snapshotToModelList: SnapshotMapper = SnapshotMapper(this, 1)

  @JvmField val snapshotToMaybe: SnapshotMapper = SnapshotMapper(this, 2)
  @JvmField val snapshotToSingle: SnapshotMapper = SnapshotMapper(this, 3)
  @JvmField val snapshotToOptionalModel: SnapshotMapper = SnapshotMapper(this, 4)

  @JvmField val mapUpstreamModels: SnapshotMapper = SnapshotMapper(this, 5)

  @JvmField val flatMapModels: SnapshotMapper = SnapshotMapper(this, 6)

  @JvmField val flatMapUpstreamSingle: SnapshotMapper = SnapshotMapper(this, 7)
  @JvmField val mapSingleToMaybe: SnapshotMapper = SnapshotMapper(this, 8)

  /**
   * A null snapshot, or one with no value of modelClass, gives null; otherwise nested children are
   * filled in from the path keys.
   */
  open fun toModel(snapshot: Y2.c_2?): Model? {
    val model = if (snapshot != null) snapshot.c(modelClass) as Model? else null
    if (model != null) {
      val mapper = modelMapper()
      val nodes = pathKeys(snapshot!!)
      mapper.collectChildren(model, nodes)
    }
    return model
  }

  /**
   * The transformer must return an A6.a_2; anything not already a Q4.h_2 is wrapped through c5.f.
   */
  fun observeValue(model: Model, transformer: H5.l_2): Q4.h_2 {
    val database = firebaseDatabase
    val mapper = modelMapper()
    val source = RxFirebaseDatabase.observeValueEvent(database.c(mapper.getKey(model))).B(r5.a_2.c)
    val publisher = transformer.invoke(source) as A6.a_2
    return if (publisher is Q4.h_2) {
      publisher
    } else {
      Y4.d.b(publisher, "source is null")
      c5.f(publisher, 6)
    }
  }

  fun observeSingleValue(model: Model): Q4.l_2 {
    val database = firebaseDatabase
    val mapper = modelMapper()
    val source = RxFirebaseDatabase.observeSingleValueEvent(database.c(mapper.getKey(model))).n(r5.a_2.c)
    val result = mapSingleToMaybe.invoke(source) as Q4.p_2
    return if (result is Q4.l_2) result else d5.m_2(result, 1)
  }

  /**
   * Listens at the parent key, so each emission lists all sibling models, with unmappable ones
   * dropped.
   */
  fun observeValueFlowable(model: Model): c5.T_2 = RxFirebaseDatabase
    .observeValueEvent(firebaseDatabase.c(modelMapper().getParentKey(model)))
    .B(r5.a_2.c)
    .A(ListMapper(snapshotToModelList, 0))

  fun observeSingleValueMaybe(model: Model): d5.j_2 = RxFirebaseDatabase
    .observeSingleValueEvent(firebaseDatabase.c(modelMapper().getParentKey(model)))
    .n(r5.a_2.c)
    .m(ListMapper(snapshotToModelList, 1))

  fun saveTask(model: Model): Task<*> {
    val map = modelMapper().toMap2(model)
    return firebaseDatabase.b().i(map, null)
  }

  /**
   * Goes through deleteCompletable, so subclasses overriding it change this path too.
   */
  open fun delete(model: Model) {
    deleteCompletable(model).h()
  }

  open fun deleteCompletable(model: Model): Q4.b {
    val map = modelMapper().getKeyEntries(model)
    return RxFirebaseDatabase.updateChildren(firebaseDatabase.b(), map)
  }

  companion object {
    @JvmField
    val modelFilter = DispatchFunction(15)

    // Collects the keys of the snapshot's reference and of its parents below the root.
    @JvmStatic
    fun pathKeys(dataSnapshot: Y2.c_2): List<*> {
      // For /a/b/c the keys are collected as c, b, a; the loop ends once the parent is the root.
      val nodes = ArrayList<String>()
      val ref = dataSnapshot.b_3
      val key = ref.e()
      // A null key adds nothing to the list.
      if (key != null) {
        nodes.add(key)
      }
      var currentRef: Y2.i? = ref
      while (true) {
        val parent = currentRef?.f()
        // A reference with an empty path stands for the root of the same database.
        val root = if (currentRef != null) Y2.i(currentRef.a, d3.i("")) else null
        if (parent == root) {
          return v5.A_2.L(nodes)
        }
        currentRef = currentRef?.f()
        if (currentRef != null) {
          val parentKey = currentRef.e()
          if (parentKey != null) {
            nodes.add(parentKey)
          }
        }
      }
    }
  }
}
