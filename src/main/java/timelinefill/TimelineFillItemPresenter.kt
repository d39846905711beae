package timelinefill

import app.ralveria.FillDetail
import io.reactivex.Observable
import pl.taltaza.motolog.common.model.vehicle.Vehicle

/**
 * Events of the fill rows of a list, as the fill list screen subscribes to them.
 */
interface TimelineFillItemPresenter {

    /** A fill row was opened: the screen shows the fill's details. */
    fun observeFillDetails(): Observable<FillDetail>

    /** A fill was picked for editing: the screen opens the editor for it and its vehicle. */
    fun observeLoading(): Observable<FillDetail>

    /** An action on a fill failed: the screen offers a retry. */
    fun observeErrors(): Observable<FillDetail>

    /** A vehicle was picked on a fill row. */
    fun observeVehicles(): Observable<Vehicle>

    /** A fill row was long-pressed: the screen shows the fill's actions. */
    fun observeFills(): Observable<FillDetail>

    /** An action needs a vehicle and there is none. */
    fun observeNavigation(): Observable<Any>

    /** Runs the fill's action again (the retry of observeErrors). */
    fun onFillSelected(fillDetail: FillDetail)
}
