package app.bill3

import app.stats.AppLifecycleObserver
import app.stats.VehiclePresenter
import io.reactivex.Flowable
import javax.inject.Inject

/**
 * The holder of the bill details the timeline shows (its billDetHolder): the bills of the current
 * vehicle, built by the bill detail mapper.
 */
class BillDetHolder @Inject constructor(
    currentVehicleHolder: VehiclePresenter,
    billDetailMapper: BillDetailMapper
) : AppLifecycleObserver, BillDetailsHolder {

    override val billDetailsStream: Flowable<List<BillDetail>> = currentVehicleHolder.vehicleIdStream.switchMap { billDetailMapper.observeBills(it) }

    override fun onEnterBackground() {
    }
}
