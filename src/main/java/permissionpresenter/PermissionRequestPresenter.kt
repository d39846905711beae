package permissionpresenter

import io.reactivex.subjects.PublishSubject
import permissionresult.PermissionResult

/** Hands the permission screen's answers to whoever asked for them. */
class PermissionRequestPresenter {
    val permissionResults: PublishSubject<PermissionResult> = PublishSubject.create()
}
