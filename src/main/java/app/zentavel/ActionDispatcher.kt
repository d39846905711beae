/*
 * Routes callbacks by an integer action code: the same class serves as an RxJava Consumer,
 * Function and Predicate and as a Play services Task Continuation. Each branch casts the stored
 * target to the type that action expects, so a code paired with the wrong target fails with
 * ClassCastException. accept runs side effects such as forwarding text, opening dropdowns, sending
 * support emails or starting an activity. apply returns mapped values, and test always asks a
 * ViewMapper. then either cleans up a file after a successful task or counts down a latch.
 */
package app.zentavel

import android.content.Intent
import android.net.Uri
import android.util.Log
import app.callbacks2.DispatchLambda
import app.callbacks2.TaskLambda
import app.consumers.LambdaDispatcher
import app.di4.ContactFormHandler
import app.di4.EmailClient
import app.di4.SupportContextProvider
import app.di4.SupportTopicHandler
import app.tracking.TrackingRequestMapper
import app.tracking.TrackingStartMapper
import app.tracking.VehicleTrackingHandler
import app.userroles.ViewMapper
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.functions.Predicate
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.ui.vehicleedit.VehicleEditActivity
import vehicle.VehicleDeleter
import vehicle.VehicleSyncMapper
import java.io.Serializable
import java.util.concurrent.CountDownLatch

/** Shared callback; [action] selects what is done with [target]. */
class ActionDispatcher(private val target: Any, private val action: Int) :
        Consumer<Any>, Continuation<Any?, Any?>, Function<Any, Any?>, Predicate<Any> {

    override fun accept(o: Any) {
        when (action) {
            0 -> (target as ImportFieldWatcher).invoke(o as CharSequence)
            1 -> (target as ImportColumnViewHolder).apply {
                (activity as? BaseActivity)?.hideKeyboard()
                with(binding) {
                    valueView.clearFocus()
                    valueView.showAllSuggestions()
                    valueView.showDropDown()
                }
            }
            2 -> (target as DispatchLambda).invoke(o)
            3 -> (target as ImportTypeViewHolder).apply {
                (activity as? BaseActivity)?.hideKeyboard()
                with(binding) {
                    autoCompleteView.clearFocus()
                    autoCompleteView.showAllSuggestions()
                    autoCompleteView.showDropDown()
                }
            }
            // The target is a RowHolder here, but the email is built from its SupportTopicHandler;
            // actions 4 and 5 differ only in their handler type and subject/body strings.
            4 -> with((target as RowHolder).openImportSourceRequestCall as SupportTopicHandler) {
                val appName = context.getString(R.string.app_name)
                // Subject and body go through Uri.encode while the app name is passed unencoded to
                // sendEmail.
                val subject = Uri.encode(context.getString(R.string.text_support_subject))
                val body = Uri.encode(context.getString(R.string.text_support_body))
                (sendEmailCall as EmailClient).sendEmail(appName, subject, body)
            }
            5 -> with((target as ImportSummaryViewHolder).openImportFailedContactCall as ContactFormHandler) {
                val appName = context.getString(R.string.app_name)
                val subject = Uri.encode(context.getString(R.string.text_import_subject))
                val body = Uri.encode(context.getString(R.string.text_import_body))
                (sendEmailCall as EmailClient).sendEmail(appName, subject, body)
            }
            6 -> with((target as ImportFilePickViewHolder).importDataPresenter as ImportViewModel) {
                // combineLatest emits only after both subjects have emitted at least once;
                // ignoreElements discards the combined values, so only what
                // VehicleFuelTypeCombiner does as a side effect matters, and completion is the
                // only signal left.
                Observable.combineLatest(vehicleSubject, fuelTypeStates, VehicleFuelTypeCombiner(this))
                        .ignoreElements()
                        .subscribe()
            }
            7 -> (target as TaskLambda).invoke(o)
            8 -> (target as LambdaDispatcher).invoke(o)
            9 -> (target as TaskLambda).invoke(o)
            10 -> (target as TaskLambda).invoke(o)
            11 -> (target as LambdaDispatcher).invoke(o)
            12 -> with((target as ZoneIdHolder).openVehicleEditCall as SupportContextProvider) {
                Intent(context, VehicleEditActivity::class.java).apply {
                    // NEW_TASK is required when starting an activity from a non-Activity context;
                    // CLEAR_TOP reuses an existing VehicleEditActivity by finishing those above
                    // it.
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                    // The cast to Serializable? picks the putExtra(String, Serializable) overload,
                    // so the extra key is present with a null model.
                    putExtra("EXTRA_MODEL", null as Serializable?)
                    this@with.context.startActivity(this)
                }
            }
            // Action 17 and every unlisted code in accept both end at VehicleDeleter.
            17 -> (target as VehicleDeleter).invoke(o)
            18 -> (target as ViewMapper).invoke(o)
            else -> (target as VehicleDeleter).invoke(o)
        }
    }

    /**
     * Codes 15, 16, 22 and 23 map through ViewMapper, 20, 21 and 24 through VehicleSyncMapper, 25
     * and 28 through TrackingStartMapper, and 26 through TrackingRequestMapper; any other code
     * expects a VehicleTrackingHandler target.
     */
    override fun apply(o: Any): Any? =
            when (action) {
                15 -> (target as ViewMapper).invoke(o)
                16 -> (target as ViewMapper).invoke(o)
                20 -> (target as VehicleSyncMapper).invoke(o)
                21 -> (target as VehicleSyncMapper).invoke(o)
                22 -> (target as ViewMapper).invoke(o)
                23 -> (target as ViewMapper).invoke(o)
                24 -> (target as VehicleSyncMapper).invoke(o)
                25 -> (target as TrackingStartMapper).invoke(o)
                26 -> (target as TrackingRequestMapper).invoke(o)
                28 -> (target as TrackingStartMapper).invoke(o)
                else -> (target as VehicleTrackingHandler).invoke(o)
            }

    /**
     * The action code is ignored here; a result that is not a Boolean throws ClassCastException.
     */
    override fun test(o: Any): Boolean =
            (target as ViewMapper).invoke(o) as Boolean

    override fun then(task: Task<Any?>): Any? =
            when (action) {
                // The continuation yields true whenever the task succeeded, whether or not the
                // file was deleted, and false when the task failed.
                13 -> if (task.isSuccessful) {
                    val result = task.result as P2.u_2
                    Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
                    val file = result.b()
                    if (file.delete()) {
                        file.path
                        Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)
                    } else {
                        file.path
                    }
                    true
                } else {
                    task.exception
                    false
                }
                else -> {
                    (target as CountDownLatch).countDown()
                    null
                }
            }
}
