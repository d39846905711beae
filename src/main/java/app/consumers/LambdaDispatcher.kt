/*
 * Runs one of many unrelated callback bodies through a single Function1, chosen by the integer
 * kind fixed at construction. Each branch of invoke casts target and input to the exact types it
 * needs, so pairing a selector with the wrong objects fails with ClassCastException only when the
 * callback fires. Branches either act for effect and return Unit (saving data, updating views,
 * posting or cancelling notifications), or return a value such as a view holder, a filtered list,
 * parsed coordinates, a label, a Boolean predicate or a reactive source. Any kind outside 0
 * through 28 falls to the final branch, which builds the vehicle-movement notification.
 */
package app.consumers

import android.app.NotificationManager
import android.view.ViewGroup
import android.widget.Spinner
import android.widget.TextView
import app.auth2.AuthAwareApplication
import app.callbacks2.AddAttachmentHeaderItem
import app.callbacks2.AddAttachmentHeaderViewHolder
import app.callbacks2.AttachmentActionModeCallback
import app.callbacks2.AttachmentActions
import app.callbacks2.DispatchLambda
import app.callbacks2.ItemViewHolder
import app.collaborators.MappingFunction
import app.dispatch.DispatchFunction
import app.dispatch.LocationTrackingService
import app.ralveria.FillDetRowFactory
import app.ralveria.FuelEntryWithCalc
import lorvotia.UserLocationRequestCountSerializer
import app.fuel.ActivityNavigator
import app.fuel.FuelCategories
import app.fuel2.CostDisplayMode
import app.zentavel.ImportUnitsViewHolder
import app.zentavel.ImportYesNoViewHolder
import app.location2.LocationNotifier
import app.location2.LocationServiceController
import app.location2.LocationTracker
import app.mapper.DelegatingCallback
import app.mapper.UserLocationRequestCountMapper
import app.lambda.MonitoringServiceNotificationUpdate
import app.overview.ImageItemViewHolder
import app.trip.NoVehicleFragment
import app.trip3.BaseTripRepository
import app.trip3.CombinedTripRepository
import app.trips.TripAutoModeRepository
import app.tracking.NotificationUpdate
import app.tracking.TripState
import app.tracking.TrackingNotificationActions
import app.ui.LocationMapper
import app.ui.ComponentInjectingHolder
import app.ui.gasstation.GasStationFragment
import app.ui.items.FunctionAdapter
import app.ui.items.LocationSearchViewHolder
import app.ui.tag.TagInputHolder
import app.bill.mapper.AppUtils
import pl.taltaza.motolog.app.dal.room.addresslookup.AddressLookup
import pl.taltaza.motolog.app.firebase.tripcoordinates.GetTripCoordsWork
import pl.taltaza.motolog.app.gps.LocationService
import pl.taltaza.motolog.app.movement.OnVehicleMovementDetectedService
import pl.taltaza.motolog.app.ui.export.ExportDataActivity
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.gasstation.VehicleTorraTro
import pl.taltaza.motolog.common.model.locationrequestcount.UserLocationRequestCount
import pl.taltaza.motolog.common.model.permission.Permission
import pl.taltaza.motolog.common.model.tripautomode.TripAutoMode
import pl.taltaza.motolog.common.model.tripcoordinates.CoordData
import pl.taltaza.motolog.common.model.tripcoordinates.Coordinate
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import com.google.android.material.textfield.TextInputLayout
import okhttp3.ResponseBody
import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.InputStreamReader
import java.util.Date
import java.util.zip.GZIPInputStream

/**
 * One callback shared by many call sites; [kind] selects the body that runs on [target].
 */
