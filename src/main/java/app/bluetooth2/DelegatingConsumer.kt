/*
 * One object implements six callback interfaces by forwarding to destination. For accept, apply
 * and the canvas run, kind chooses which type destination is cast to and which call it receives.
 * create, perform and test ignore kind and always use one target type. A kind that does not match
 * destination's real type fails with ClassCastException when the callback fires.
 */
package app.bluetooth2

import app.recycler.AdapterAction
import android.graphics.Canvas
import android.view.View
import androidx.core.view.accessibility.AccessibilityViewCommand
import app.ui.BindingLambda
import com.google.android.material.bottomsheet.BottomSheetDragHandleView
import com.google.android.material.canvas.CanvasCompat
import com.google.android.material.carousel.MaskableFrameLayout
import com.google.android.material.navigation.NavigationView
import com.google.firebase.storage.StorageRegistrar
import app.task2.FiveViewBinding
import database.DatabaseReference
import database.FirebaseDatabase
import factories.InstanceFactory
import functions.ActionConsumer
import functions.Consumer
import functions.FunctionPredicate
import app.location.LocationFillMapper
import payloads.RoomPayload
import reactive.CompletableOnSubscribe
import reactive.MaybeSource
import reactive.PendingSource
import regionresults.RegionResult
import app.border.RegionEventHandler
import app.border.RegionSelectionHandler
import app.di4.ShareAppHandler
import app.ui.stats.StatGroupChangeHandler
import app.stats.SwitchFunction
import app.trip3.TripRoomDeserializer
import app.trip3.TripRoomsMapper
import java.util.LinkedHashMap

/** Forwards each callback to [destination]; [kind] selects the target type and behaviour. */
public class DelegatingConsumer(@JvmField public val destination: Any?, @JvmField public val kind: Int) : Consumer<Any?>, ActionConsumer<Any?, Any?>, FunctionPredicate<Any?>, AccessibilityViewCommand, CanvasCompat.CanvasOperation, InstanceFactory {
    /**
     * Kind 0 goes to BluetoothEventHandler and kinds 7, 10, 11, 14, 15 and 16 to
     * RegionEventHandler. Kinds 19 and 20 go to AdapterAction, and 26 writes a preferences
     * snapshot. Every other kind goes to StatGroupChangeHandler.
     */
    override fun accept(t: Any?) {
        when (this.kind) {
            0 -> (destination as BluetoothEventHandler).invoke(t)
            7, 10, 11, 14, 15, 16 -> (destination as RegionEventHandler).invoke(t)
            19, 20 -> (destination as AdapterAction).invoke(t)
            26 -> {
                val handler: ShareAppHandler = destination as ShareAppHandler
                // Without a user id nothing is written, so no feedback entry can be stored without
                // a signed-in user.
                val str: String? = handler.userSession.user.id
                if (str != null) {
                    // Each call writes under feedback_pref, then the uid, then the current
                    // milliseconds, so repeated calls create separate timestamped children.
                    val reference: DatabaseReference = (handler.databaseProvider.get() as FirebaseDatabase).getReference()
                        .child("feedback_pref")
                        .child(str)
                        .child(System.currentTimeMillis().toString())
                    val f1: Map<String, *> = handler.preferences.all
                    // Firebase keys may not contain '.', '#', '$', '[' or ']'.
                    val linkedHashMap: LinkedHashMap<String, Any?> = LinkedHashMap()
                    // For example, key "a.b#c" becomes "a_b_c". Two keys that sanitize to the same
                    // string collide, and the later entry in iteration order overwrites the
                    // earlier.
                    for ((key, value) in f1) {
                        linkedHashMap.put(
                            key.replace(".", "_")
                                .replace("#", "_")
                                .replace("\$", "_")
                                .replace("[", "_")
                                .replace("]", "_"),
                            value
                        )
                    }
                    val linkedHashMap2: LinkedHashMap<String, Any?> = LinkedHashMap()
                    for (next in linkedHashMap.entries) {
                        var value: Any? = next.value
                        // Collection values, such as string-set preferences, are copied into lists
                        // before being written.
                        if (value is Collection<*>) {
                            value = value.toList()
                        }
                        linkedHashMap2.put(next.key, value)
                    }
                    // setValue replaces whatever was already stored at this timestamped path with
                    // the whole map.
                    reference.setValue(linkedHashMap2)
                }
            }
            else -> (destination as StatGroupChangeHandler).invoke(t)
        }
    }

    /**
     * The casts only re-type the destination's result. A result of the wrong type throws here
     * instead of in the caller.
     */
    override fun apply(t: Any?): Any? {
        when (this.kind) {
            1 -> return (destination as TripRoomsMapper).invoke(t) as CompletableOnSubscribe<*>?
            2 -> return (destination as TripRoomDeserializer).invoke(t) as MaybeSource<*>?
            3 -> return (destination as TripRoomsMapper).invoke(t) as List<*>?
            4 -> return (destination as TripRoomDeserializer).invoke(t) as RoomPayload?
            5, 6 -> return (destination as TripRoomDeserializer).invoke(t) as List<*>?
            9 -> return (destination as RegionEventHandler).invoke(t) as RegionResult?
            12, 13 -> return (destination as RegionSelectionHandler).invoke(t) as PendingSource?
            17 -> return (destination as SwitchFunction).invoke(t) as Double?
            18 -> {
                (destination as SwitchFunction).invoke(t)
                // Kind 18 runs SwitchFunction only for its effect, discards the result and always
                // returns 0.0.
                return java.lang.Double.valueOf(0.0)
            }
            21 -> return (destination as BindingLambda).invoke(t) as Boolean?
            27 -> return (destination as LocationFillMapper).invoke(t) as Double?
            else -> return (destination as SwitchFunction).invoke(t) as Double?
        }
    }

    /**
     * create ignores kind and always passes the container to StorageRegistrar.
     */
    override fun create(container: FiveViewBinding): Any? {
        return StorageRegistrar.a(destination as StorageRegistrar, container)
    }

    override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
        return BottomSheetDragHandleView.a(destination as BottomSheetDragHandleView, view, arguments)
    }

    /**
     * Kind 23 draws through MaskableFrameLayout, and every other kind through NavigationView.
     */
    override fun run(canvas: Canvas) {
        when (this.kind) {
            23 -> MaskableFrameLayout.b(destination as MaskableFrameLayout, canvas)
            else -> NavigationView.a(destination as NavigationView, canvas)
        }
    }

    /**
     * test ignores kind. A non-Boolean result from SwitchFunction throws ClassCastException rather
     * than returning false.
     */
    override fun test(t: Any?): Boolean {
        return (destination as SwitchFunction).invoke(t) as Boolean
    }
}
