/*
 * Backs several unrelated jobs with one class, each chosen by the kind its constructor sets. Kind
 * 0 registers a network callback, kind 1 holds a key map with at most one pending write task, and
 * kind 2 caches one string preference. Kinds 3 and 4 edit cache entries, and kind 5 tests dates
 * against recurrence weekdays. The fields owner, state, closed and target change meaning by kind.
 * A method called on an entry of the wrong kind fails at its casts.
 */
package app.core

import android.net.ConnectivityManager
import android.util.Log
import app.time.TextUtils2
import c2.W1_2
import com.google.android.gms.common.internal.u_2
import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import org.dmfs.rfc5545.recur.I_2
import org.dmfs.rfc5545.recur.K_2
import org.dmfs.rfc5545.recur.O_2
import org.dmfs.rfc5545.recur.e
import org.dmfs.rfc5545.recur.g_2
import org.dmfs.rfc5545.recur.p_2

/**
 * Shared implementation whose behaviour depends on [kind]; each constructor sets its own kind.
 */
class ManagedEntry : NetworkMonitor, g_2 {
  /**
   * Set only by the constructors, with values 0 to 5. abortEdit treats kind 3 separately and sends
   * every other kind to o.c_2.c.
   */
  val kind: Int
  val owner: Any?
  var state: Any? = null
  /**
   * Kind 0 uses it for whether a network was active at register, kind 1 for internal keys, kind 2
   * for whether the string was loaded, and kind 3 for an edit that has finished. Kind 5 uses it
   * for whether any weekday has a nonzero position.
   */
  var closed: Boolean = false
  val target: Any?

  constructor(owner: W1_2, key: String) {
    kind = 2
    this.owner = owner
    u_2.f(key)
    target = key
  }

  /**
   * Kind 5 only. It splits l into year, month and day and gets a weekday position from the
   * metrics. When no weekday has a position, only the week-0 pack is tested against the packed
   * array.
   */
  override fun a(l: Long): Boolean {
    val year = y6.b.l(l)
    val month = y6.b.e(l)
    val dayOfMonth = y6.b.a(l)
    val metrics = owner as z6.b
    val position = metrics.b(year, month, dayOfMonth)
    val state = this.state as IntArray?
    if (!closed) {
      return O_2.c(packIndex(0, position), state) < 0
    }

    // With positions, the category from the constructor decides how weeks are counted. Every test
    // still needs O_2.c to be below zero for each pack it checks.
    return when (target as e) {
      e.WEEKLY ->
        O_2.c(packIndex(0, position), state) < 0

      e.WEEKLY_AND_MONTHLY, e.MONTHLY -> {
        val week = TextUtils2.scaleIntOffset(dayOfMonth, 1, 7, 1)
        // Counts weeks back from the month's end. For example, day 3 with metrics.d equal to 31
        // gives (3 - 31) / 7 - 1 = -5, because Kotlin division truncates toward zero. A value of 0
        // or more skips this check.
        val positionFromEnd = (dayOfMonth - metrics.d(year, month)) / 7 - 1
        (week <= 0 || O_2.c(packIndex(week, position), state) < 0) &&
            (positionFromEnd >= 0 || O_2.c(packIndex(positionFromEnd, position), state) < 0) &&
            O_2.c(packIndex(0, position), state) < 0
      }

      e.YEARLY -> {
        val dayOfYear = metrics.c(year, month, dayOfMonth)
        val week = TextUtils2.scaleIntOffset(dayOfYear, 1, 7, 1)
        // Does the same as the monthly case, but over the day of the year and metrics.e(year).
        val positionFromEnd = (dayOfYear - metrics.e(year)) / 7 - 1
        (week <= 0 || O_2.c(packIndex(week, position), state) < 0) &&
            (positionFromEnd >= 0 || O_2.c(packIndex(positionFromEnd, position), state) < 0) &&
            O_2.c(packIndex(0, position), state) < 0
      }

      else -> false
    }
  }

