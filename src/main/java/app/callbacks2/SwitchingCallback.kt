/*
 * Each method here casts the untyped owner and payload to the types one use case needs and, where
 * one interface serves several callers, branches on kind. The uses span dependency lookups that
 * build an app or device description string, SQLite work on queued events and their metadata,
 * item-click handlers that push values into presenters, Firebase Task continuations for sign-in
 * and fetch bookkeeping, and file or activity-result hand-offs. The class keeps no mutable state
 * of its own; every change lands on the owner or payload objects, so the constructor's kind must
 * match the interface the instance is registered under.
 */
package app.callbacks2

import B6.T_2

import P.Y_2

import Q.J_2

import S5.L_2

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Trace
import android.util.Pair

import androidx.activity.result.ActivityResultCallback
import androidx.appcompat.widget.AppCompatEditText
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.privacysandbox.ads.adservices.java.internal.CoroutineAdapterKt

import com.firebase.ui.auth.IdpResponse
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.internal.zzac

import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.util.Date

import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.ui.onboarding.OnboardingFragment

import app.attachment2.AttachmentManager
import app.auth2.AuthAwareApplication
import app.ui.items.InstructionViewHolder
import batteryoptimization.BatteryOptimizationPresenterImpl
import border.BorderManagerImpl
import app.collaborators.UserListItem
import app.collaborators.UserViewHolder
import cursorreaders.CursorCallback
import dataimport.ImportDataPresenterImpl
import app.zentavel.ImportSourceItem
import app.zentavel.ImportSourceViewHolder
import app.zentavel.ImportVehicleTargetItem
import app.zentavel.ImportVehicleViewHolder
import export.ExportFragment
import export.ExportPresenterImpl
import app.export.VehicleItem
import fileevents.FileListener
import fileio.FileIo
import filetransfer.FileSlave
import filetransfer.FileSource
import app.ralveria.FillDet
import app.ui.fill.FillItemHolder
import app.fuel2.FormViewHolder
import maps.OpenMapCallImpl
import menu.SectionPresenterImpl
import onboardingactions.FragmentAction
import app.recycler.ListItem
import app.overview.TripDataRegionConfigItem
import app.overview.TripDataRegionViewHolder
import menu.SectionItem
import menu.SectionViewHolder
import taskcallbacks.ResultForwarder
import tasklisteners.FailureListenerWrapper
import tasklisteners.SuccessListenerWrapper
import app.changelog.UtilsKt

