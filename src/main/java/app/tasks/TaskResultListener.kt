/*
 * Turns each completed task into a result on its owner. Credential save and sign-in outcomes
 * become Outcome values; in the two edit screens, a failure that needs resolution launches the
 * resolution intent. A successful config step loads both config stores, a review request keeps its
 * ReviewInfo, and a plain action shows a toast and posts a success or error event. Every call
 * casts target to the owner its kind expects, so kind and target must be paired when the listener
 * is created. The listener keeps no state of its own between calls.
 */
package app.tasks

import android.app.PendingIntent
import android.content.Context
import android.widget.Toast
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.internal.auth_api.zbe
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.android.play.core.review.ReviewInfo
import config.ConfigFetchException
import continuations.ConfigContinuation
import credentials.CredentialResponse
import errors.AuthUiException
import feedback.ActionResultNotifier
import feedback.ErrorMessage
import java.util.Objects
import pl.taltaza.motolog.app.ui.fill.edit.FillEditActivity
import pl.taltaza.motolog.app.ui.trip.edit.TripEditActivity
import app.messagecard.RemoteConfigLoader
import results.Outcome
import results.ResolutionRequiredException
import review.ReviewPrompter
import signin.CredentialSignInHandler
import tripedit.TripEditViewModel

/**
 * Completion listener that, depending on [kind], hands the finished task to the object held in [target].
 */
class TaskResultListener(val target: Any?, val kind: Int) : OnCompleteListener<Any> {
    override fun onComplete(task: Task<Any>) {
        when (kind) {
            0 -> { // CredentialSaveHandler
                val `this` = target as CredentialSaveHandler
                // Success reports the handler's own response, not the task result. A
                // ResolvableApiException becomes code 100 carrying the resolution PendingIntent
                // for the caller to launch, and any other failure becomes AuthUiException with
                // code 0.
                if (task.isSuccessful) {
                    `this`.setResult(Outcome.success(`this`.response))
                } else if (task.exception is ResolvableApiException) {
                    val resolvable = task.exception as ResolvableApiException
                    `this`.setResult(Outcome.failure(ResolutionRequiredException(100, resolvable.status.resolution)))
                } else {
                    Objects.toString(task.exception)
                    `this`.setResult(Outcome.failure(AuthUiException(0, "Error when saving credential.", task.exception)))
                }
            }
            1 -> { // FillEditActivity
                val `this` = target as FillEditActivity
                try {
                    // getResult rethrows an ApiException failure as it is, so the catch can test
                    // its status code; any successful completion goes straight to
                    // onResolutionSucceeded.
                    task.getResult(ApiException::class.java)
                    `this`.getViewModel().onResolutionSucceeded()
                } catch (exception: Exception) {
                    // Only RESOLUTION_REQUIRED failures are acted on. If the exception is not a
                    // ResolvableApiException the cast throws, and the inner catch absorbs that
                    // just as it absorbs a failure to start the intent.
                    if (exception is ApiException && (exception as ApiException).statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            val rae =
                                exception as ResolvableApiException
                            val resolver: PendingIntent? = rae.status.resolution
                            if (resolver != null) {
                                // The result of the intent comes back to the activity with request
                                // code 1; a null resolution launches nothing.
                                `this`.startIntentSenderForResult(resolver.intentSender, 1, null, 0, 0, 0)
                            }
                        } catch (e: Exception) {
                            // The resolution could not be started; ignored.
                        }
                    }
                }
            }
            2 -> { // RemoteConfigLoader
                val `this` = target as RemoteConfigLoader
                val hintResolutionTask = task
                // On success both stores start loading, and the continuation runs on the config's
                // executor once both finish, since whenAllComplete succeeds even when an input
                // task fails. A null remoteConfig does nothing.
                if (hintResolutionTask.isSuccessful) {
                    `this`.remoteConfig?.let {
                        val task1 = it.fetchedStore.load()
                        val task2 = it.activeStore.load()
                        val whenAll = Tasks.whenAllComplete(task1, task2)
                        val isDone = ConfigContinuation(it, task1, task2, 1)
                        whenAll.continueWithTask(it.executor, isDone)
                    }
                } else if (hintResolutionTask.exception is ConfigFetchException) {
                    val exception: Exception? = hintResolutionTask.exception
                    if (exception != null) {
                        `this`.errorSink.report(exception)
                    }
                }
            }
            3 -> { // ReviewPrompter
                val `this` = target as ReviewPrompter
                // task.result throws when the task failed, so only a successful request sets
                // reviewInfo.
                if (task.isSuccessful) {
                    `this`.reviewInfo = task.result as ReviewInfo?
                }
            }
            4 -> { // TripEditActivity
                val `this` = target as TripEditActivity
                try {
                    // Follows the same flow as kind 1, except that the view model is cast to
                    // TripEditViewModel; a failure to start the resolution is dropped without
                    // notice.
                    task.getResult(ApiException::class.java)
                    (`this`.getViewModel() as TripEditViewModel).onResolutionSucceeded()
                } catch (exception: Exception) {
                    if (exception is ApiException && (exception as ApiException).statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        try {
                            val rae =
                                exception as ResolvableApiException
                            val resolver: PendingIntent? = rae.status.resolution
                            if (resolver != null) {
                                `this`.startIntentSenderForResult(resolver.intentSender, 1, null, 0, 0, 0)
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
            }
            5 -> { // CredentialSignInHandler
                val `this` = target as CredentialSignInHandler
                try {
                    // The result must be a CredentialResponse whose inner result is a zbe,
                    // otherwise ClassCastException escapes, because only API exceptions are
                    // caught.
                    val credentialRequestResult = task.getResult(ApiException::class.java) as CredentialResponse
                    `this`.onCredential((credentialRequestResult.result as zbe).credential)
                } catch (e: ResolvableApiException) {
                    if (e.statusCode == CommonStatusCodes.RESOLUTION_REQUIRED) {
                        `this`.setResult(Outcome.failure(ResolutionRequiredException(101, e.status.resolution)))
                    } else {
                        `this`.onCredentialFailure()
                    }
                } catch (e: ApiException) {
                    `this`.onCredentialFailure()
                }
            }
            else -> { // ActionResultNotifier
                val `this` = target as ActionResultNotifier
                if (task.isSuccessful) {
                    val context: Context = `this`.context
                    // The message text is read from a string resource by its numeric id, and
                    // success then posts a fresh Any() marker to successEvents.
                    Toast.makeText(context, context.getString(2131951772), Toast.LENGTH_LONG).show()
                    `this`.successEvents.post(Any())
                } else {
                    // A failed task with a null exception posts nothing, and an exception with a
                    // null message posts "Failed".
                    task.exception?.let { `this`.errorEvents.post(ErrorMessage(it.message ?: "Failed")) }
                }
            }
        }
    }
}
