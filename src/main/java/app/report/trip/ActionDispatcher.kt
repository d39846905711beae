/*
 * Adapts one object to three Rx callback shapes: accept runs a side effect, apply maps a value and
 * test filters. Each instance pairs an untyped target with an id. Every method casts target to the
 * type that id selects and forwards the value to it. Each method has its own id table, so the id
 * must match both the target's type and the method Rx will call.
 */
package app.report.trip

import app.auth.bridge.TaskDispatcher
import app.billing.DispatchFunction
import app.changephone.ChangePhoneSendNewEmailHolder
import app.changephone.ChangePhoneSignInHolder
import app.tasks.TaskResultListener
import app.ui.changeemail.ChangeEmailPresenter
import app.user.identity.AuthSignIn
import app.user.identity.SnapshotMapper
import app.vehicle.list.VehicleListActionHandler
import com.google.firebase.auth.FirebaseAuth
import pl.taltaza.motolog.app.ui.trip.view.TripViewDispatcher
import tripreport.DispatchLambda

/** Forwards Rx callbacks to the wrapped [target], the kind of target is picked by [id]. */
class ActionDispatcher(val target: Any, val id: Int) : W4.e<Any?>, W4.m_2<Any, Any?>, W4.l_2<Any> {

    /**
     * Unlisted ids, such as 4, fall to the else branch and cast target to
     * VehicleListActionHandler; a target of another type throws ClassCastException.
     */
    override fun accept(o: Any?) {
        when (id) {
            0 -> (target as FragmentCallback).invoke(o)
            1 -> (target as TripFilterAction).invoke(o)
            3 -> (target as TripFilterAction).invoke(o)
            5 -> (target as TripFilterAction).invoke(o)
            6 -> (target as FilterFieldBinder).invoke(o)
            7 -> (target as TripViewDispatcher).invoke(o)
            8 -> (target as DispatchLambda).invoke(o)
            21 -> (target as DispatchFunction).invoke(o)
            // Reads the new email from the input field. Only when FirebaseAuth's f is non-null
            // does it chain TaskDispatcher(9, user, email, false) after the task from i(user,
            // false), and it reports completion to the presenter through TaskResultListener with
            // id 6.
            23 -> {
                val holder = target as ChangePhoneSendNewEmailHolder
                val presenter = holder.presenter
                val email = holder.binding.newEmailInput.text.toString()
                holder.activity
                val emailPresenter = presenter as ChangeEmailPresenter
                if (FirebaseAuth.getInstance().f != null) {
                    val user = FirebaseAuth.getInstance().f
                    if (user != null) {
                        val task = FirebaseAuth.getInstance(user.Y()).i(user, false)
                            .continueWithTask(TaskDispatcher(9, user, email, false))
                        task?.addOnCompleteListener(TaskResultListener(emailPresenter, 6))
                    }
                }
            }
            // Ignores o and passes a fresh object to the presenter's signInClicks through d.
            24 -> {
                val presenter = (target as ChangePhoneSignInHolder).presenter
                val emailPresenter = presenter as ChangeEmailPresenter
                emailPresenter.signInClicks.d(Any())
            }
            25 -> (target as TripViewDispatcher).invoke(o)
            26 -> (target as VehicleListActionHandler).invoke(o)
            27 -> (target as VehicleListActionHandler).invoke(o)
            28 -> (target as VehicleListActionHandler).invoke(o)
            else -> (target as VehicleListActionHandler).invoke(o)
        }
    }

    /**
     * Returns whatever the chosen target returns; ids outside 9 to 20 fall back to
     * DispatchFunction.
     */
    override fun apply(o: Any): Any? {
        return when (id) {
            9 -> (target as DispatchFunction).invoke(o)
            10 -> (target as SnapshotMapper).invoke(o)
            11 -> (target as SnapshotMapper).invoke(o)
            12 -> (target as SnapshotMapper).invoke(o)
            13 -> (target as SnapshotMapper).invoke(o)
            14 -> (target as TripViewDispatcher).invoke(o)
            15 -> (target as TripViewDispatcher).invoke(o)
            16 -> (target as AuthSignIn).invoke(o)
            17 -> (target as AuthSignIn).invoke(o)
            18 -> (target as DispatchFunction).invoke(o)
            19 -> (target as TripReportQuery).invoke(o)
            20 -> (target as AuthSignIn).invoke(o)
            else -> (target as DispatchFunction).invoke(o)
        }
    }

    /**
     * Both branches forward o to FragmentCallback and answer false, so this predicate rejects
     * every element and does its work through the call.
     */
    override fun test(o: Any): Boolean {
        when (id) {
            2 -> {
                (target as FragmentCallback).invoke(o)
                return false
            }
            else -> {
                (target as FragmentCallback).invoke(o)
                return false
            }
        }
    }
}
