/*
 * Routes each broadcast to an owner object, choosing the handling by the integer kind fixed at
 * construction. The general constructor takes any owner and kind, while the other two constructors
 * fix kind 6 and kind 2 for their owner types. onReceive casts owner to the type its kind expects
 * and either hands the intent's data to it or starts work on its behalf. Kinds 0 to 6 each have
 * their own branch, and any other value falls to the last branch.
 */
package app.core

import H2.c0_2
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import c2.m2_2
import com.facebook.AccessToken
import com.facebook.CustomTabActivity
import com.facebook.CustomTabMainActivity
import com.google.android.gms.internal.measurement.zzpg
import e0.V_2

class DispatchReceiver : BroadcastReceiver {
  /**
   * Selects the branch in onReceive, and owner must have the type that branch casts to or
   * onReceive throws ClassCastException.
   */
  val kind: Int
  val owner: Any?

  constructor(owner: Any?, kind: Int) : super() {
    this.kind = kind
    this.owner = owner
  }

  constructor(service: m2_2) : super() {
    kind = 6
    owner = service
  }

  constructor(tracker: P.n_2) : super() {
    kind = 2
    owner = tracker
  }

  override fun onReceive(context: Context?, intent: Intent?) {
    when (kind) {
      0 -> {
        val monitor = owner as NetworkChangeMonitor
        val task = NetworkChangeTask(monitor, 2)
        // Builds a new task for each broadcast and runs it on the monitor's shared executor rather
        // than on the receiver's thread.
        NetworkChangeMonitor.executor.execute(task)
      }
      1 -> {
        // A null intent throws here, and the device extra is null when the broadcast does not
        // carry one.
        val action = intent!!.action
        val device = intent.getParcelableExtra<BluetoothDevice>("android.bluetooth.device.extra.DEVICE")
        val event = H0.a_2()
        event.a = action
        event.b = device
        (owner as f5.k_2).d(event)
      }
      2 -> {
        // Only the access-token-changed action is handled, and any other action is ignored. Either
        // token is null when its extra is absent.
        if ("com.facebook.sdk.ACTION_CURRENT_ACCESS_TOKEN_CHANGED" == intent!!.action) {
          V_2.a
          P.n_2.d
          P.C_2.a
          val oldToken = intent.getParcelableExtra<AccessToken>("com.facebook.sdk.EXTRA_OLD_ACCESS_TOKEN")
          val newToken = intent.getParcelableExtra<AccessToken>("com.facebook.sdk.EXTRA_NEW_ACCESS_TOKEN")
          (owner as P.n_2).a(oldToken, newToken)
        }
      }
      // Finishes the activity whatever the intent holds.
      3 -> (owner as CustomTabActivity).finish()
      4 -> {
        val activity = owner as CustomTabMainActivity
        // Restarts the owning activity with its own action and copies the incoming string extra
        // under the same key, which is null if the extra is missing.
        val refreshIntent = Intent(activity, CustomTabMainActivity::class.java)
        refreshIntent.action = CustomTabMainActivity.q
        val extraKey = CustomTabMainActivity.o
        refreshIntent.putExtra(extraKey, intent!!.getStringExtra(extraKey))
        refreshIntent.addFlags(603979776)
        activity.startActivity(refreshIntent)
      }
      5 -> {
        val strategy = owner as W0.d
        val packageName = context!!.packageName
        val powerManager = context.getSystemService("power") as PowerManager
        val ignoringBatteryOptimizations = powerManager.isIgnoringBatteryOptimizations(packageName)
        val deviceIdleMode = powerManager.isDeviceIdleMode
        val emitter = strategy.b
        // Emits a() only when the device is idle and the app is not exempt from battery
        // optimizations. For example, idle and not exempt gives a(), while idle and exempt, or not
        // idle, gives b(context).
        if (deviceIdleMode && !ignoringBatteryOptimizations) {
          emitter.d(V0.a_2.a())
        } else {
          emitter.d(V0.a_2.b(context))
        }
      }
      6 -> {
        val service = owner as m2_2
        // A null intent, a null action and an unknown action are each logged separately. The
        // triggers action schedules the runnable only when both feature checks pass, and otherwise
        // it does nothing and logs nothing.
        if (intent == null) {
          val logger = service.q
          m2_2.d(logger)
          logger.q.b("App receiver called with null intent")
        } else {
          val action = intent.action
          if (action == null) {
            val logger = service.q
            m2_2.d(logger)
            logger.q.b("App receiver called with null action")
          } else if (action != "com.google.android.gms.measurement.TRIGGERS_AVAILABLE") {
            val logger = service.q
            m2_2.d(logger)
            logger.q.b("App receiver called with unknown action")
          } else if (zzpg.zza() && service.o.p(null, c2.x_2.A0)) {
            val logger = service.q
            m2_2.d(logger)
            logger.v.b("App receiver notified triggers are available")
            val scheduler = service.r
            m2_2.d(scheduler)
            val runnable = c0_2(8)
            runnable.b = service
            scheduler.n(runnable)
          }
        }
      }
      else -> {
        val registry = owner as app.util.helpers.B_2
        // Does nothing when the session_state bundle is absent. With status 3 and an installer
        // present, the work runs on the ingestion executor, which throws IllegalStateException if
        // j2.a_2.e is unset. Otherwise the state goes to registry.f.
        val bundle = intent!!.getBundleExtra("session_state")
        if (bundle != null) {
          val sessionState = k2.e.n(bundle)
          registry.a.f("ListenerRegistryBroadcastReceiver.onReceive: %s", sessionState)
          val installer = registry.h.zza()
          if (sessionState.b == 3 && installer != null) {
            val task = I2.z_2(registry, sessionState, intent, context, 18, false)
            val ingestion = installer as l2.f
            if (j2.a_2.e.get() == null) {
              throw IllegalStateException("Ingestion should only be called in SplitCompat mode.")
            }
            ingestion.d.execute(V2.c_2(ingestion, sessionState.i, task, 20))
          } else {
            registry.f(sessionState)
          }
        }
      }
    }
  }
}