// Shared callback that picks its behaviour by [kind] and works on [owner] and [payload].
class SwitchingCallback(
        val kind: Int,
        val owner: Any?,
        val payload: Any?
) : W4.e<Any?>,
        Continuation<Any?, Any?>,
        J2.f<Any?>,
        SuccessContinuation<Any?, Any?>,
        y3.a_2<Any?>,
        FileListener,
        CallbackToFutureAdapter.Resolver<Any?>,
        ActivityResultCallback<Pair<Int, Intent?>>,
        i1.b<Any?>,
        h1.o_2<SQLiteDatabase, Any?> {

    /**
     * For kind 3, the Context is pulled from h and one string is computed from the number in the
     * payload's a field, then paired with the owner string through F3.a_2. Every other kind runs
     * the payload's stored factory inside a trace section named by the owner.
     */
    override fun e(h: H2.H_2): Any? {
        when (kind) {
            3 -> {
                val context = h.get(Context::class.java) as Context
                val version: String = when ((payload as h1.n_2).a) {
                    16 -> {
                        val info = context.applicationInfo
                        if (info != null) info.targetSdkVersion.toString() else ""
                    }

                    17 -> {
                        val info = context.applicationInfo
                        // The minSdkVersion field can only be read from API 24, so older devices
                        // yield an empty string even when applicationInfo is present.
                        if (info != null && Build.VERSION.SDK_INT >= 24) {
                            info.minSdkVersion.toString()
                        } else {
                            ""
                        }
                    }

                    18 -> {
                        val sdk = Build.VERSION.SDK_INT
                        val pm = context.packageManager
                        // Checks run in order and the first feature found wins; a device reporting
                        // both television and watch gives "tv". The embedded check needs API 26,
                        // and a device matching none of the features yields an empty string.
                        if (pm.hasSystemFeature("android.hardware.type.television")) {
                            "tv"
                        } else if (pm.hasSystemFeature(PackageManager.FEATURE_WATCH)) {
                            "watch"
                        } else if (pm.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) {
                            "auto"
                        } else if (sdk >= 26 && pm.hasSystemFeature(PackageManager.FEATURE_EMBEDDED)) {
                            "embedded"
                        } else {
                            ""
                        }
                    }

                    else -> {
                        val installerPackageName = context.packageManager
                            .getInstallerPackageName(context.packageName)
                        // When no installer package is recorded the value is an empty string
                        // rather than null, so F3.a_2 always receives a non-null string.
                        if (installerPackageName != null) {
                            FirebaseCommonRegistrar.a(installerPackageName)
                        } else {
                            ""
                        }
                    }
                }
                return F3.a_2(owner as String, version)
            }
            else -> {
                val obj = owner as String
                val eq = payload as J2.c_2
                try {
                    // The finally block ends the section even when the factory throws, keeping
                    // beginSection and endSection paired on this thread.
                    Trace.beginSection(obj)
                    return eq.f.e(h)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Runs store work for an uploader: kind 27 deletes the payload's event rows, and every other
     * kind records each map entry through the store held in uploader.i.
     */
    override fun execute(): Any? {
        when (kind) {
            27 -> {
                val uploader = owner as g1.i
                val store = uploader.c as h1.q_2
                val rowIds = payload as Iterable<h1.k_2>
                // With no row ids, no statement is compiled or run, and the method returns null
                // either way.
                if (rowIds.iterator().hasNext()) {
                    val query = ("DELETE FROM events WHERE _id in "
                            + h1.q_2.m(rowIds))
                    val statement = store.c().compileStatement(query)
                    statement.execute()
                }
                return null
            }

            else -> {
                val uploader = owner as g1.i
                // Each map entry becomes one j call, with the Int count widened to Long and the
                // map key as the last argument. For example, {"a": 3} leads to j(3L,
                // INVALID_PAYLOD, "a").
                for ((key, value) in (payload as HashMap<String, Int>).entries) {
                    (uploader.i as h1.q_2).j(value.toLong(), d1.f.INVALID_PAYLOD, key)
                }
                return null
            }
        }
    }

    /**
     * Loads events up to the configured total, starting with the filter's own priority and then
     * topping up from the other priorities. It then attaches stored metadata to each event and
     * returns the list in load order.
     */
    override fun apply(db: SQLiteDatabase): Any? {
        val store = owner as h1.q_2
        val config = store.d
        val totalLimit = config.c()
        val priorityFilter = payload as a1.q_2

        val filteredEventBuilders = store.f(db, priorityFilter, totalLimit)
        // The other priorities are taken in enum order, each limited to the capacity still left.
        // With a total of 100 and 70 events from the first query, the next priority may add up to
        // 30; once the list reaches 100, limit is 0 and the loop stops.
        for (priority in X0.d.values()) {
            if (priority != priorityFilter.d()) {
                val limit = config.c() - filteredEventBuilders.size
                if (limit <= 0) {
                    break
                }
                filteredEventBuilders.addAll(store.f(db, priorityFilter.e(priority), limit))
            }
        }

        val metadataByEventId = HashMap<Long, Set<h1.p_2>>()
        val query = StringBuilder("event_id")
                .append(" IN (")
        // Builds a selection such as event_id IN (4,7,9), with a comma after every id except the
        // last.
        for (i in filteredEventBuilders.indices) {
            query.append(filteredEventBuilders[i].b())
            if (i < filteredEventBuilders.size - 1) {
                query.append(',')
            }
        }
        val cursor = db.query(
                "event_metadata",
                arrayOf("event_id", "name", "value"),
                query.append(')').toString(),
                null, null, null, null)
        // The cursor rows are handed to a CursorCallback that holds metadataByEventId; the loop
        // below reads that map keyed by event id.
        h1.q_2.n(cursor, CursorCallback(metadataByEventId, 15))

        val iterator = filteredEventBuilders.listIterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            // Events without metadata are left as loaded.
            if (!metadataByEventId.containsKey(next.b())) {
                continue
            }
            val eventBuilder = next.a().i()
            for (metadata in metadataByEventId[next.b()]!!) {
                eventBuilder.a(metadata.a, metadata.b)
            }

            // iterator.set replaces the event at its own position, so the returned list keeps the
            // order in which events were loaded.
            iterator.set(h1.c_2(next.b(), next.c(), eventBuilder.c()))
        }

        return filteredEventBuilders
    }

    /**
     * The event argument is not read. The handled item is always payload, and kind chooses which
     * owner type it is dispatched to.
     */
    override fun accept(event: Any?) {
        val e = payload

        when (kind) {
            0 -> {
                val att = owner as LocalAttachment

                // copy the file from its original location to the attachment location
                val localSourceFile = File(att.originalPath)

                val vm = e as AttachmentViewModel

                val firebaseFile = UtilsKt.getAttachmentFileFor(att, vm.context)
                // make sure folder exists
                firebaseFile.parentFile.mkdirs()
                // The copy comes before the record is inserted and the upload scheduled. If the
                // copy throws, neither of those steps runs.
                FileIo.copy(localSourceFile, firebaseFile)

                // mark as local
                att.isLocal = true

                // add to local database and schedule upload
                vm.database.localAttachmentDao().insert(att)
                (vm.attachmentManager as AttachmentManager).scheduleUpload(att, true)
            }
            1 -> {
                val a = owner as UserViewHolder
                val presenter = a.presenter
                val m = e as UserListItem
                presenter.addPermission(m.permissionModel)
            }
            4 -> {
                val presenter = (owner as TripDataRegionViewHolder).locationServicePresenter
                val period = e as String
                val borderManager = presenter.borderManager as BorderManagerImpl
                val currentValue = borderManager.regionsRelay.Q() as TripDataRegionConfigItem?
                val status = currentValue?.splitInstallSessionStatus
                // The three status groups decide the action. A missing current value gives a null
                // status, which falls to the last branch and starts an install just like 0, 6 or
                // 7. Statuses 1, 2, 3, 4 and 8 pass the period string to untilHelper.
                if (status == 7 || status == 0 || status == 6) {
                    // The pending item is pushed before startInstall, so observers of regionsRelay
                    // see it before install begins.
                    borderManager.regionsRelay.d(
                            TripDataRegionConfigItem(true, "Pending…", 1, null))
                    borderManager.startInstall()
                } else if (status == 3 || status == 2 ||
                        status == 4 || status == 1 ||
                        status == 8) {
                    presenter.untilHelper.d(period)
                } else if (status == 9 || status == 5) {
                    // no action for these states
                } else {
                    borderManager.regionsRelay.d(
                            TripDataRegionConfigItem(true, "Pending…", 1, null))
                    borderManager.startInstall()
                }
            }
            9 -> {
                val a = owner as InstructionViewHolder
                val p = a.batteryOptimizationPresenter
                (p as BatteryOptimizationPresenterImpl).itemClicks.d(e as ListItem)
            }
            12 -> {
                val a = owner as ExportFragment
                val p = a.exportPresenter as ExportPresenterImpl
                val item = e as VehicleItem
                val vehicle = item.vehicle
                p.currentVehicle = vehicle
                // The file name combines the raw vehicle name and the formatted current time. A
                // vehicle named Bike with a formatted date X gives motolog_csv_Bike_X.csv, which
                // is then pushed to textSubject.
                val now = T_2.U()
                val date = ExportPresenterImpl.fileNameFormat.b(now)
                val title = "motolog_csv_" + vehicle.name + "_" + date + ".csv"
                p.textSubject.d(title)
            }
            14 -> {
                val a = owner as FormViewHolder

                UtilsKt.showKeyboard(a.activityProvider.activity, e as AppCompatEditText)
            }
            15 -> {
                val this_ = owner as FillDet
                val gasStation = this_.entry.fill.gasStation
                // Only the entry's gas station is used, and nothing happens when it is null.
                if (gasStation != null) {
                    val a = e as FillItemHolder
                    val openMapCall = a.openMapCall as OpenMapCallImpl
                    // Latitude and longitude are joined by a comma and the encoded station name
                    // goes in parentheses. With lat 52.1, lng 21.0 and name "A B", the query is
                    // q=52.1,21.0(A%20B)&iwloc=A.
                    openMapCall.uriHandler.handleUri(
                            Uri.parse(
                                    "http://maps.google.com/maps?q="
                                            + gasStation.lat
                                            + ','
                                            + gasStation.lng
                                            + '('
                                            + Uri.encode(gasStation.name)
                                            + ")&iwloc=A"))
                }
            }
            16 -> {
                val model = owner as ImportSourceViewHolder
                val p = model.importDataPresenter as ImportDataPresenterImpl
                val item = e as ImportSourceItem
                val impSrc = item.importSource
                // A source with no info message provider goes straight to importResult and also
                // emits a fresh Any() on messages. A source with a provider is pushed to
                // pickedFiles instead.
                if (impSrc.infoMessageProvider == null) {
                    p.importResult.d(impSrc)
                    p.messages.d(Any())
                } else {
                    p.pickedFiles.d(impSrc)
                }
            }
            17 -> { // part of import flow
                val a = owner as ImportVehicleViewHolder

                val helper = a.navigationHelper
                val activity = a.activity
                val vehicle = (e as ImportVehicleTargetItem).vehicle
                val title = vehicle.name
                val message = a.activity.getString(2131951673)
                val args = Bundle()
                // The vehicle travels in the dialog arguments under this key, and the same dialog
                // tag is passed with it, so the two strings must match wherever the dialog result
                // is read.
                args.putSerializable("IMPORT_TARGET_CONFIRMATION_BUNDLE_VEHICLE_KEY",
                        vehicle)

                helper.showConfirmationDialog(activity,
                        title,
                        message,
                        "IMPORT_TARGET_CONFIRMATION_DIALOG_TAG",
                        args)
            }
            20 -> {
                val s = owner as SectionViewHolder
                val p = s.presenter as SectionPresenterImpl
                p.sectionSubject.d((e as SectionItem).section)
            }
            else -> {
                // This branch handles every kind not listed above, not only the onboarding case.
                val fragment = owner as OnboardingFragment
                // fails when the manager has not been injected yet
                fragment.authorizationManager
                val email = e as String
                val onSuccess = SwitchingAction(2, fragment, email)
                val onFailure = FragmentAction(fragment, 1)
                val auth = FirebaseAuth.getInstance()
                com.google.android.gms.common.internal.u_2.f(email)
                // Success is forwarded through a ResultForwarder to a SwitchingAction of kind 2
                // for this fragment and email. Failure goes to a FragmentAction of kind 1, and the
                // two listeners are attached to the same task.
                val task = auth.d(email, null)
                val forwarder = ResultForwarder(onSuccess, 2)
                task.addOnSuccessListener(SuccessListenerWrapper(forwarder, 5))
                        .addOnFailureListener(FailureListenerWrapper(onFailure, 5))
            }
        }
    }

    /**
     * Submits J_2(appId, 1) to the executor from P.C_2.c() at most once per process, and only when
     * both the settings flag g and Y_2.g.a() are true. Each guarded block reports its Throwable to
     * j0.a_2.a along with its class, so no error leaves this method.
     */
    fun runOnceIfEnabled() {
        val appId = payload as String
        if (!j0.a_2.b(T.d::class.java)) {
            val settings = owner as e0.E_2?
            try {
                var enabled = false
                // A null settings object counts as disabled.
                val settingEnabled = settings != null && settings.g
                if (!j0.a_2.b(Y_2::class.java)) {
                    try {
                        // Y_2.a.e() runs before the flag is read. If either call throws, enabled
                        // stays false and nothing is submitted.
                        Y_2.a.e()
                        enabled = Y_2.g.a()
                    } catch (error: Throwable) {
                        j0.a_2.a(error, Y_2::class.java)
                    }
                }
                if (settingEnabled && enabled) {
                    val indexer = T.d.a
                    if (!j0.a_2.b(indexer)) {
                        try {
                            // start the task only once
                            if (!T.d.h) {
                                // The flag is set before execute is called, so a later call never
                                // submits again even if this execute throws.
                                T.d.h = true
                                P.C_2.c().execute(J_2(appId, 1))
                            }
                        } catch (error: Throwable) {
                            j0.a_2.a(error, indexer)
                        }
                    }
                }
            } catch (error: Throwable) {
                j0.a_2.a(error, T.d::class.java)
            }
        }
    }

    /**
     * Forwards the provider to the owner first and then to the payload, always in that order.
     */
    override fun c(provider: y3.b<Any?>) {
        (owner as y3.a_2<Any?>).c(provider)
        (payload as y3.a_2<Any?>).c(provider)
    }

    override fun onFileReceived(f: File) {
        val this_ = owner as FileSlave
        // Source and file are assigned before onReady runs, so the callback sees both. A null
        // onReady leaves the fields set without notifying anyone.
        this_.source = payload as FileSource
        this_.file = f
        this_.onReady?.run()
    }

    override fun onActivityResult(result: Pair<Int, Intent?>) {
        val this_ = owner as X2.a_2
        val request = payload as com.facebook.login.v_2

        // The result is forwarded under the Login request code, whatever code the launcher used.
        val requestCode = e0.i.b.Login.toRequestCode()
        val mResult = result.first
        val data = result.second
        (this_.c as e0.i).a(requestCode, mResult, data)

        val launcher = request.a
        // The launcher is unregistered and its reference cleared after the result is handled; when
        // it is already null, only the clearing happens.
        launcher?.unregister()
        request.a = null
    }

    /**
     * Stores a completed task holding the container on the owner under its own lock. It returns a
     * separate completed task with the same container, so waiters and later readers see the same
     * value.
     */
    override fun then(result: Any?): Task<Any?> {
        val this_ = owner as H3.d
        val container = payload as H3.f
        synchronized(this_) { this_.c = Tasks.forResult(container) }
        return Tasks.forResult<Any?>(container)
    }

    /**
     * Hands the completer, the owner and the payload to CoroutineAdapterKt.a and returns its
     * result unchanged.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        return CoroutineAdapterKt.a(owner as L_2<Any?>, payload, completer)
    }

    /**
     * Continuations on Firebase Tasks, chosen by kind. Kinds 2, 6 and 8 return a new Task; kind 7
     * returns the input task unchanged; kind 10 returns Unit; and the remaining kinds return null.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            2 -> {
                // getResult with an exception class rethrows the task's failure if it is an
                // Exception, so a failed sign-in never reaches the credential step.
                val result = task.getResult(Exception::class.java) as AuthResult
                val credential = owner as AuthCredential?
                return if (credential == null) Tasks.forResult(result)
                else result.z().T(credential)
                        .continueWithTask(s0.l_2(payload as IdpResponse))
                        .addOnFailureListener(z0.i())
            }
            6 -> {
                val fetchHandler = owner as H3.j_2
                val template = payload as HashMap<String, Any>

                // The fetch is delegated with a fixed 0L as its second argument and the payload
                // map as its third.
                return fetchHandler.b(task, 0L, template)
            }
            7 -> {
                val fetchHandler = owner as H3.j_2
                val fetchAt = payload as Date

                if (task.isSuccessful) {
                    val metadata = fetchHandler.h
                    // The preference write happens while holding metadata.b. A successful fetch
                    // stores status -1 together with the payload's time in milliseconds.
                    synchronized(metadata.b) {
                        metadata.a.edit()
                                .putInt("last_fetch_status", -1)
                                .putLong("last_fetch_time_in_millis", fetchAt.time)
                                .apply()
                    }
                } else {
                    val fetchError = task.exception
                    // A failed task with no exception, such as a canceled one, changes no
                    // metadata. G3.h_2 errors call g and any other error calls f.
                    if (fetchError != null) {
                        if (fetchError is G3.h_2) {
                            fetchHandler.h.g()
                        } else {
                            fetchHandler.h.f()
                        }
                    }
                }
                return task
            }
            8 -> return handleConnectionTask(task)
            10 -> {
                val successful = task.isSuccessful
                val fUser = owner as FirebaseUser
                val context = payload as AuthAwareApplication
                // Both branches clear reloadTask and decrement pendingReloads before the user is
                // resolved again, so each finished reload lowers the count exactly once.
                context.reloadTask = null
                context.pendingReloads--

                if (successful) {
                    // Both outcomes log the same message with the user's id and resolve the
                    // current user again with false. Only the logging route differs: a
                    // NonFatalException on success and a formatted message on failure.
                    val userId = fUser.R()
                    da.a_2.b(NonFatalException("Firebase Auth returned FirebaseUser.uid containing @ or +" +
                            " ($userId). Reload finished. isSuccessful " + task.isSuccessful))

                    context.setUser(context.currentUser(), false)
                } else {
                    val userId = fUser.R()
                    da.a_2.c.a("Firebase Auth returned FirebaseUser.uid containing @ or +" +
                            " ($userId). Reload finished. isSuccessful " + task.isSuccessful,
                            *arrayOfNulls<Any>(0))
                    context.setUser(context.currentUser(), false)
                }
                return Unit
            }
            else -> {
                val mUser = FirebaseAuth.getInstance().f

                val failure = payload as H5.l_2<Boolean, Any?>
                // The callback gets true only when a current user exists and its b.p flag is set;
                // in that case the user is stored with true first. Otherwise, including when there
                // is no user, it gets false.
                if (mUser != null && (mUser as zzac).b.p) {
                    val this_ = owner as AuthAwareApplication
                    this_.setUser(AuthAwareApplication.toAppUser(mUser), true)
                    failure.invoke(true)
                } else {
                    failure.invoke(false)
                }
                return null
            }
        }
    }

    /**
     * Reads the HTTP connection from the payload task, not from the task argument. It always
     * returns a completed null task, so outcomes are reported only through the owner's g and h
     * calls.
     */
    private fun handleConnectionTask(task: Task<Any?>): Task<Any?> {
        var connection: HttpURLConnection? = null
        var statusCode: Int? = null
        val this_ = owner as H3.p_2

        val task1 = payload as Task<*>
        try {
            // Fail fast if the http connection attempt was a failure.
            if (!task1.isSuccessful) {
                val error = task1.exception
                throw IOException(error)
            }

            // i(true) is matched by i(false) in the finally block, so the flag is cleared on every
            // exit, including exceptions other than IOException, which propagate after the finally
            // block runs.
            this_.i(true)

            connection = task1.result as HttpURLConnection

            statusCode = connection.responseCode

            if (statusCode == 200) {
                // On a 200 response, the state change to 8 is made under the owner's lock before
                // the response is read through k(connection).
                synchronized(this_) { this_.c = 8 }

                this_.o.e(0, H3.n_2.f)
                this_.k(connection).d()
            }
        } catch (e: IOException) {
            // handled below based on the status code
        } finally {
            // The connection is passed on even when it is still null because the connection task
            // failed.
            H3.p_2.b(connection)
            this_.i(false)

            // statusCode is null only if an IOException occurs before a response is received.
            val retryable = statusCode == null || H3.p_2.d(statusCode)
            if (retryable) {
                val currentTime = Date(System.currentTimeMillis())
                this_.l(currentTime)
            }
            // Only non-retryable codes other than 200 call g. For example, a 403 that d rejects
            // reads its reason from the error stream and ends in g, while a 200 or any retryable
            // outcome ends in h.
            if (!retryable && statusCode != 200) {
                val reason = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", statusCode)
                val localizedReason =
                        if (statusCode == HttpURLConnection.HTTP_FORBIDDEN) H3.p_2.f(connection!!.errorStream)
                        else reason

                val errorCode = G3.f.UNKNOWN
                G3.i(statusCode!!, localizedReason, 0)
                this_.g()
            } else {
                this_.h()
            }
        }

        return Tasks.forResult<Any?>(null)
    }
}
