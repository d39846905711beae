package app.changelog;

import Q4.s_2;

import android.content.Context;
import android.os.PowerManager;

import app.lambda.ActionLambda;
import app.ui.stats.SwitchingCallback;

import java.util.concurrent.TimeUnit;

/**
 * Tracks a repeating refresh task and two preference keys derived from one tag.
 */
public final class PeriodicRefresher {
   public PowerManager.WakeLock wakeLock;
   public a5.i refreshAlarmTask;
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
   public final void schedule(Context context) {
      a5.i task = this.refreshAlarmTask;
      // A new task is made when none exists or when a() returns true. Otherwise the existing task
      // is kept.
      if (task == null || task.a()) {
         s_2 interval = s_2.C(0L, 3000000L, TimeUnit.MILLISECONDS, r5.a_2.b);
         ActionLambda action = new ActionLambda(14, this, context);
         this.refreshAlarmTask = (a5.i) interval.a(new SwitchingCallback(action, 10));
      }
   }
}
