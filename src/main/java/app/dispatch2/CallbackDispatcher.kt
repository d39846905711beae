/*
 * Routes many unrelated callback interfaces through one class: the int kind fixed at construction
 * picks which branch of accept, j, then and toString runs, and payload holds the object that
 * branch works on. Each secondary constructor pairs a kind with a payload of the matching type.
 * Every method casts payload to the type it expects, so a method only works on an instance built
 * with the matching kind and payload; otherwise the cast throws. The companion keeps one shared
 * instance, created lazily through the Context constructor (kind 0), whose payload is a
 * CacheHolder.
 */
package app.dispatch2

import app.analytics2.PromoCodeTrapController
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import com.google.android.gms.common.api.internal.RemoteCall
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.common.internal.TelemetryData
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.internal.base.zac
import com.google.android.gms.internal.fido.zzp
import com.google.android.gms.internal.fido.zzs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.android.recaptcha.RecaptchaAction
import com.google.android.recaptcha.RecaptchaTasksClient
import com.google.firebase.auth.ActionCodeSettings
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import config.RemoteConfigHolder
import entries.EntryFilter
import app.zentavel.ImportTargetHeaderItem
import app.zentavel.ImportTextItem
import loading.LoadingItem
import optional.OptionalValue
import org.json.JSONObject
import permissions.PermissionItem
import permissions.PermissionListSource
import pl.taltaza.motolog.app.analitics.PromoCodeTrapTriggers
import pl.taltaza.motolog.common.model.licence.License
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import pl.taltaza.motolog.common.network.permission.PermissionDto
import app.recycler.ListItem
import selection.VehicleOption
import selection.VehicleSelectionViewModel
import text.StringPairMapper
import app.user2.AppUser
import vehiclepicker.FooterItem
import app.export.VehicleItem
import vehiclepicker.VehiclePickerItems
import java.io.File
import java.io.FileInputStream
import java.lang.reflect.Constructor
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.Callable
import java.util.concurrent.TimeoutException
import javax.inject.Provider

/**
 * Callback object whose behaviour is chosen by [kind]; [payload] holds the object that kind works on.
 */
