/*
 * Lists trip tags for editing. It reads tags of type "vehicle_trip_tag" from the repository's tag
 * store, passes them through the tag-list and tag-select functions, and publishes the result into
 * filterSubject from the base presenter.
 */
package pl.taltaza.motolog.app.ui.trip.edit

import fg.TagListFunction
import kh.TagListState
import ng.TripRepository
import ng.TripTagMapper
import ng.TripTagSource
import ng.TripTagRepository
import pf.TagCustomDao
import pl.taltaza.motolog.app.ui.bill.edit.BaseTagListPresenterImpl
import sd.SubscribeFunction
import wi.TagSelectFunction
import wi.TagAdapter
import wi.TagListPresenter
import javax.inject.Inject

class TripTagListPresenterImpl @Inject constructor(val tripRep: TripRepository, tagCustomDao: TagCustomDao) : BaseTagListPresenterImpl(tagCustomDao),
        TagListPresenter {

    /**
     * Each call returns a new TagAdapter.
     */
    override fun createTagSource(): TagListState {
        return TagAdapter()
    }

    /**
     * Must match the key passed to tagStore.observe in onResume; otherwise the list and the saved
     * tags refer to different types.
     */
    override fun tagType(): String {
        return "vehicle_trip_tag"
    }

    /**
     * Requires the injected TripRepository to also be a TripTagRepository; otherwise this cast
     * throws ClassCastException.
     */
    override fun onResume() {
        (tripRep as TripTagRepository).tagStore.observe("vehicle_trip_tag", TripTagMapper.INSTANCE)
                .F(TagListFunction(TripTagSource.INSTANCE, 19))
                .F(SubscribeFunction(TagSelectFunction.INSTANCE, 9))
                .f(asObservable())
                .a(filterSubject)
    }
}
