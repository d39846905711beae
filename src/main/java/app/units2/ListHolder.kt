/*
 * Routes many small UI, storage, billing and sync callbacks through one class. Each instance keeps
 * an integer kind, a target and a payload. Each entry point casts target and payload to whatever
 * types the selected branch expects. accept covers row clicks, menus, database writes and
 * attachment copying; apply turns a sync failure into a work result or returns an app looked up by
 * name; onPreferenceChange stores a unit choice; onProductDetailsResponse settles a captured
 * emitter. No field changes after construction, so a kind paired with the wrong objects only
 * fails, with a ClassCastException, when the callback runs.
 */
package app.units2

import android.net.Uri
import android.os.Build
import androidx.appcompat.view.menu.MenuBuilder
import androidx.appcompat.view.menu.MenuPopupHelper
import androidx.preference.Preference
import androidx.work.ListenableWorker
import app.account.AccountModule
import app.attachment.AttachmentSync
import app.billing.BillingActions
import app.bottomsheet.BottomSheetMenuDialogPresenterImpl
import app.bottomsheet.BottomSheetMenuItem
import app.bottomsheet.BottomSheetMenuItemView
import app.bottomsheet.BottomSheetMenuTitle
import app.bottomsheet.BottomSheetMenuTitleView
import app.category.CategoryRow
import app.category.CategoryRowView
import app.category.CheckpointRow
import app.category.CheckpointRowView
import app.category.RxLambdaAdapter
import app.checkpoint.CheckpointActions
import app.combine.CombineFunctions
import app.combiners.SwipeActionCombiner
import app.files.AttachmentFiles
import app.filter.FilterMenuCallback
import app.filter.FilterMenuItem
import app.filter.FilterMenuView
import app.firebase.FirebaseAppProvider
import app.functions.FunctionAdapters
import app.mapping.Mappers
import app.odometr.OdometrConsumers
import app.odometr.OdometrListView
import app.odometr.OdometrRemoveRow
import app.odometr.OdometrRemoveView
import app.odometr.OdometrRow
import app.odometr.RemoveOdometrAction
import app.odometr.VehicleDataStoreImpl
import app.prefs.RxPref
import app.promo.PromoCodeItem
import app.promo.PromoCodeView
import app.report.StatPeriodType
import app.rx.RxHelpers
import app.rxbridge.ConsumerAdapter
import app.rxconsumers.ConsumerAdapters
import app.settings.SettingsStoreImpl
import app.subscription.ProductDetailsException
import app.subscription.SubscriptionErrorItem
import app.subscription.SubscriptionErrorView
import app.subscription.SubscriptionPresenterImpl
import app.support.EmailLauncher
import app.support.OpenSubscriptionRetrievalFailedCallImpl
import app.swipe.SwipeActionMappers
import app.tripfilter.TripFilterFragment
import app.report.trip.TripFilterItem
import app.tripupload.TripUploadStore
import app.util.RxCalls
import app.vehiclesettings.TripSwipeSettingsPresenterImpl
import app.vehiclesettings.TripSwipeSettingsRow
import app.vehiclesettings.TripSwipeSettingsView
import app.vehiclesettings.VehicleDisplaySettingsComparator
import app.vehiclesettings.VehicleDisplaySettingsPresenterImpl
import app.vehiclesettings.VehicleDisplaySettingsRow
import app.vehiclesettings.VehicleDisplaySettingsView
import com.android.billingclient.api.BillingResult
import com.google.android.gms.common.internal.Preconditions
import java.io.File
import java.util.Locale
import kotlin.jvm.internal.Ref
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.dal.sync.SyncWork
import pl.taltaza.motolog.app.firebase.attachment.AttachmentType
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.app.firebase.attachment.UploadStatus
import pl.taltaza.motolog.app.firebase.trip.TripForUpload
import pl.taltaza.motolog.app.firebase.tripcoordinates.RoomTripCoord
import pl.taltaza.motolog.app.ui.preference.UnitsPreferenceFragment
import pl.taltaza.motolog.app.ui.trip.view.TripViewActions
import pl.taltaza.motolog.common.admin.AttachmentUploadToken
import pl.taltaza.motolog.common.model.report.StatPeriod
import pl.taltaza.motolog.common.model.report.TripFilter
import pl.taltaza.motolog.common.network.uploadtoken.UploadTokenRequest

