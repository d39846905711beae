package timelinefill

import app.dal.fill.FillRepository
import app.ralveria.FillDetail
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import javax.inject.Inject

/**
 * The fill rows' presenter of the timeline: the rows' clicks are pushed to its subjects, and the
 * fill's action (deleting it) goes to the fill repository.
 */
class TimelineFillItemPresenterImpl @Inject constructor(
    private val fillRepository: FillRepository
) : TimelineFillItemPresenter {

    val fillDetails = PublishSubject.create<FillDetail>()
    val loading = PublishSubject.create<FillDetail>()
    private val errors = PublishSubject.create<FillDetail>()
    val vehicles = PublishSubject.create<Vehicle>()
    val fills = PublishSubject.create<FillDetail>()
    val navigation = PublishSubject.create<Any>()

    override fun observeFillDetails(): Observable<FillDetail> = fillDetails

    override fun observeLoading(): Observable<FillDetail> = loading

    override fun observeErrors(): Observable<FillDetail> = errors

    override fun observeVehicles(): Observable<Vehicle> = vehicles

    override fun observeFills(): Observable<FillDetail> = fills

    override fun observeNavigation(): Observable<Any> = navigation

    // observeSources deletes the fill; a failure is handed back with the fill for the retry.
    override fun onFillSelected(fillDetail: FillDetail) {
        fillRepository.observeSources(fillDetail.fill).subscribe({}, { errors.onNext(fillDetail) })
    }
}