class CallbackDispatcher(val kind: Int) : RemoteCall<Any, Any>, W4.c_2<Any, Any, Any>, F.u_2,
    Continuation<Any?, Any?>, W4.f<Any, Any?>, Provider<Any>, N2.a_2, ViewBinding, O.h_2<Any?>,
    W4.l_2<Any, Any, Any, Any>, Q4.u_2<Any>, U3.y_2<Any?> {

    /**
     * Set only by the secondary constructors or by callers after construction; it stays null when
     * the primary constructor is used alone, and a cast of null to a non-null type throws.
     */
    var payload: Any? = null

    /**
     * The client argument is not kept; the options become the payload read by the non-1 branch of
     * accept, which passes them to zzc.
     */
    constructor(client: Q1.a_2, options: PublicKeyCredentialCreationOptions) : this(25) {
        this.payload = options
    }

    constructor(payload: Any?, kind: Int) : this(kind) {
        this.payload = payload
    }

    /**
     * Kind 0 with the shared CacheHolder as payload; loadAccount and then loadOptions run at once,
     * before clearCache can be called on this instance.
     */
    constructor(context: Context) : this(0) {
        val holder = CacheHolder.getInstance(context)
        payload = holder
        holder.loadAccount()
        holder.loadOptions()
    }

    /**
     * Only the root is kept, since getRoot returns it; the webView argument is not stored.
     */
    constructor(root: LinearLayout, webView: WebView) : this(19) {
        this.payload = root
    }

    /**
     * The payload becomes the file com.crashlytics.settings.json inside fileStore.c, which
     * readCachedSettings later opens.
     */
    constructor(fileStore: U2.b) : this(29) {
        payload = File(fileStore.c as File, "com.crashlytics.settings.json")
    }

    /**
     * The editor is neither applied nor committed here, so the caller must do that for the string
     * produced by payload.i to be saved under key.
     */
    override fun a(key: String, value: Any?, editor: SharedPreferences.Editor) {
        val s = (payload as O.g_2).i(value)
        value.toString()
        editor.putString(key, s)
    }

    override fun accept(o: Any, o1: Any) {
        // Only kind 1 takes the telemetry path; every other kind falls into the creation-options
        // branch.
        when (kind) {
            1 -> {
                val client = o as B1.d
                val source = o1 as TaskCompletionSource<Any?>
                val service = client.service as B1.a_2
                // The parcel from zaa gets the TelemetryData payload written in by zac.zac and is
                // sent with code 1; the task result is set to null right after sending, with no
                // wait for a reply.
                val parcel = service.zaa()
                zac.zac(parcel, payload as TelemetryData)
                service.zad(1, parcel)
                source.setResult(null)
            }
            else -> {
                // The task source is not completed here: it is wrapped by Q1.b and handed to zzc
                // together with the options payload.
                val client = o as zzp
                val source = o1 as TaskCompletionSource<Any?>
                val callback = Q1.b(source)
                (client.service as zzs).zzc(callback, payload as PublicKeyCredentialCreationOptions)
            }
        }
    }

    /**
     * The argument is ignored; the result comes only from the payload's a().
     */
    override fun apply(o: Any): Any? = (payload as O.i).a()

    override fun b(preferences: SharedPreferences, key: String): Any? {
        // A missing key yields a null string, which is still handed to payload.d; the message
        // passed to O.f.a names the string that produced the value.
        val string = preferences.getString(key, null)
        val value = (payload as O.g_2).d(string)
        O.f.a(value, "Deserialized value must not be null from string: " + string)
        return value
    }

    /**
     * Builds an object with the payload's no-argument constructor; every reflective failure is
     * rethrown as a RuntimeException.
     */
    override fun c(): Any? {
        val constructor = payload as Constructor<*>
        try {
            return constructor.newInstance()
        } catch (e: InstantiationException) {
            throw RuntimeException("Failed to invoke constructor '" + X3.a_2.b(constructor) + "' with no args", e)
        } catch (e: InvocationTargetException) {
            // The InvocationTargetException is unwrapped, so the exception thrown by the
            // constructor itself becomes the cause.
            throw RuntimeException(
                "Failed to invoke constructor '" + X3.a_2.b(constructor) + "' with no args",
                e.cause
            )
        } catch (e: IllegalAccessException) {
            throw RuntimeException(
                "Unexpected IllegalAccessException occurred (Gson 2.10.1). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e
            )
        }
    }

    /**
     * Forwards the bundle unchanged to the payload's a, with "clx" and "_ae" as the other two
     * arguments.
     */
    override fun d(bundle: Bundle) {
        (payload as A2.c_2).a("clx", "_ae", bundle)
    }

    /**
     * Stores the delegate in helper.a before running b() on each queued entry in helper.c; the
     * queue is then emptied and helper.b reset, so later calls find no entries left.
     */
    fun setCallback(delegate: A5.f) {
        val helper = payload as M1.a_2
        helper.a = delegate
        val iterator = helper.c.iterator()
        while (iterator.hasNext()) {
            (iterator.next() as M1.h_2).b()
        }
        helper.c.clear()
        helper.b = null
    }

    /**
     * Runs while holding the controller's monitor, so concurrent uncaught exceptions are handled
     * one at a time.
     */
    fun handleUncaughtException(settings: W2.f, thread: Thread, error: Throwable) {
        val controller = payload as P2.p_2
        synchronized(controller) {
            error.toString()
            thread.name
            Log.isLoggable("FirebaseCrashlytics", 3)
            // The timestamp is taken before the work is queued, so it records when handling began.
            val now = System.currentTimeMillis()
            val task = controller.e.t(P2.l_2(controller, now, error, thread, settings))
            try {
                // A TimeoutException from P2.K_2.a is logged as a settings-fetch timeout and any
                // other exception is logged generically; neither is rethrown, so the method always
                // returns normally.
                P2.K_2.a(task)
            } catch (e: TimeoutException) {
                Log.e("FirebaseCrashlytics", "Cannot send reports. Timed out while fetching settings.", null)
            } catch (e: Exception) {
                Log.e("FirebaseCrashlytics", "Error handling uncaught exception", e)
            }
        }
    }

    /**
     * Returns null when the settings file does not exist or when reading or parsing fails; a
     * parsed JSONObject otherwise.
     */
    fun readCachedSettings(): JSONObject? {
        Log.isLoggable("FirebaseCrashlytics", 3)
        var fIS: FileInputStream? = null
        var i: JSONObject? = null
        try {
            val file = payload as File
            if (!file.exists()) {
                Log.isLoggable("FirebaseCrashlytics", 2)
                return null
            }
            // The whole file is read into a string by P2.g_2.i and parsed as one JSON object.
            fIS = FileInputStream(file)
            i = JSONObject(P2.g_2.i(fIS))
        } catch (e: Exception) {
            Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e)
        } finally {
            // Runs on every path, including the early return, so fIS may still be null when it
            // reaches P2.g_2.b.
            P2.g_2.b(fIS, "Error while closing settings cache file.")
        }
        return i
    }

    override fun get(): Any {
        // The value from AppUser is passed to L4.c_2.a before it is returned.
        val value = (payload as AppUser).get()
        L4.c_2.a(value)
        return value
    }

    override fun getRoot(): View = payload as LinearLayout

    /**
     * Holds both this dispatcher's monitor and the holder's lock, so clearing cannot interleave
     * with other code that takes the same lock; apply() writes to disk asynchronously.
     */
    @Synchronized
    fun clearCache() {
        val holder = payload as CacheHolder
        val lock = holder.lock
        lock.lock()
        try {
            holder.preferences.edit().clear().apply()
        } finally {
            lock.unlock()
        }
    }

    override fun j(t1: Any, t2: Any): Any {
        // Kind 4 builds permission rows, 5 maps a string pair, 17 updates the selected vehicle,
        // and any other kind evaluates the promo-code trap.
        when (kind) {
            4 -> {
                val dtos = t2 as List<PermissionDto>
                val licenses = t1 as List<License>
                val items = ArrayList<PermissionItem>()
                // Each DTO becomes one row; hasLicense becomes true when any license's
                // receivingUserId equals the permission's user id, and the inner loop scans every
                // license even after a match.
                for (dto in dtos) {
                    val source = payload as PermissionListSource
                    val vehicleId: String = dto.vehicleId
                    val userId: String = dto.userId
                    val permissions: Map<String, Boolean> = dto.permissions
                    val permission = Permission(vehicleId, userId, permissions)
                    var hasLicense = false
                    for (license in licenses) {
                        if (license.receivingUserId == permission.userId) {
                            hasLicense = true
                        }
                    }
                    val displayId: String = dto.displayId
                    val context = source.context
                    // The first of the owner, manage, write and read flags that holds picks the
                    // role label; with none set the role is an empty string.
                    val role: String = if (permission.isOwner) {
                        context.getString(2131951649)
                    } else if (permission.isManage) {
                        context.getString(2131951732)
                    } else if (permission.isWrite) {
                        context.getString(2131951731)
                    } else if (permission.isRead) {
                        context.getString(2131951733)
                    } else {
                        ""
                    }
                    // Restrictions are collected in a fixed order and joined with ", ", so two
                    // entries A and B give "A, B" and none gives an empty summary.
                    val restrictions = ArrayList<String>()
                    if (permission.isHideVehicleStatistics) {
                        restrictions.add(context.getString(2131951662))
                    }
                    if (permission.isHideReports) {
                        restrictions.add(context.getString(2131951661))
                    }
                    if (permission.isHideOtherUsersEntries) {
                        restrictions.add(context.getString(2131951660))
                    }
                    if (permission.isHideEntriesAfterAny) {
                        // Only the first entry type, in declaration order, that the permission
                        // holds is appended; nothing is added when no type matches.
                        val entryType = EntryFilter.EntryType.values()
                            .firstOrNull { permission.hasPermission(it.permission) }
                        if (entryType != null) {
                            restrictions.add(
                                context.getString(2131951659) + ": " + entryType.displayStringProvider.invoke(context)
                            )
                        }
                    }
                    if (hasLicense) {
                        // The label is formatted with 0 as its argument; it is added only if it
                        // contains both "(" and ")", with the text from the first "(" through the
                        // first ")" removed, so "Licence (0)" becomes "Licence ".
                        val label: String = context.getString(2131951658, 0)
                        // Drop the parenthesised part of the label.
                        if (label.contains("(") && label.contains(")")) {
                            restrictions.add(label.removeRange(label.indexOf("("), label.indexOf(")") + 1))
                        }
                    }
                    val summary = restrictions.joinToString(", ")
                    items.add(PermissionItem(permission, displayId, role, hasLicense, summary))
                }
                // Returns a new list ordered by PermissionItem.comparator, not the building order.
                return items.sortedWith(PermissionItem.comparator)
            }
            5 -> {
                val second = t2 as String
                val first = t1 as String
                return (payload as StringPairMapper).map(first, second)
            }
            17 -> {
                val options = t2 as List<*>
                val id = t1 as String
                // Picks the first option whose vehicle id equals id and publishes it, or publishes
                // OptionalValue.EMPTY when none matches; Unit is returned because the result is
                // the side effect.
                val option = options.firstOrNull { (it as VehicleOption).item.vehicle.id == id } as VehicleOption?
                val viewModel = payload as VehicleSelectionViewModel
                if (option != null) {
                    viewModel.selectedVehicle.accept(OptionalValue(option))
                } else {
                    viewModel.selectedVehicle.accept(OptionalValue.EMPTY)
                }
                return Unit
            }
            else -> {
                val triggers = t2 as PromoCodeTrapTriggers
                val enabled = t1 as Boolean
                // When the holder has no remote config, G3.d.b() supplies one; the result is true
                // only if the remote flag is on, enabled is true, and at least one trigger reports
                // triggered().
                val remoteConfig =
                    ((payload as PromoCodeTrapController).remoteConfigHolder as RemoteConfigHolder).remoteConfig
                if ((remoteConfig ?: G3.d.b()).a("promo_code_for_search_phrases_enabled") && enabled) {
                    return triggers.triggers.any { it.triggered() }
                }
                return false
            }
        }
    }

    /**
     * While loading the list is a single LoadingItem; an empty query gives a header followed by
     * one VehicleItem per vehicle (three vehicles give four items); a non-empty query gives a
     * header, the query text and a footer, ignoring the vehicles.
     */
    override fun p(t1: Any, t2: Any, t3: Any): Any {
        val loading = t3 as Boolean
        val vehicles = t2 as List<*>
        val query = t1 as String
        val items: List<Any>
        if (loading) {
            items = listOf(LoadingItem())
        } else {
            val length = query.length
            val source = payload as VehiclePickerItems
            if (length == 0) {
                val string = source.context.getString(2131952116)
                val collection: Collection<Any> = listOf(ImportTargetHeaderItem(string))
                val vehicleItems = vehicles.map { VehicleItem(it as Vehicle) }
                items = collection + vehicleItems
            } else {
                val string = source.context.getString(2131951900)
                items = listOf<ListItem>(ImportTargetHeaderItem(string), ImportTextItem(query), FooterItem())
            }
        }
        return items
    }

    override fun subscribe(emitter: Q4.t_2<Any>) {
        val createEmitter = emitter as f5.k_2<Any>
        val listener = O.j_2(createEmitter)
        // The canceller built from this dispatcher and the listener is installed on the emitter
        // before the listener is registered with the preferences.
        val canceller = O.k_2(this, listener)
        X4.c_2.set(createEmitter, X4.a_2(canceller))
        (payload as SharedPreferences).registerOnSharedPreferenceChangeListener(listener)
    }

    override fun then(task: Task<Any?>): Any? {
        // Kinds 8, 10 and 11 chain follow-up tasks; any other kind runs the payload as a Callable
        // synchronously on the thread that invokes then.
        when (kind) {
            8 -> {
                val result = task.result as H2.v_2
                // The FirebaseAuth instance comes from the user's Y(); the task result's a must be
                // non-null and non-empty, and action code settings are built only when
                // instance.i_2 is set.
                val instance = FirebaseAuth.getInstance((payload as FirebaseUser).Y())
                val value = result.a
                Preconditions.checkNotNull(value)
                Preconditions.checkNotEmpty(value)
                val settings: ActionCodeSettings?
                if (instance.i_2 != null) {
                    settings = ActionCodeSettings(ActionCodeSettings.a_2(0))
                    settings.p = instance.i_2
                } else {
                    settings = null
                }
                return instance.e.zza(instance.a, settings, value)
            }
            // Either way the chain continues: on failure the error is logged and wrapper.b gets
            // "NO_RECAPTCHA" in place of a token; on success it gets the returned token.
            10 -> {
                val successful = task.isSuccessful
                val wrapper = payload as I2.y_2
                val next: Task<*>
                if (!successful) {
                    val exception = Preconditions.checkNotNull(task.exception)
                    Log.e(
                        "RecaptchaCallWrapper",
                        "Failed to get Recaptcha token, error - " + exception.message +
                            "\n\n Failing open with a fake token."
                    )
                    next = wrapper.b("NO_RECAPTCHA")
                } else {
                    next = wrapper.b(task.result as String)
                }
                return next
            }
            // On success the RecaptchaAction payload runs on the returned client; an I2.A_2
            // failure becomes a task holding an empty string, and any other failure becomes a
            // failed task.
            11 -> {
                val next: Task<*>
                if (task.isSuccessful) {
                    next = (task.result as RecaptchaTasksClient).executeTask(payload as RecaptchaAction)
                } else {
                    val exception = Preconditions.checkNotNull(task.exception)
                    if (exception is I2.A_2) {
                        if (Log.isLoggable("RecaptchaHandler", 4)) {
                            exception.message
                        }
                        next = Tasks.forResult("")
                    } else {
                        next = Tasks.forException<Any>(exception)
                    }
                }
                return next
            }
            else -> return (payload as Callable<*>).call()
        }
    }

    /**
     * Only kinds 6 and 7 append the payload as the fragment; every other kind uses the default
     * text.
     */
    override fun toString(): String = when (kind) {
        6 -> super.toString() + "{fragment=" + (payload as F.q_2) + "}"
        7 -> super.toString() + "{fragment=" + (payload as F.H_2) + "}"
        else -> super.toString()
    }

    companion object {
        /**
         * Holds the shared instance that getInstance writes; it is a public mutable field, so
         * other code can also set it.
         */
        @JvmField
        var instance: CallbackDispatcher? = null

        /**
         * Passes the application context, so the shared instance is built from a context that is
         * not tied to one screen.
         */
        @JvmStatic
        @Synchronized
        fun getInstanceFromApp(context: Context): CallbackDispatcher =
            CallbackDispatcher.getInstance(context.applicationContext)

        /**
         * Synchronized on the companion, so concurrent first calls create at most one instance;
         * once it exists, any later context argument is ignored.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): CallbackDispatcher {
            var dispatcher = instance
            if (dispatcher == null) {
                dispatcher = CallbackDispatcher(context)
                instance = dispatcher
            }
            return dispatcher
        }
    }
}
