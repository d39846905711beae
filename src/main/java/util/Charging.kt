@file:JvmName("Charging")

package util

import android.content.Context
import android.os.BatteryManager

// the extension VehicleTrackingHandler imports (lost): whether the device is charging, as BatteryManager says.
fun Context.isCharging(): Boolean = (getSystemService(Context.BATTERY_SERVICE) as BatteryManager).isCharging
