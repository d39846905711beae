package app.ui.actions

import app.dal.fill.FillRepository
import app.event.EventSubject
import app.ralveria.FillDetail
import app.lambda.ActionLambda
import app.stream.ObservableFromSource
import app.vehicle.list.PermissionAwarePresenter
import javax.inject.Inject

class FillViewModel @Inject constructor(
    fillRep: FillRepository,
) : PermissionAwarePresenter(), IndexedCallback {
    override val loading = EventSubject()
    override val saved = EventSubject()
    override val failed = EventSubject()
    override val refresh = EventSubject()
    override val error = EventSubject()
    val fillRepository = fillRep

    /**
     * Fetches the permission status for the fill's vehicle first; ActionLambda, given code 17,
     * this and the fill, handles the result.
     */
    override fun submitFill(fillDetail: FillDetail) {
        val permissionDao = permissionDao
        ObservableFromSource(permissionDao.permissionStatus(fillDetail.vehicle.id)).subscribe(
            ActionLambda(
                17,
                this,
                fillDetail
            )
        )
    }
}
