package app.ui.actions

import app.dal.fill.FillRepository
import app.event.EventSubject
import app.ralveria.FillDetail
import app.permission.PermissionMessages
import app.presenter.ActionFillMenu
import android.content.Context
import io.reactivex.Observable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import app.stream.ObservableFromSource
import app.vehicle.list.PermissionAwarePresenter
import javax.inject.Inject

class FillViewModel @Inject constructor(
    fillRep: FillRepository,
) : PermissionAwarePresenter(), IndexedCallback, FillActions, ActionFillMenu {
    override val loading = EventSubject()
    override val saved = EventSubject()
    override val failed = EventSubject()
    override val refresh = EventSubject()
    override val error = EventSubject()
    val fillRepository = fillRep

    /** Where a refused action's message shows: the app, as this presenter serves the timeline and the fill list. */
    @Inject lateinit var view: Context

    // The fill rows' events, as the timeline and the fill list follow them.
    val fillDetails = PublishSubject.create<FillDetail>()
    val editClicks = PublishSubject.create<FillDetail>()
    private val errors = PublishSubject.create<FillDetail>()
    val vehicles = PublishSubject.create<Vehicle>()
    val fills = PublishSubject.create<FillDetail>()
    val navigation = PublishSubject.create<Any>()

    override fun observeFillDetails(): Observable<FillDetail> = fillDetails

    override fun observeLoading(): Observable<FillDetail> = editClicks

    override fun observeErrors(): Observable<FillDetail> = errors

    override fun observeVehicles(): Observable<Vehicle> = vehicles

    override fun observeFills(): Observable<FillDetail> = fills

    override fun observeNavigation(): Observable<Any> = navigation

    /** The fill whose actions sheet was asked for last (the long-pressed row): the sheet's Delete is of it. */
    private var menuFill: FillDetail? = null

    // The note row's tap opens the fill's details (as the screens follow observeFillDetails); its long press shows
    // the fill's actions (observeFills). The actions sheet's Analyze opens the details, its Edit the fill's form
    // (observeLoading), its Delete deletes the fill.
    override fun analyzeRequests() = Consumer<FillDetail> { fillDetails.onNext(it) }

    override fun editRequests() = FillMenuRequests<FillDetail>({ fillDetails.onNext(it) }, { editClicks.onNext(it) })

    override fun deleteRequests() = FillMenuRequests<Unit>({ menuFill = it; fills.onNext(it) }, { menuFill?.let(::submitFill) })

    // The retry of a failed deletion.
    override fun onFillSelected(fillDetail: FillDetail) = submitFill(fillDetail)

    /**
     * Fetches the permission status for the fill's vehicle first; ActionLambda, given code 17,
     * this and the fill, handles the result.
     */
    override fun submitFill(fillDetail: FillDetail) {
        val permissionDao = permissionDao
        ObservableFromSource(permissionDao.permissionStatus(fillDetail.vehicle.id)).subscribe(
            // Granted: the fill is deleted (a failure is handed back for the retry); refused: the message shows.
            { granted: Boolean ->
                if (granted) fillRepository.observeSources(fillDetail.fill).subscribe({}, { errors.onNext(fillDetail) })
                else PermissionMessages.showDenied(view)
            }
        )
    }
}
