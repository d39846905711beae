/*
 * Merges reminder preferences, the "prefAddReminderMileageSort" flag and the data holder's
 * reminder data into ReminderDet values, and republishes them through one BehaviorProcessor.
 * startWork opens the subscription and keeps a closure that disposes it. stopWork runs that
 * closure and then clears it.
 */
package pl.taltaza.motolog.app.bl

import preferences.PreferenceGroup
import holders.DataHolder
import holders.ReminderCombiner
import holders.ReminderDetHolder
import i0.RxSharedPreferences
import prefs.RxPreferences
import nb.BehaviorProcessor
import oa.BackpressureStrategy
import oa.Flowable
import javax.inject.Inject

class ReminderDetHolderImpl @Inject constructor(
  private val dataHolder: DataHolder,
  private val rxPref: RxPreferences,
  private val rxSharedPreferences: RxSharedPreferences
) : Holder(), ReminderDetHolder {

  private val disposables = BehaviorProcessor.create<ReminderDet>()

  private var stopSubscription: (() -> Unit)? = null

  override fun startWork() {
    // combineLatest emits only after all three sources have produced a value, then again on each
    // change. The data holder must be a DataHolderImpl, or the cast throws.
    val data =
      Flowable.combineLatest(
        rxPref.of(PreferenceGroup.REMINDER).asObservable().toFlowable(BackpressureStrategy.BUFFER),
        rxSharedPreferences.getBoolean("prefAddReminderMileageSort").asObservable().toFlowable(BackpressureStrategy.BUFFER),
        (dataHolder as DataHolderImpl).reminderRelays,
        ReminderCombiner()
      )

    // An error is passed on to the processor, which ends it for every subscriber.
    val subscription = data.subscribe({ disposables.onNext(it) }, { disposables.onError(it) })
    stopSubscription = { subscription.dispose() }
  }

  override fun stopWork() {
    stopSubscription?.invoke()
    stopSubscription = null
  }

}
