package pl.taltaza.motolog.app.ui.navigationdrawer.fragment

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import javax.inject.Inject

/** Whether the user's subscription is valid, as the drawer's subscription row shows it; unpaid until told otherwise. */
class SubscriptionStatus @Inject constructor() {
    val valid: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    fun observe(): Observable<Boolean> = valid
}
