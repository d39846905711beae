package app.ui.changeemail

import android.content.Context
import app.billing.DispatchFunction
import app.report.trip.ActionDispatcher
import app.user2.AuthStateHolder
import s5.b
import s5.f
import statestore.ActivityStateStore
import javax.inject.Inject

class EmailChangeModule @Inject constructor(appUserProvider: AuthStateHolder, val context: Context) : FeatureSetPlanGroup {

    val state = b.P(EmailChangeState)
    val requests = f<Any>()
    val responses = f<Any>()

    /**
     * Only state reaches the store; requests and responses are not passed to it.
     */
    val store = ActivityStateStore(state, ActionDispatcher(DispatchFunction(14), 9), 2)
}
