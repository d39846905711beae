/*
 * Streams the attachments of a fill to a details screen. Once a fill is pushed into the fill
 * relay, it is paired with the current vehicle's id, and that fill's attachments reach the
 * callback on the main thread. Every subscription is made in onResume and bound to the lifecycle.
 * The callback must be assigned and a fill supplied before anything is shown.
 */
package pl.taltaza.motolog.app.ui.fill.view

import attachments.AttachmentItemPresenter
import com.jakewharton.rxrelay2.BehaviorRelay
import data.DataHolder
import filldetails.FillDetailsFragmentPresenter
import fills.FillRepository
import io.reactivex.BackpressureStrategy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Flowables
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject
import pl.taltaza.motolog.app.bl.CurrentVehicleHolder
import pl.taltaza.motolog.app.ui.common.presenter.MPresenterImpl
import pl.taltaza.motolog.common.model.fill.Fill

/**
 * Calls to AttachmentItemPresenter members are handed on to the injected attachmentItemPresenter.
 */
class FillDetailsFragmentPresenterImpl @Inject constructor(
    private val dataHolder: DataHolder,
    private val fillRepository: FillRepository,
    private val currentVehicleHolder: CurrentVehicleHolder,
    private val attachmentItemPresenter: AttachmentItemPresenter
) : MPresenterImpl(),
    FillDetailsFragmentPresenter,
    AttachmentItemPresenter by attachmentItemPresenter {

    /**
     * Must be assigned before the streams built in onResume emit, since reading it unset throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callback: FillDetailsFragmentPresenter.Callback
    /**
     * Has no default, so every combineLatest that uses it stays silent until the first fill
     * arrives. A fill whose id is null makes the !! in onResume throw.
     */
    private val fillSubject: BehaviorRelay<Fill> = BehaviorRelay.create()
    private val attachmentSubject: BehaviorRelay<String> = BehaviorRelay.createDefault("")

    override fun onResume() {
        Flowables.combineLatest(
            fillSubject.toFlowable(BackpressureStrategy.BUFFER),
            dataHolder.dataFlowable
        ) { fill, _ -> fillRepository.get(fill.id!!) }
            .`as`(bindToLifecycle())
            .subscribe()

        // Attachments of the shown fill for the current vehicle
        val attachments = Observables.combineLatest(
            currentVehicleHolder.vehicleFlowable
                .map { it.id }
                .toObservable(),
            fillSubject
        ) { vehicleId, fill -> vehicleId to fill }
            .switchMap { (vehicleId, fill) -> observeAttachments(vehicleId, fill.id!!) }

        // attachmentSubject starts with a value, so the list shows once attachments emit. Each
        // later value re-sends the latest attachment list. The switchMap above drops the old attachment stream
        // whenever the vehicle or the fill changes.
        Observables.combineLatest(attachmentSubject, attachments) { _, fillAttachments ->
            fillAttachments
        }
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(bindToLifecycle())
            .subscribe { callback.showAttachments(it) }

        // Each attachment event calls onAttachmentsChanged, apart from the list refresh above.
        attachmentEvents()
            .`as`(bindToLifecycle())
            .subscribe { callback.onAttachmentsChanged() }
    }
}
