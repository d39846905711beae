package trip.edit.ui

import app.bill.edit.TagPresenterBase
import app.repo.TripRepository as TripSyncRepository
import app.repo.TripRepository
import app.tags.VehicleTagRepository
import app.ui.tag.FixedLayoutItem
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.common.model.tag.Tag
import pl.taltaza.motolog.app.ui.trip.view.TripViewFunction

class VehicleTripTagPresenter @Inject constructor(private val tripRep: TripRepository, tagCustomDao: VehicleTagRepository)
    : TagPresenterBase(tagCustomDao), TripEditMenuPresenter {

    override fun tagKey(): String = "vehicle_trip_tag"

    override fun createFixedItem(): FixedLayoutItem {
        return ViewHolderFactory()
    }

    override fun onResume() {
        val repository = this.tripRep as TripSyncRepository
        // This key literal must stay equal to tagKey(), or the presenter observes another
        // tag set.
        val source = repository.tagStore.observeTags("vehicle_trip_tag") { tag -> tag as Tag; true }
        val sortedTags = source.map { tags -> (tags as Collection<Tag>).sortedWith(compareBy({ !it.isEnabled }, { it.name.lowercase() })) }

        // The subscription ends once toObservable() emits, so it does not outlive the presenter's
        // own stream.
        sortedTags.map(FallbackPlanSupplier(TripViewFunction(22), 10)).`as`(
                this.toObservable<Any>()).subscribe(this.selectedTags)
    }

    /** Done on the chooser's toolbar; the chooser closes (toggled and added tags are stored as they are made). */
    val doneEvents: PublishSubject<Unit> = PublishSubject.create()

    override fun accept(t: Unit) = doneEvents.onNext(t)
}
