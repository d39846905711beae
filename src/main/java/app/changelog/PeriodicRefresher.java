package app.changelog;

import android.content.Context;
import android.os.PowerManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

/**
 * Tracks a repeating refresh task and two preference keys derived from one tag.
 */
public final class PeriodicRefresher {
   public PowerManager.WakeLock wakeLock;
   public Disposable refreshAlarmTask;
   public final String primaryLastRefreshPrefKey;
   public final String secondaryLastRefreshPrefKey;
   public String currentLastRefreshPrefKey;

   static {
      new StaticUtils(0);
   }

   /**
    * Example: tag "sync" gives the keys "sync1" and "sync2". The current key starts at the second
    * one.
    */
   public PeriodicRefresher(String tag) {
      this.primaryLastRefreshPrefKey = tag.concat("1");
      this.secondaryLastRefreshPrefKey = tag.concat("2");
      this.currentLastRefreshPrefKey = this.secondaryLastRefreshPrefKey;
   }

   // Starts a task repeating every 50 minutes unless one is still running.
   public final synchronized void schedule(Context context) {
      Disposable task = this.refreshAlarmTask;
      // A new task is made when none exists or when the old one is disposed. Otherwise the
      // existing task is kept.
      if (task == null || task.isDisposed()) {
         this.refreshAlarmTask = Observable.interval(0L, 3000000L, TimeUnit.MILLISECONDS, Schedulers.computation())
                 .subscribe(tick -> rotateWakeLock(context));
      }
   }

   /** The movement service's names: the wake lock held from now (renewed as schedule does), and let go. */
   public final void acquire(Context context) {
      schedule(context);
   }

   public final synchronized void release() {
      if (refreshAlarmTask != null) refreshAlarmTask.dispose();
      if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
   }

   // Each tick takes a fresh partial wake lock under the other tag and releases the old one.
   private synchronized void rotateWakeLock(Context context) {
      if (this.refreshAlarmTask == null || this.refreshAlarmTask.isDisposed()) return;
      // Alternate between the two tags
      this.currentLastRefreshPrefKey = this.currentLastRefreshPrefKey.equals(this.primaryLastRefreshPrefKey)
              ? this.secondaryLastRefreshPrefKey : this.primaryLastRefreshPrefKey;
      PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
      PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.currentLastRefreshPrefKey);
      PowerManager.WakeLock wakeLock = this.wakeLock;
      if (wakeLock != null && wakeLock.isHeld()) {
         wakeLock.release();
      }
      // The 55-minute timeout releases the lock itself if the next rotation never runs.
      newWakeLock.acquire(3300000L);
      this.wakeLock = newWakeLock;
   }
}