class LambdaDispatcher(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * The unchecked casts are sound only while each creator passes the target and input types its
     * kind expects; the result is Unit for side-effect branches and the built value otherwise.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        return when (kind) {
            0 -> {
                // The input pair carries the item in first and the reminder id in second; both are
                // reused below, for building the saved record and for the follow-up task.
                val pair = input as Pair<TorraTro, String>
                val torraTro = pair.first
                val reminderId = pair.second
                val vehicleTorraTro = VehicleTorraTro.fromTorraTro(torraTro, reminderId)
                // The repository is cast to BaseTripRepository for save; the returned value is
                // passed to b with a CompletableTask holding the presenter, reminder id, original
                // item and selector 0, and h is then called on the result.
                val self = target as TorraTroPresenter
                (self.vehicleTorraTroRepository as BaseTripRepository)
                    .save(vehicleTorraTro)
                    .b(CompletableTask(self, reminderId, torraTro, 0))
                    .h()
                Unit
            }
            1 -> {
                val snapshot = input as Y2.c_2
                // The result of a() on the snapshot decides the source: when it is true the gas
                // location is read from the snapshot, otherwise the target itself is passed on;
                // either way the result of z is what this branch returns.
                if (snapshot.a()) {
                    val gasStation = AppUtils.getGasLocation(snapshot)
                    Q4.h_2.z(gasStation)
                } else {
                    Q4.h_2.z(target as TorraTro)
                }
            }
            2 -> {
                val items = input as Set<*>
                val self = target as AttachmentActionModeCallback
                (self.presenter as AttachmentActions).removeItems(items)
                Unit
            }
            3 -> {
                val parent = input as ViewGroup
                val item = target as AddAttachmentHeaderItem
                // bindingProvider builds the row for the given parent, and the result must be an
                // ItemViewHolder because it is wrapped as the header holder returned to the
                // caller.
                val holder = item.bindingProvider.invoke(parent) as ItemViewHolder
                AddAttachmentHeaderViewHolder(holder)
            }
            4 -> {
                val fragment = target as NoVehicleFragment
                val helper = fragment.navigationHelper
                // Sign-out uses the fragment's current activity, so this branch needs the fragment
                // still attached when it fires.
                helper.signOut2(fragment.activity)
                Unit
            }
            5 -> {
                val permission = input as Permission
                val mapper = target as UserLocationRequestCountMapper
                val currentTimeMillis = System.currentTimeMillis()
                // The month key comes from the current time through the shared monthFormat, so two
                // calls in different months address different count records for the same user.
                val month = UserLocationRequestCountSerializer.monthFormat.format(Date(currentTimeMillis))
                val userId = permission.userId
                val completable = mapper.fetch(UserLocationRequestCount(userId, month), mapper.reference)
                val function = MappingFunction(5)
                // Unlike most branches, this one returns the value produced by A rather than Unit,
                // so the caller receives the mapped fetch.
                completable.A(DelegatingCallback(function, 2))
            }
            6 -> {
                val parent = input as ViewGroup
                val mapper = target as LocationMapper
                val view = mapper.viewProvider.invoke(parent) as ViewGroup
                // The view built by viewProvider must be a ViewGroup; it is wrapped in a
                // ComponentInjectingHolder with selector 2 and returned.
                ComponentInjectingHolder(view, 2)
            }
            7 -> {
                val check = input as Int?
                val self = target as TagInputHolder
                // Only the exact value 6 adds a tag; null and every other integer are ignored, and
                // Unit is returned in each case.
                if (check != null && check == 6) {
                    self.addTag()
                }
                Unit
            }
            8 -> {
                val value = input as String
                val buttonText = target as ImageItemViewHolder
                // Text size shrinks as the string grows, all in unit 2: up to 6 characters gives
                // 30, 7 to 12 gives 18, longer gives 12; for example "123456789" has 9 characters
                // and gets 18.
                if (value.length <= 6) {
                    val button = buttonText.binding.valueText as TextView
                    button.setTextSize(2, 30.0f)
                } else if (value.length <= 12) {
                    val button = buttonText.binding.valueText as TextView
                    button.setTextSize(2, 18.0f)
                } else {
                    val button = buttonText.binding.valueText as TextView
                    button.setTextSize(2, 12.0f)
                }
                // The size is set before the text, so the new value is first drawn at its final
                // size.
                val button = buttonText.binding.valueText as TextView?
                button?.text = value
                Unit
            }
            9 -> {
                val text = input as CharSequence
                val presenter = (target as LocationSearchViewHolder).locationServicePresenter
                // The typed text goes to noteSubject as a String on each change, empty text
                // included.
                presenter.noteSubject.d(text.toString())
                Unit
            }
            10 -> {
                val token = input as Boolean?
                val app = target as AuthAwareApplication
                // loginState is set to false whatever Boolean arrives, null included.
                app.loginState.d(false)
                Unit
            }
            11 -> {
                val lookup = input as AddressLookup
                val service = target as LocationTrackingService
                val repo = service.tripRepository
                val source = (repo as CombinedTripRepository)
                    .observeItemSingleBase(lookup.vehicleId, lookup.tripId)
                // The source is wrapped twice through H4.d: first with a FunctionAdapter around a
                // DispatchLambda of selector 14 that holds the lookup and service, then with a
                // FunctionAdapter around a DispatchFunction of selector 0.
                val mappedObservable = H4.d(5, source, FunctionAdapter(DispatchLambda(14, lookup, service), 17))
                val handleError = H4.d(3, mappedObservable, FunctionAdapter(DispatchFunction(0), 18))
                handleError
                    .g(r5.a_2.c)
                    .b(service.roomDatabase.addressLookupDao().delete(lookup))
                    .c()
                Unit
            }
            12 -> {
                val dump = input as String
                val activity = target as ExportDataActivity
                // fails fast when the helper has not been injected yet
                activity.navigationHelper
                // The dump is handed over with the "text/csv" MIME type, so the document is
                // created as CSV whatever the dump's content.
                ActivityNavigator.createDocument(activity, "text/csv", dump)
                Unit
            }
            13 -> {
                val items = input as List<TripAutoMode>
                val mapper = target as TripAutoModeRepository
                // Returns the filtered list, not Unit.
                items
                    .filter {
                        // An entry is rejected only when it has a non-empty installationId that
                        // differs from the repository's; null or empty ids and ids equal to the
                        // repository's are kept. For example, with the repository id "A", entries
                        // with "A", null and "" survive while "B" is dropped.
                        var accept = false
                        val installationId = it.installationId
                        if (installationId != null && installationId.length != 0 &&
                            it.installationId != mapper.installationId
                        ) {
                            accept = true
                        }
                        !accept
                    }
            }
            14 -> {
                val text = input as CharSequence
                val presenter = (target as app.fuel2.InputViewHolder).presenter
                // Same note path as the location search branch, but through the fuel input
                // holder's presenter.
                presenter.noteSubject.d(text.toString())
                Unit
            }
            15 -> {
                // The spinner position is the enum ordinal, so the spinner entries must follow
                // CostDisplayMode's declaration order.
                val position = (input as CostDisplayMode).ordinal
                (target as Spinner).setSelection(position)
                Unit
            }
            16 -> {
                val hint = input as String
                (target as TextInputLayout).setHint(hint)
                Unit
            }
            17 -> {
                val body = input as ResponseBody
                // bytes() reads the whole response body into memory before any parsing.
                val bytes = body.bytes()
                val work = target as GetTripCoordsWork
                val coordinates = ArrayList<Coordinate>()
                val builder = StringBuilder()
                var json = ""
                // An empty body leaves json empty, and the parsed result decides whether an empty
                // list comes back.
                if (bytes.size != 0) {
                    // 0x1f 0x8b is the gzip header
                    if (bytes[0] == 31.toByte() && bytes[1] == (-117).toByte()) {
                        // Compressed bodies are read line by line and the lines are joined without
                        // separators; line breaks inside the payload are dropped, which JSON
                        // tolerates between tokens.
                        val reader = BufferedReader(
                            InputStreamReader(GZIPInputStream(ByteArrayInputStream(bytes)), "UTF-8")
                        )
                        reader.use {
                            while (true) {
                                val line = reader.readLine() ?: break
                                builder.append(line)
                            }
                        }
                    } else {
                        // Bodies without the gzip header are decoded directly as UTF-8 text.
                        builder.append(String(bytes, Charsets.UTF_8))
                    }
                    json = builder.toString()
                }
                // A null parse result returns the empty list at once, without building any
                // coordinate.
                val data = work.gson.b(CoordData::class.java, json) as CoordData? ?: return coordinates
                // The loop length comes from ltd alone, so lng, t and a must each hold at least as
                // many entries; index i of every array describes the same point.
                for (index in 0 until data.ltd.size) {
                    val coordinate = Coordinate()
                    coordinate.latitude = data.ltd[index]
                    coordinate.longitude = data.lng[index]
                    coordinate.timestamp = data.t[index]
                    coordinate.accuracy = data.a[index]
                    coordinates.add(coordinate)
                }
                coordinates
            }
            18 -> {
                val wrapper = input as FuelEntryWithCalc
                val factory = target as FillDetRowFactory
                val context = factory.context
                val entry = wrapper.fuelEntry
                val fuelType = entry.fuelType
                // The stored fuel type code chooses a string resource for the label; any other
                // code, null included, gives an empty label.
                val label = when (fuelType) {
                    "on" -> context.getString(2131951971)
                    "pb" -> context.getString(2131951975)
                    "lpg" -> context.getString(2131951976)
                    "cng" -> context.getString(2131951970)
                    "electric" -> context.getString(2131951972)
                    else -> ""
                }
                val typeLabel = factory.getFillTypeLabel(entry)
                "$label ($typeLabel)"
            }
            19 -> {
                val items = input as List<*>
                val fragment = target as GasStationFragment
                val adapter = fragment.adapter
                // The adapter's list is cleared and refilled in place, then a full data-set
                // refresh is requested, so every row is rebound.
                adapter.items.clear()
                adapter.items.addAll(items as Collection<Nothing>)
                adapter.notifyDataSetChanged()
                Unit
            }
            20 -> {
                val fuelType = input as FuelCategories.FuelType
                // The match compares fuelTypeSymbol rather than identity, so the first constant
                // sharing the input's symbol gives the position; with no match indexOfFirst yields
                // -1, which is passed to the spinner as is.
                val index = FuelCategories.FuelType.values().indexOfFirst {
                    val symbolMatches = it.fuelTypeSymbol == fuelType.fuelTypeSymbol
                    symbolMatches
                }
                val self = target as ImportUnitsViewHolder
                val spinner = self.binding.unitSpinner as Spinner
                spinner.setSelection(index)
                Unit
            }
            21 -> {
                val flag = input as Boolean?
                val yesNoList = ImportYesNoViewHolder.yesNoValues
                // Equality on a nullable Boolean lets a null flag match a null entry in
                // yesNoValues, if the list has one.
                val index = yesNoList.indexOfFirst {
                    val matches = it == flag
                    matches
                }
                val self = target as ImportYesNoViewHolder
                val spinner = self.binding.yesNoSpinner as Spinner
                spinner.setSelection(index)
                Unit
            }
            22 -> {
                val pair = input as Pair<TripState?, NotificationUpdate>
                val oldState = pair.first
                val update = pair.second
                val mode = update.trackingStatus
                // The branch below switches on the ordinal of trackingStatus, so its numbering
                // follows that enum's declaration order; ordinal 6 posts nothing, and any value
                // above 6 throws NoWhenBranchMatchedException.
                val modeIndex = mode.ordinal
                val duration = update.driveDurationString
                val distance = update.distanceString
                val modeText = update.modeString
                val finishLabel = update.finishButtonString
                val resumeLabel = update.resumeButtonString
                val vehicleName = update.vehicleName
                val self = target as LocationService
                val quiet = update.tripPauseNotificationSoundEnabled
                when (modeIndex) {
                    0 -> {
                        val provider = self.getNotificationProvider()
                        // Ordinal 0 uses the silent channel and shows only the mode text and one
                        // fixed string, with discard and start actions.
                        val builder = provider.buildOngoingBuilder(
                            -1,
                            vehicleName,
                            "com.example.tracker.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                        ).setContentText(
                            listOf(modeText, provider.context.getString(2131952313)).joinToString(" | ")
                        )
                        provider.addChangeTripModeAction(builder)
                        builder.addAction(
                            2131231321,
                            update.discardButtonString.replace("\n", " "),
                            provider.createBroadcastIntent("ACTION_DISCARD")
                        )
                        builder.addAction(
                            2131231324,
                            update.startButtonString.replace("\n", " "),
                            provider.createBroadcastIntent("ACTION_TRIGGER_RUNNING")
                        )
                        val notification = builder.build()
                        self.postNotification(notification)
                    }
                    1 -> {
                        val provider = self.getNotificationProvider()
                        val ongoingBuilder = provider.buildOngoingBuilder(
                            1,
                            vehicleName,
                            "com.example.tracker.TRIP_TRACKING_STARTED_NOTIFICATION_CHANNEL_ID"
                        )
                        // For ordinal 1 a change means a known previous state that differs from
                        // the current status; setOnlyAlertOnce(!changed) lets the notification
                        // alert again only on such a change.
                        val changed = oldState != null && oldState != update.trackingStatus
                        ongoingBuilder.setContentText(
                            listOfNotNull(modeText, distance, duration).joinToString(" | ")
                        ).setOnlyAlertOnce(!changed)
                        // The warning sound is added only when the state changed and running-trip
                        // sound is enabled.
                        if (changed && update.tripRunningNotificationSoundEnabled) {
                            ongoingBuilder.setSound(provider.warningSound)
                        }
                        provider.addChangeTripModeAction(ongoingBuilder)
                        ongoingBuilder.addAction(
                            2131231323,
                            provider.context.getString(2131952342),
                            provider.createBroadcastIntent("ACTION_PAUSE")
                        )
                        provider.addFinishAction(
                            ongoingBuilder,
                            provider.context.getString(2131951942)
                        )
                        val notification = ongoingBuilder.build()
                        self.postNotification(notification)
                    }
                    2 -> {
                        val provider = self.getNotificationProvider()
                        // For ordinals 2 and 3 a change means the previous state was known and was
                        // neither PAUSED_READY nor PAUSED, so moving between the two paused states
                        // stays quiet.
                        val changed = oldState != null &&
                            !listOf(TripState.PAUSED_READY, TripState.PAUSED).contains(oldState)
                        val builder = provider.buildOngoingBuilder(
                            0,
                            vehicleName,
                            "com.example.tracker.TRIP_TRACKING_PAUSED_NOTIFICATION_CHANNEL_ID"
                        )
                        builder.setContentText(
                            listOf(
                                modeText,
                                distance,
                                duration,
                                provider.context.getString(2131952309),
                                provider.context.getString(2131952313)
                            ).joinToString(" | ")
                        ).setOnlyAlertOnce(!changed)
                        // The finished-task sound is set only on such a change and when quiet,
                        // read from tripPauseNotificationSoundEnabled, is true.
                        if (changed && quiet) {
                            builder.setSound(provider.finishedTaskSound)
                        }
                        provider.addChangeTripModeAction(builder)
                        builder.addAction(
                            2131231324,
                            resumeLabel.replace("\n", " "),
                            provider.createBroadcastIntent("ACTION_RESUME_FORCE")
                        )
                        provider.addFinishAction(builder, finishLabel.replace("\n", " "))
                        val notification = builder.build()
                        self.postNotification(notification)
                    }
                    3 -> {
                        val provider = self.getNotificationProvider()
                        val changed = oldState != null &&
                            !listOf(TripState.PAUSED_READY, TripState.PAUSED).contains(oldState)
                        // Ordinal 3 matches ordinal 2 except that its content text omits the last
                        // fixed string.
                        val builder = provider.buildOngoingBuilder(
                            0,
                            vehicleName,
                            "com.example.tracker.TRIP_TRACKING_PAUSED_NOTIFICATION_CHANNEL_ID"
                        ).setContentText(
                            listOf(
                                modeText,
                                distance,
                                duration,
                                provider.context.getString(2131952309)
                            ).joinToString(" | ")
                        ).setOnlyAlertOnce(!changed)
                        if (changed && quiet) {
                            builder.setSound(provider.finishedTaskSound)
                        }
                        provider.addChangeTripModeAction(builder)
                        builder.addAction(
                            2131231324,
                            resumeLabel.replace("\n", " "),
                            provider.createBroadcastIntent("ACTION_RESUME_FORCE")
                        )
                        provider.addFinishAction(builder, finishLabel.replace("\n", " "))
                        val notification = builder.build()
                        self.postNotification(notification)
                    }
                    4 -> {
                        val provider = self.getNotificationProvider()
                        // Ordinal 4 returns to the silent channel, with resume and finish actions
                        // but no sound or alert-once handling.
                        val builder = provider.buildOngoingBuilder(
                            -1,
                            vehicleName,
                            "com.example.tracker.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                        ).setContentText(
                            listOf(
                                modeText,
                                distance,
                                duration,
                                provider.context.getString(2131952312)
                            ).joinToString(" | ")
                        )
                        provider.addChangeTripModeAction(builder)
                        builder.addAction(
                            2131231324,
                            resumeLabel.replace("\n", " "),
                            provider.createBroadcastIntent("ACTION_RESUME_FORCE")
                        )
                        provider.addFinishAction(builder, finishLabel.replace("\n", " "))
                        val notification = builder.build()
                        self.postNotification(notification)
                    }
                    5 -> {
                        val provider = self.getNotificationProvider()
                        // Ordinal 5 posts a silent notification with no actions at all, its text
                        // built by plain concatenation.
                        val builder = provider.buildOngoingBuilder(
                            0,
                            vehicleName,
                            "com.example.tracker.TRIP_TRACKING_SILENT_NOTIFICATION_CHANNEL_ID"
                        ).setContentText(
                            modeText + " | " + distance + " | " + duration + " | " +
                                provider.context.getString(2131952308)
                        )
                        val notification = builder.build()
                        self.postNotification(notification)
                    }
                    6 -> {}
                    else -> throw NoWhenBranchMatchedException()
                }
                Unit
            }
            23 -> {
                val device = input as Vehicle.BtDevice
                val map = target as Map<*, *>
                val mac = device.mac
                val containsKey = map.containsKey(mac)
                // Works as a predicate: true when the device's MAC address is not yet a key in the
                // target map.
                !containsKey
            }
            24 -> {
                val keys = input as List<*>
                (target as s5.h_2<Any?>).d(keys)
                Unit
            }
            25 -> {
                input as Long?
                val service = target as LocationTracker
                // The three branches from here differ only in the target type; each ignores its
                // input and cancels the notification with id 1233423. The safe cast skips the
                // cancel when the system service is not a NotificationManager.
                val obj = service.context.getSystemService("notification")
                val manager = if (obj is NotificationManager) obj else null
                manager?.cancel(1233423)
                Unit
            }
            26 -> {
                input as Long?
                val service = target as LocationServiceController
                val obj = service.context.getSystemService("notification")
                val manager = if (obj is NotificationManager) obj else null
                manager?.cancel(1233423)
                Unit
            }
            27 -> {
                input as Long?
                val service = target as LocationNotifier
                val obj = service.context.getSystemService("notification")
                val manager = if (obj is NotificationManager) obj else null
                manager?.cancel(1233423)
                Unit
            }
            28 -> {
                val vehicle = input as Vehicle
                val repo = target as CombinedTripRepository
                val vehicleId = vehicle.id
                // Returns the source built for the vehicle's id instead of Unit.
                repo.observeItemsMaybe(vehicleId)
            }
            else -> {
                // The fallback handles every kind not listed above, negative values included, and
                // expects a monitoring update on an OnVehicleMovementDetectedService.
                val update = input as MonitoringServiceNotificationUpdate
                val service = target as OnVehicleMovementDetectedService
                val obj = service.getSystemService("notification")
                val manager = if (obj is NotificationManager) obj else null
                if (manager != null) {
                    val provider = service.notificationProvider
                    val text = provider.context.getString(2131952496)
                    // The two TrackingNotificationActions are built with selectors 3 and 2 on the
                    // same provider and passed to buildTripNotification with the one built with 2
                    // first.
                    val resumeAction = TrackingNotificationActions(provider, 3)
                    val stopAction = TrackingNotificationActions(provider, 2)
                    val notification = provider.buildTripNotification(
                        update.vehicle,
                        text,
                        update.paused,
                        stopAction,
                        resumeAction
                    )
                    // Posting under the fixed id 100001 replaces any earlier notification with
                    // that id, and nothing is posted when the notification service is unavailable.
                    manager.notify(100001, notification)
                }
                Unit
            }
        }
    }
}
