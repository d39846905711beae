/*
 * Base for repositories that read and write Model objects in the Firebase Realtime Database. Reads
 * listen on a reference built from modelMapper() keys on the io scheduler. They turn snapshots
 * into models through the SnapshotMapper fields, each of which calls back into toModel, so a
 * subclass that overrides toModel changes every read path. Writes and deletions send a
 * path-to-value map through updateChildren on the root reference. firebaseDatabaseLazy must be
 * injected before any read or write, or the lateinit access throws.
 */
package app.user.identity

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import dagger.Lazy
import durdinapps.rxfirebase2.RxFirebaseDatabase
import android.util.Log
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher
import javax.inject.Inject
import pl.taltaza.motolog.common.dal.Model

abstract class FirebaseRepository : DataSource {

  @Inject
  lateinit var firebaseDatabaseLazy: Lazy<FirebaseDatabase>

  /**
   * Calls Lazy.get() on each access; dagger's Lazy returns the same database instance every time.
   */
  val firebaseDatabase: FirebaseDatabase
    get() = firebaseDatabaseLazy.get()

  abstract val modelClass: Class<*>

  /**
   * Each kind picks a branch of SnapshotMapper, and these fields are built once per repository and
   * reused as Rx steps.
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

  open fun toModel(snapshot: DataSnapshot?): Model? {
    // A null snapshot, or one with no value, gives null. Otherwise the model is passed to
    // collectChildren with its path keys, for example a, b, c for /a/b/c.
    val model = if (snapshot != null) snapshot.getValue(modelClass) as Model? else null
    if (model != null) {
      val mapper = modelMapper()
      val nodes = pathKeys(snapshot!!)
      mapper.collectChildren(model, nodes as List<String>)
    }
    return model
  }

  /**
   * The transformer must return a Publisher; anything not already a Flowable is wrapped with Flowable.fromPublisher.
   */
  fun observeValue(model: Model, transformer: (Any?) -> Any?): Flowable<*> {
    val database = firebaseDatabase
    val mapper = modelMapper()
    // Listens on the model's own key, not its parent. The transformer receives the raw snapshot
    // Flowable, for instance to apply one of the mapper fields.
    val source = RxFirebaseDatabase.observeValueEvent(database.getReference(mapper.getKey(model))).subscribeOn(Schedulers.io())
    val publisher = transformer.invoke(source) as Publisher<*>
    return if (publisher is Flowable<*>) {
      publisher
    } else {
      Flowable.fromPublisher(publisher)
    }
  }

  fun observeSingleValue(model: Model): Maybe<*> {
    val database = firebaseDatabase
    val mapper = modelMapper()
    val source = RxFirebaseDatabase.observeSingleValueEvent(database.getReference(mapper.getKey(model))).subscribeOn(Schedulers.io())
    // Reads once: a missing snapshot, or one that yields no model, completes empty.
    val result = mapSingleToMaybe.invoke(source) as MaybeSource<*>
    return Maybe.wrap(result)
  }

  /**
   * Lists every child of the parent key each time it changes, and gives an empty list when nothing
   * is stored.
   */
  fun observeValueFlowable(model: Model): Flowable<List<*>> = RxFirebaseDatabase
    .observeValueEvent(firebaseDatabase.getReference(modelMapper().getParentKey(model)))
    .subscribeOn(Schedulers.io())
    .map(ListMapper(snapshotToModelList, 0))

  fun observeSingleValueMaybe(model: Model): Maybe<List<*>> = RxFirebaseDatabase
    .observeSingleValueEvent(firebaseDatabase.getReference(modelMapper().getParentKey(model)))
    .subscribeOn(Schedulers.io())
    .map(ListMapper(snapshotToModelList, 1))

  fun saveTask(model: Model): Task<*> {
    // Map keys are applied relative to the root reference, so they must be full paths.
    val map = modelMapper().toMap2(model)
    return firebaseDatabase.getReference().updateChildren(map)
  }

  open fun delete(model: Model) {
    // Failures are only logged under the FirebaseRepository tag and are not passed to the caller.
    deleteCompletable(model).subscribe({}, { e -> Log.w("FirebaseRepository", "delete failed", e) })
  }

  open fun deleteCompletable(model: Model): Completable {
    val map = modelMapper().getKeyEntries(model)
    return RxFirebaseDatabase.updateChildren(firebaseDatabase.getReference(), map)
  }

  companion object {
    @JvmField
    // Keeps the snapshots that hold a value.
    val modelFilter: (Any?) -> Boolean = { p -> (p as DataSnapshot).exists() }

    // Collects the keys of the snapshot's reference and of its parents below the root.
    @JvmStatic
    fun pathKeys(dataSnapshot: DataSnapshot): List<*> {
      // For /a/b/c the keys are collected as c, b, a and returned as a, b, c; the loop ends once
      // the parent is the root.
      val nodes = ArrayList<String>()
      val ref = dataSnapshot.ref
      val key = ref.key
      if (key != null) {
        nodes.add(key)
      }
      var currentRef: DatabaseReference? = ref
      while (true) {
        val parent = currentRef?.parent
        val root = currentRef?.root
        // At the root itself the key is null, and parent is null, which differs from root. So
        // currentRef becomes null, and the next pass compares null with null and returns an empty
        // list.
        if (parent == root) {
          return nodes.reversed()
        }
        currentRef = currentRef?.parent
        if (currentRef != null) {
          val parentKey = currentRef.key
          if (parentKey != null) {
            nodes.add(parentKey)
          }
        }
      }
    }
  }
}

/** The keys of this snapshot's path below the root, top-most first (FirebaseRepository.pathKeys). */
fun DataSnapshot.pathKeys(): List<String> = FirebaseRepository.pathKeys(this) as List<String>
