/*
 * Wraps one target and a numeric kind so that a single class can serve as several callback
 * interfaces: one-argument consumers, mappers, predicates, a two-argument consumer, a
 * commit-content listener and an open-helper factory. Each callback method casts target to the
 * function type that kind selects and forwards its arguments to it. A caller must therefore pair
 * each kind with a target of the matching type. A mismatch is not caught at construction; it fails
 * with ClassCastException only when the callback runs. Both fields are fixed once the object is
 * built.
 */
package app.ontheroad.settings

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.view.inputmethod.InputConnectionCompat
import androidx.core.view.inputmethod.InputContentInfoCompat
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.work.impl.WorkDatabase
import app.bluetooth2.BluetoothEventHandler
import app.bluetooth2.BluetoothReceiverErrorHandler
import app.callbacks2.TaskLambda
import app.lambda.ActionLambda
import app.stats.SwitchBiFunction
import app.stats.SwitchFunction
import app.tripmode.TripModeDetail
import pl.taltaza.motolog.common.model.vehicle.Vehicle

class CallbackAdapter2(
        @JvmField val target: Any?,
        @JvmField val kind: Int,
) : W4.e<Any?>, W4.l_2<Any, Any>, W4.m_2<Any>,
InputConnectionCompat.OnCommitContentListener, SupportSQLiteOpenHelper.Factory, W4.b<Any?, Any?> {

    override fun accept(value: Any?) {
        when (kind) {
            0,15,17    -> (target as VehicleTask).invoke(value)
            // The same kind numbers mean different targets in each method, so kind 8 here expects
            // a VehicleSelectionUpdate even though apply would treat 8 as an ActionLambda.
            8,9,12 -> (target as VehicleSelectionUpdate).invoke(value)
            13 -> (target as VehicleAction).invoke(value)
            22 -> (target as TaskLambda).invoke(value)
            else -> (target as BluetoothReceiverErrorHandler).invoke(value)
        }
    }

    /**
     * Each branch also casts the returned value, so a target returning another type throws here.
     * VehicleTask kind 12 builds this class with kind 10 to map each stream item to a
     * TripModeDetail.
     */
    override fun apply(value: Any): Any = when (kind) {
        1      ->  (target as VehicleTask).invoke(value) as String
        2      ->  (target as VehicleTask).invoke(value) as A6.a_2<*>
        3      ->  (target as VehicleTask).invoke(value) as String
        4      ->  (target as VehicleTask).invoke(value) as String
        5      ->  (target as VehicleTask).invoke(value) as A6.a_2<*>
        6      ->  (target as VehicleTask).invoke(value) as String
        7      ->  (target as VehicleTask).invoke(value) as A6.a_2<*>
        10     -> (target as ActionLambda).invoke(value) as TripModeDetail
        11     -> (target as SwitchFunction).invoke(value) as String
        18     -> (target as SwitchFunction).invoke(value) as Vehicle
        23     -> (target as ActionLambda).invoke(value) as Q4.f
        26     -> (target as BluetoothEventHandler).invoke(value) as List<*>
        27     -> (target as BluetoothEventHandler).invoke(value) as Q4.f
        28     -> (target as BluetoothEventHandler).invoke(value) as Q4.f
        else   ->  (target as ActionLambda).invoke(value) as Q4.p_2
    }

    /**
     * Ignores kind; target must be a Context.
     */
    override fun create(configuration: SupportSQLiteOpenHelper.Configuration): SupportSQLiteOpenHelper = (target as Context)
            .let({ WorkDatabase.a(it, configuration) })

    /**
     * Ignores kind; target must be a View.
     */
    override fun onCommitContent(
            inputContentInfo: InputContentInfoCompat,
            i: Int,
            bundle: Bundle?
    ): Boolean = InputConnectionCompat.a(target as View, inputContentInfo, i, bundle)

    /**
     * Kind 16 and every unlisted kind make the same SwitchFunction call, so only kind 14 behaves
     * differently.
     */
    override fun test(value: Any): Boolean = when (kind) {
        14    ->  (target as VehicleTask).invoke(value) as Boolean
        16    ->  (target as SwitchFunction).invoke(value) as Boolean
        else  ->  (target as SwitchFunction).invoke(value) as Boolean
        }

    /**
     * Ignores kind; target must be a SwitchBiFunction.
     */
    override fun accept(first: Any?, second: Any?) {
        (target as SwitchBiFunction).invoke(first, second)
    }
}