  /**
   * Records whether a network is already active before it registers the owner callback. It returns
   * false when the registration throws a RuntimeException.
   */
  override fun register(): Boolean {
    val connectivityManager = state as z1.i
    closed = (connectivityManager.get() as ConnectivityManager).activeNetwork != null
    try {
      (connectivityManager.get() as ConnectivityManager).registerDefaultNetworkCallback(owner as DoubleMapper)
      return true
    } catch (ex: RuntimeException) {
      Log.isLoggable("ConnectivityMonitor", 5)
      return false
    }
  }

  /**
   * Removes the same DoubleMapper instance that register added.
   */
  override fun unregister() {
    ((state as z1.i).get() as ConnectivityManager).unregisterNetworkCallback(owner as DoubleMapper)
  }

  /**
   * For kind 3, it works under the cache lock, throws IllegalStateException if the edit was
   * already finished, and calls cache.d only while it is still the entry's current editor. It
   * marks the edit finished in either case.
   */
  fun abortEdit() {
    when (kind) {
      3 -> {
        val cache = owner as j6.k_2
        synchronized(cache) {
          check(!closed)
          if ((target as j6.h_2).g == this) {
            cache.d(this, false)
          }
          closed = true
        }
      }
      else -> o.c_2.c(owner as o.c_2, this, false)
    }
  }

  /**
   * A second commit, or a commit after an abort, throws IllegalStateException. A stale editor is
   * marked finished without touching the cache.
   */
  fun commitEdit() {
    val cache = owner as j6.k_2
    synchronized(cache) {
      check(!closed)
      if ((target as j6.h_2).g == this) {
        cache.d(this, true)
      }
      closed = true
    }
  }

  /**
   * Takes no lock itself. If it is the current editor, it aborts at once when cache.t is set, and
   * otherwise it flags the entry.
   */
  fun markForAbort() {
    val entry = target as j6.h_2
    if (entry.g == this) {
      val cache = owner as j6.k_2
      if (cache.t) {
        cache.d(this, false)
      } else {
        entry.f = true
      }
    }
  }

  /**
   * Throws if this is no longer the entry's editor. It marks slot 0 as written for an entry not
   * yet e and creates the cache directory before returning the first file.
   */
  fun getFile(): File {
    return synchronized(owner as o.c_2) {
      val entry = target as o.b
      if (entry.f !== this) {
        throw IllegalStateException()
      }
      if (!entry.e) {
        (state as BooleanArray)[0] = true
      }
      val file = entry.d[0]
      (owner as o.c_2).a.mkdirs()
      file
    }
  }

  /**
   * Returns v6.d() when this is not the current editor or the file cannot be opened. i1 must be a
   * valid index into the written flags and entry.d.
   */
  fun getSnapshot(i1: Int): v6.x_2 {
    val cache = owner as j6.k_2
    return synchronized(cache) {
      check(!closed)
      val entry = target as j6.h_2
      if (entry.g == this) {
        if (!entry.e) {
          val written = state as BooleanArray?
          written!![i1] = true
        }
        val dirtyFile = entry.d[i1]
        val sink = try {
          cache.a.e(dirtyFile)
        } catch (ex: FileNotFoundException) {
          return v6.d()
        }
        return j6.l_2(sink, T5.d(2, cache, this))
      }
      v6.d()
    }
  }

  /**
   * The key map is changed under this object's lock, and it returns false if the map rejects the
   * pair. Only one write task is queued at a time. If one is already pending, the change is left
   * to it and the method returns true.
   */
  fun putEntry(key: String?, value: String?): Boolean {
    synchronized(this) {
      if (!((target as AtomicMarkableReference<*>).reference as Q2.d).c(key, value)) {
        return false
      }
      val keys = target as AtomicMarkableReference<Q2.d>
      keys.set(keys.reference, true)
    }

    val task = G3.l_2(this, 5)
    val lastTask = state as AtomicReference<Any?>
    while (!lastTask.compareAndSet(null, task)) {
      if (lastTask.get() != null) {
        return true
      }
    }

    (owner as Q2.r_2).b.s(task)
    return true
  }

