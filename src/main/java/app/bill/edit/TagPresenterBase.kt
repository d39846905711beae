/*
 * Base for the tag presenters. Subclasses push tag rows into selectedTags, tagsSubject holds the
 * extra rows, and tagsFlowable emits both lists joined once each has a value. clearTags replaces
 * the extra rows with one fixed item from the subclass and then signals clearSubject.
 */
package app.bill.edit

import app.lifecycle.LifecycleObserverBase
import app.tags.VehicleTagRepository
import app.ui.tag.FixedLayoutItem
import io.reactivex.Flowable
import io.reactivex.processors.BehaviorProcessor
import io.reactivex.subjects.PublishSubject

abstract class TagPresenterBase(val tagCustomDao: VehicleTagRepository) :
    LifecycleObserverBase(), ScheduleItem {

    abstract fun tagKey(): String
    abstract fun createFixedItem(): FixedLayoutItem
    val selectedTags = BehaviorProcessor.create<Any>()
    val tagsSubject = BehaviorProcessor.createDefault<Any>(emptyList<Any>())

    /**
     * tagsSubject starts with an empty list, so the stream waits only for the first value of
     * selectedTags. Example: selected [a, b] with extra [f] gives [a, b, f].
     */
    val tagsFlowable = Flowable.combineLatest(selectedTags, tagsSubject, ListConcatFunction()).map { it as List<Any> }

    val clearSubject = PublishSubject.create<Any>()

    fun clearTags() {
        // The fixed item is pushed before the clear event, so it is already in tagsSubject when
        // clearSubject emits.
        tagsSubject.onNext(listOf(createFixedItem()))
        clearSubject.onNext(Any())
    }
}