// Shared listener: kind selects the action, target and payload are the values it captured.
class ListHolder(
    val kind: Int,
    val target: Any,
    val payload: Any
) : Preference.OnPreferenceChangeListener, W4.e<Any?>, W4.l_2<Any?, Any?> {

    /**
     * Builds the holder for onProductDetailsResponse: the emitter becomes target and the requested
     * product ids become payload, so they can be attached to any ProductDetailsException.
     */
    constructor(emitter: f5.k_2<*>, presenter: SubscriptionPresenterImpl, productIds: List<*>) :
            this(9, emitter, productIds)

    /**
     * Builds the kind 7 holder that apply uses: the SyncWork is target and the vehicle id is
     * payload, which apply records as a crash key.
     */
    constructor(workName: String, work: SyncWork, vehicleId: String) :
            this(7, work, vehicleId)

    /**
     * Settles the captured emitter from a billing reply. Code 0 with a non-empty list emits the
     * list and then completes. Code 0 with an empty list, or any other code, reports a
     * ProductDetailsException instead. For example, code 0 with two products emits both and
     * completes, while code 0 with none reports (debugMessage, 0, 0, productIds).
     */
    fun onProductDetailsResponse(billingResult: BillingResult, list: ArrayList<*>) {
        val emitter = target as f5.k_2<Any?>
        // Nothing is done unless emitter.a() returns false.
        if (!emitter.a()) {
            val productIds = payload as List<*>
            when (billingResult.responseCode) {
                0 -> {
                    val nonEmptyList = if (!list.isEmpty()) list else null
                    if (nonEmptyList != null) {
                        emitter.d(nonEmptyList)
                        // Checked again after the emit, so completion is skipped if emitter.a()
                        // now returns true.
                        if (!emitter.a()) {
                            try {
                                emitter.a.onComplete()
                            } finally {
                                // In a finally block, so dispose still runs if onComplete throws.
                                X4.c_2.dispose(emitter)
                            }
                        }
                    } else {
                        // list.size is always 0 on this path, because the list was empty.
                        emitter.b(ProductDetailsException(
                            billingResult.debugMessage, billingResult.responseCode, list.size, productIds))
                    }
                }

                else -> emitter.b(ProductDetailsException(
                    billingResult.debugMessage, billingResult.responseCode, 0, productIds))
            }
        }
    }

    override fun accept(t: Any?) {
        when (kind) {
            // Anonymous users are sent to the account-required callback. Signed-in users start a
            // product details query for the promo item's sku.
            1 -> (target as PromoCodeView).apply {
                if (appUserProvider.appUser.isAnonymous) {
                    (accountRequiredCallback as AccountModule.AccountRequiredCallbackImpl).call(activity)
                } else {
                    val presenter = subscriptionPresenter
                    val billingItem = (payload as PromoCodeItem).billingItem
                    val sku = billingItem.sku
                    val promoCode = billingItem.promoCode
                    val currentActivity = activity
                    val presenterImpl = presenter as SubscriptionPresenterImpl

                    // The query asks for a one-element sku list; BillingActions receives the promo
                    // code, presenter and activity to act on the reply.
                    f5.x_2(presenterImpl.queryProductDetails(listOf(sku)))
                        .a(ConsumerAdapter(BillingActions(promoCode, presenterImpl, currentActivity, 29), 27))
                }
            }

            // Builds a popup with one entry per key of bindingItems. The key is used both as the
            // item id and in the title, e.g. keys 3 and 5 give items with ids 3 and 5. The
            // callback is set before show so the first selection is not missed.
            2 -> (target as FilterMenuView).apply {
                val menu = MenuBuilder(activity)
                val item = payload as FilterMenuItem
                item.bindingItems.keys.forEach {
                    menu.add(0, it, 0, context.getString(2131952776) + ": " + it)
                }

                val popup = MenuPopupHelper(activity, menu, binding.clearFilter)
                menu.setCallback(FilterMenuCallback(this, item))
                popup.show()
            }

            3 -> (target as CategoryRowView).apply {
                val categoryPresenter = presenter
                val extraInfo = (payload as CategoryRow).extraInfo
                val categoryStore = categoryPresenter.categoryStore

                // Combines the presenter's category list, the store's categories and groups into
                // CombineFunctions, which also gets the row's extraInfo and false.
                val combined = Q4.s_2.n(
                    categoryPresenter.categoryList,
                    categoryStore.categories,
                    categoryStore.categoryGroups,
                    CombineFunctions(12, categoryPresenter, extraInfo, false))
                // Bound to the presenter's lifecycle so the subscription ends with it.
                f5.x_2(combined).f(categoryPresenter.bindToLifecycle())
                    .b()
            }

            4 -> (target as CheckpointRowView).apply {
                val categoryPresenter = presenter
                val id = (payload as CheckpointRow).extraInfo.id
                val categoryList = categoryPresenter.categoryList

                // Takes the first value of the category list, maps it with Mappers, and hands it
                // to CheckpointActions with this checkpoint's id.
                RxHelpers.firstFromSubject(categoryList, categoryList)
                    .m(RxLambdaAdapter(Mappers(10), 13))
                    .f(categoryPresenter.bindToLifecycle())
                    .a(RxLambdaAdapter(CheckpointActions(22, categoryPresenter, id), 14))
            }

            5 -> ((target as OdometrListView).getVehicleDataStore() as VehicleDataStoreImpl).apply {
                val row = payload as OdometrRow
                val vehicle = row.vehicle
                val position = row.position

                // Reads the vehicle's list through Q(), drops every entry whose vehicleOdometr
                // equals the row position, and passes the result to d. A null read becomes an
                // empty list. For example, positions 0, 1, 1, 2 with row position 1 leave 0 and 2.
                getModelBehavior(vehicle).d(getModelBehavior(vehicle).Q()
                    ?.toMutableList()
                    ?.filterNot {
                        it.vehicleOdometr == position
                    }
                    ?: emptyList())

                // Called after the list is replaced, so it runs on the filtered data.
                invalidateOdometrs()
            }

            6 -> ((target as OdometrRemoveView).getVehicleDataStore() as VehicleDataStoreImpl).apply {
                val odometr = (payload as OdometrRemoveRow).odometr
                val odometrs = getOdometrCache().odometrs

                // Takes the first cached odometr list and gives it to RemoveOdometrAction together
                // with the store and the odometr to remove.
                RxHelpers.firstFromFlowable(odometrs, odometrs)
                    .a(OdometrConsumers(RemoveOdometrAction(this, odometr), 10))
            }

            // Composes a support email about a subscription retrieval error. The address and body
            // are Uri-encoded before they reach the launcher.
            8 -> (target as SubscriptionErrorView).apply {
                val call = openSubscriptionRetrievalFailedCall
                val errorCode = (payload as SubscriptionErrorItem).errorCode
                val callImpl = call as OpenSubscriptionRetrievalFailedCallImpl
                val context = callImpl.context

                val subject = context.getString(2131951919)
                val address = Uri.encode(context.getString(2131951921))
                val message = context.getString(2131952700, errorCode)
                // A null uid becomes an empty string, so the body formatting still gets all of its
                // arguments.
                val uid = callImpl.appUserProvider.appUser.uid ?: ""
                val locale = Locale.getDefault().toString()
                // The body is the error message followed by device details: OS release, the fixed
                // app version name and code, model, manufacturer, uid and default locale.
                val body = Uri.encode(message + context.getString(
                    2131951920,
                    Build.VERSION.RELEASE,
                    "3.23.66",
                    334,
                    Build.MODEL,
                    Build.MANUFACTURER,
                    uid,
                    locale))

                (callImpl.emailLauncher as EmailLauncher).sendEmail(subject, address, body)
            }

            // Only the payload filter is touched; its stat period is reset to the current month.
            10 -> (payload as TripFilter).setStatPeriod(StatPeriod(StatPeriodType.THIS_MONTH))

            // Enables the edited filter and saves it under the pref key of getItem(), not the
            // payload. Only then does it finish the host activity, if that is a BaseActivity, and
            // fire the presenter's close action.
            11 -> (target as TripFilterFragment).apply {
                val tripFilter = (payload as TripFilterItem).tripFilter
                tripFilter.setEnabled(true)
                binding.nameInput.requestFocus()
                getPresenter().setPage(1)
                rxPref.put((getItem() as TripFilterItem).prefKey, tripFilter)

                (getHostActivity() as? BaseActivity)?.finishWithTransition()
                RxCalls.fireAndForget(getPresenter().getCloseAction())
            }

            // Inserts the trip queued for upload and calls h() on the returned value; the
            // coordinate insert below returns without a further call.
            12 -> (target as TripUploadStore).database.tripForUploadDao().insert(payload as TripForUpload).h()

            13 -> (target as TripUploadStore).database.tripCoordDao().insert(payload as RoomTripCoord)

            // Item and title rows both push their itemId into the same itemClicks, so the
            // presenter handles both alike.
            14 -> {
                val presenter = (target as BottomSheetMenuItemView).bottomSheetMenuDialogPresenter
                val itemId = (payload as BottomSheetMenuItem).itemId
                (presenter as BottomSheetMenuDialogPresenterImpl).itemClicks.d(itemId)
            }

            15 -> {
                val presenter = (target as BottomSheetMenuTitleView).bottomSheetMenuDialogPresenter
                val itemId = (payload as BottomSheetMenuTitle).itemId
                (presenter as BottomSheetMenuDialogPresenterImpl).itemClicks.d(itemId)
            }

            17 -> (target as AttachmentSync).apply {
                // Loads the distinct vehicle ids of local attachments, with B(r5.a_2.c) applied.
                // TripViewActions then receives them together with the payload list and this sync.
                val uniqueVehicleIds = database.localAttachmentDao().uniqueVehicleIds().B(r5.a_2.c)
                c5.D_2(uniqueVehicleIds)
                    .a(ConsumerAdapters(16, TripViewActions(21, payload as List<*>, this)))
            }

            18 -> (target as AttachmentSync).apply {
                val api = uploadTokenApi
                val vehicleId = payload as String
                // Asks for an upload token for the vehicle, with an empty second argument, and
                // reads the space left from the reply.
                val token = api.requestUploadToken(UploadTokenRequest(vehicleId, "")).i() as AttachmentUploadToken

                // shared with the follow-up action, which keeps track of the space left
                val storageLeft = Ref.ObjectRef<Number>()
                val storageLeftInBytes = token.storageLeftInBytes
                storageLeft.element = storageLeftInBytes
                // With zero or negative space left, no attachments are loaded. toLong compares any
                // Number type the token returns.
                if (storageLeftInBytes.toLong() > 0L) {
                    database.localAttachmentDao().byVehicleId(vehicleId).B(r5.a_2.c)
                        .a(ConsumerAdapters(15, TripViewActions(20, this, storageLeft)))
                }
            }

            // copies the attachment from the shared folder to its local location
            19 -> (payload as AttachmentSync).apply {
                val attachment = target as LocalAttachment
                // Source path is filesDir/Motolog/v_attachment/<vehicleId>/<fileId>.
                val attachmentsDir = File(File(context.filesDir, "Motolog"), "v_attachment")
                val source = File(File(attachmentsDir, attachment.vehicleId), attachment.fileId)
                val destination = AttachmentFiles.localFile(attachment, context)
                // Creates the destination folders first so the copy has a directory to write into.
                destination.parentFile.mkdirs()
                F5.g_2.a(source, destination)

                // Flags are set before the insert so the stored row is local and not uploaded.
                // upload then runs on a row that already exists.
                attachment.setLocal(true)
                attachment.setUploadStatus(UploadStatus.NOT_UPLOADED)
                attachment.setAttachmentType(AttachmentType.INVALID)
                database.localAttachmentDao().insert(attachment)
                upload(attachment, true)
            }

            20 -> (target as VehicleDisplaySettingsView).apply {
                val settingsPresenter = presenter
                val photo = (payload as VehicleDisplaySettingsRow).photo
                val photoGroupPresenter = settingsPresenter as VehicleDisplaySettingsPresenterImpl

                // Toggles expansion. On expand the photo is moved to sit after the expanded rows;
                // on collapse the list is republished unchanged so observers redraw.
                val wasExpanded = photo.isExpanded
                photo.isExpanded = !wasExpanded
                val photoList = photoGroupPresenter.photoList

                if (!wasExpanded) {
                    val photoList2 = photoList.Q()?.toMutableList()

                    if (photoList2 != null) {
                        photoList2.remove(photo)
                        // Only sorts when more than one element remains, since a single element is
                        // already in order.
                        if (photoList2.size > 1) {
                            photoList2.sortWith(VehicleDisplaySettingsComparator())
                        }

                        // insert before the first collapsed element, or at the end
                        val position = photoList2.indexOfFirst { !it.isExpanded }

                        // For example, sorted [A expanded, B expanded, C collapsed] gives index 2
                        // and [A, B, photo, C]. With no collapsed rows the photo is appended.
                        photoList2.add(if (position >= 0) position else photoList2.size, photo)
                    }
                    photoList.d(photoList2 ?: emptyList())
                } else {
                    photoList.d(photoList.Q() ?: emptyList())
                }

                // Runs after publishing so the button text reflects the new state.
                updateSelectAllBtnText(photo)
            }

            else -> (target as TripSwipeSettingsView).apply {
                (getHostActivity() as? BaseActivity)?.finishWithTransition()

                // Clears focus on the host activity's focused view, if there is one.
                getHostActivity().currentFocus?.clearFocus()

                val swipePresenter = getPresenter() as TripSwipeSettingsPresenterImpl
                val direction = (payload as TripSwipeSettingsRow).direction

                // Exhaustive over LEFT and RIGHT; each picks the current action and its change
                // stream for that side.
                val parameters = when (direction) {
                    RxPref.TripSwipeActionDirection.LEFT ->
                        Pair(swipePresenter.leftSwipeAction, swipePresenter.leftSwipeActionChanges)
                    RxPref.TripSwipeActionDirection.RIGHT ->
                        Pair(swipePresenter.rightSwipeAction, swipePresenter.rightSwipeActionChanges)
                }

                val swipeActionSettings =
                    d5.D_2((swipePresenter.settingsStore as SettingsStoreImpl).swipeActionSettings(), 6)
                // Combines the chosen action with the mapped swipe settings through
                // SwipeActionCombiner, which gets the matching change stream.
                val combined = Q4.s_2.o(
                    parameters.first,
                    f5.G_2(swipeActionSettings, FunctionAdapters(SwipeActionMappers(14), 16), 2),
                    SwipeActionCombiner(parameters.second, 13))

                f5.x_2(combined).b()
            }
        }
    }

    override fun apply(t: Any?): Any = when (kind) {
        // Passes the keys non_fatal_msg and vehicle_id to crashlytics.c and the cause, wrapped in
        // a new Exception, to crashlytics.b. It then returns failure so the work is reported as
        // failed.
        7 -> (target as SyncWork).run {
            val throwable = t as Throwable

            crashlytics.c("non_fatal_msg", "Sync work failed")
            crashlytics.c("vehicle_id", payload as String)
            crashlytics.b(Exception("Sync work failed", throwable))

            ListenableWorker.Result.failure()
        }

        // returns the named app, creating it with the default app's options if it does not exist yet
        else -> (target as String).run {
            // The first app from w2.i.e() is kept only so its options can be copied if the lookup
            // by name throws.
            var app = w2.i.e()

            try {
                app = w2.i.f(this)
            } catch (ignored: IllegalStateException) {
                app.b()
                val defaultOptions = app.c
                val builder = w2.l_2()
                // checkNotEmpty throws when the api key or application id is empty, so no app is
                // created without them.
                builder.a = Preconditions.checkNotEmpty(defaultOptions.a, "ApiKey must be set.")
                builder.b = Preconditions.checkNotEmpty(defaultOptions.b, "ApplicationId must be set.")
                builder.c = defaultOptions.c
                builder.d = defaultOptions.e
                builder.f = defaultOptions.g
                builder.e = defaultOptions.f
                // Builds the options from the builder fields, passing null for the fourth
                // argument.
                val options = w2.m_2(builder.b, builder.a, builder.c, null, builder.d, builder.e, builder.f)

                // Creates the app under the target name with the provider's context, and that app
                // is returned.
                app = w2.i.i(
                    (payload as FirebaseAppProvider).context,
                    this,
                    options)
            }

            app
        }
    }

    /**
     * Gives the new value, as a String, to the first UnitPreference in the target array along with
     * the fragment's rxPref. An empty array writes nothing. Returning true lets the preference
     * store the change.
     */
    override fun onPreferenceChange(preference: Preference?, newValue: Any?): Boolean {
        (target as Array<UnitPreference>).firstOrNull()
            ?.setValue(newValue as String, (payload as UnitsPreferenceFragment).rxPref)

        return true
    }
}
