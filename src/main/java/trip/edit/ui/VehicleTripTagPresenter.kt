package trip.edit.ui

import app.gasstation.SwitchFunction
import app.trip3.TripRoomSource
import app.repo.TripSyncRepository
import app.repo.TripRepository
import app.tags.VehicleTagRepository
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.trip.view.TripViewFunction

class VehicleTripTagPresenter @Inject constructor(private val tripRep: TripRepository, tagCustomDao: VehicleTagRepository)
    : TagPresenterBase(tagCustomDao), IndexedProvider {

    override fun getTagTypeKey(): String = "vehicle_trip_tag"

    override fun createAdapter(): FixedLayoutItem {
        return ViewHolderFactory()
    }

    override fun onResume() {
        val repository = this.tripRep as TripSyncRepository
        // This key literal must stay equal to getTagTypeKey(), or the presenter observes another
        // tag set.
        val source = repository.tagStore.observeTags("vehicle_trip_tag", SwitchFunction(26))
        val f1 = source.map(TripRoomSource(SwitchFunction(27), 5))

        // The subscription ends once toObservable() emits, so it does not outlive the presenter's
        // own stream.
        f1.map(FallbackPlanSupplier(TripViewFunction(22), 10)).takeUntil(
                this.toObservable()).subscribe(this.selectedTags)
    }
}