  /**
   * Reads the preference once and then serves the cached value, so only setString through this
   * object updates it.
   */
  fun getString(): String? {
    if (!closed) {
      closed = true
      state = (owner as W1_2).n().getString((target as String), null)
    }

    return (state as String?)
  }

  fun setString(str: String?) {
    val editor = (owner as W1_2).n().edit()
    editor.putString((target as String), str)
    editor.apply()
    state = str
  }

  /**
   * BYWEEKNO or a weekly period gives WEEKLY_AND_MONTHLY when BYMONTH is present, and WEEKLY
   * otherwise. Without those, BYMONTH or a monthly period gives MONTHLY, and anything else gives
   * YEARLY. For example, a monthly period with no BYWEEKNO gives MONTHLY.
   */
  constructor(rule: K_2, metrics: z6.b) {
    kind = 5
    owner = metrics
    val weekdays: List<I_2> = rule.a()
    val parts = rule.b
    val hasMonths = parts.containsKey(org.dmfs.rfc5545.recur.B_2.BYMONTH)

    val period = rule.c()
    target = if (parts.containsKey(org.dmfs.rfc5545.recur.B_2.BYWEEKNO) || period == p_2.WEEKLY) {
      if (hasMonths || period == p_2.MONTHLY) {
        e.WEEKLY_AND_MONTHLY
      } else {
        e.WEEKLY
      }
    } else if (hasMonths || period == p_2.MONTHLY) {
      e.MONTHLY
    } else {
      e.YEARLY
    }

    // Stores one pack per weekday in list order. For example, position 2 and ordinal 3 give (2 shl
    // 8) + 3 = 515.
    val packed = IntArray(weekdays.size)
    state = packed
    var hasPositions = false
    var index = 0
    for (weekday in weekdays) {
      val w: Int = weekday.a
      if (w != 0) {
        hasPositions = true
      }

      packed[index] = packIndex(w, weekday.b.ordinal)
      index++
    }
    closed = hasPositions
  }

  constructor(connectivityManager: z1.i, listener: NetworkListener) {
    kind = 0
    // The callback wraps this object, and register and unregister pass that same wrapper to the
    // ConnectivityManager.
    owner = DoubleMapper(this)
    state = connectivityManager
    target = listener
  }

  constructor(metadata: Q2.r_2, internalKeys: Boolean) {
    kind = 1
    owner = metadata
    state = AtomicReference<Any?>(null)
    closed = internalKeys
    // The capacity handed to Q2.d is 8192 for internal keys and 1024 otherwise.
    val keys = Q2.d(if (internalKeys) 8192 else 1024)
    target = AtomicMarkableReference(keys, false)
  }

  constructor(cache: o.c_2, entry: o.b) {
    kind = 4
    owner = cache
    target = entry
    // The written flags exist only for an entry that is not yet e, sized by the cache's o_3.
    state = if (entry.e) null else BooleanArray(cache.o_3)
  }

  constructor(cache: j6.k_2, entry: j6.h_2) {
    kind = 3
    owner = cache
    target = entry
    // An entry that is not yet e gets two written flags.
    state = if (entry.e) null else BooleanArray(2)
  }

  companion object {
    // Packs a week position and a weekday ordinal into one int.
    @JvmStatic
    fun packIndex(weeksFromTheBeginning: Int, weekday: Int): Int {
      // Weekday ordinals must stay below 256 to keep clear of the week bits. A negative week also
      // works, so -1 and 3 give -256 + 3 = -253.
      return (weeksFromTheBeginning shl 8) + weekday
    }
  }
}
