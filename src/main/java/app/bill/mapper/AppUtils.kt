/*
 * Top-level helpers for several features: finding and caching a class loader from a named thread,
 * naming split APK configs, stepping through XML, building channels from a capacity code, geometry
 * on GPS fixes, location permission checks, credential conversion, Glide module loading,
 * CSV-to-bill mapping and report labels. The only shared mutable state is the cached class loader
 * and thread, which getDynamiteClassLoader fills in and reads. haversineDistance relies on
 * computeBearing, distanceWithAltitude relies on canUseAltitude, and hasAllLocationPermissions
 * combines the two permission checks, both built on hasPermission.
 */
package app.bill.mapper

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.XmlResourceParser
import android.location.Location
import android.os.Build
import android.os.Looper
import androidx.core.content.ContextCompat
import app.channel.BufferOverflow
import app.channel.BufferedChannel
import app.channel.ChannelDefaults
import app.channel.OverflowChannel
import app.finance.UnitDisplayValue
import app.importer.base.CsvRecordSource
import app.recycler.ListItem
import app.report.MileageCategory
import app.report.ReportColumn
import app.result.Failure
import app.sync.DataSnapshot
import app.sync.path.DbPath
import app.sync.validation.PathValidator
import app.time.TextUtils2
import app.ui.settings.DisplaySettingsElem
import app.vehicle.list.SimpleStatItem
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzags
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FacebookAuthCredential
import com.google.firebase.auth.GithubAuthCredential
import com.google.firebase.auth.GoogleAuthCredential
import com.google.firebase.auth.PlayGamesAuthCredential
import com.google.firebase.auth.TwitterAuthCredential
import com.google.firebase.auth.zzf
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.InvocationTargetException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.math.abs
import kotlin.math.acos
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import pl.taltaza.motolog.R
import pl.taltaza.motolog.common.model.bill.Bill
import pl.taltaza.motolog.common.model.bill.BillItem
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.report.TripReportColumn
import pl.taltaza.motolog.common.model.tag.Tag

/**
 * Cached result of getDynamiteClassLoader; once it is non-null, later calls return it without
 * searching again.
 */
@JvmField
var dynamiteClassLoader: ClassLoader? = null

/**
 * Thread whose context class loader is read; it may stay null when the search fails, and then the
 * next call searches again.
 */
@JvmField
var dynamiteThread: Thread? = null

@Synchronized
fun getDynamiteClassLoader(): ClassLoader? {
  if (dynamiteClassLoader == null) {
    var thread = dynamiteThread
    var loader: ClassLoader? = null
    if (thread == null) {
      // The main thread's group is the root of the search for the "dynamiteLoader" group.
      val threadGroup = Looper.getMainLooper().thread.threadGroup
      if (threadGroup != null) {
        // Both the search and any creation of the group or thread run under a lock on
        // Void::class.java.
        synchronized(Void::class.java) {
          try {
            // iterate through the ThreadGroups of the main thread's group and find the one called "dynamiteLoader".
            // From this group, obtain the GmsDynamite Thread and store it in dynamiteThread
            val nGroups = threadGroup.activeGroupCount()
            // activeGroupCount is only an estimate, so enumerate fills at most this many slots and
            // groups added later are missed.
            val groups = arrayOfNulls<ThreadGroup>(nGroups)
            threadGroup.enumerate(groups)
            // A newly created group has no threads, so the search below finds nothing and a new
            // thread is started in it.
            val tg = groups.find { it?.name == "dynamiteLoader" } ?: ThreadGroup(threadGroup, "dynamiteLoader")
            val nThreads = tg.activeCount()
            val threads = arrayOfNulls<Thread>(nThreads)
            tg.enumerate(threads)
            thread = threads.find { it?.name == "GmsDynamite" }
            if (thread == null) {
              try {
                // The thread gets the same name the search looks for, so a later search finds it
                // instead of starting a second one.
                val newThread = DynamiteThread(tg, "GmsDynamite")
                thread = newThread
                newThread.contextClassLoader = null
                newThread.start()
              } catch (e: SecurityException) {
                e.message
              }
            }
          } catch (e: SecurityException) {
            // On a security failure the thread is discarded, so nothing is cached and the next
            // call tries again.
            e.message
            thread = null
          }
        }
      }
      // This is stored even when null.
      dynamiteThread = thread
    }
    val lockThread = thread
    if (lockThread != null) {
      // The context loader is read while holding the thread object's own lock.
      synchronized(lockThread) {
        loader = try {
          dynamiteThread!!.contextClassLoader
        } catch (e: SecurityException) {
          e.message
          null
        }
      }
    }
    // A null loader leaves the cache empty, so the whole lookup repeats on the next call.
    dynamiteClassLoader = loader
  }
  return dynamiteClassLoader
}
/**
 * Maps a split APK file name to its config name, for example "base-master.apk" to "",
 * "base-de.apk" to "config.de", "feature-xxhdpi_2.apk" to "feature.config.xxhdpi" and
 * "feature-master.apk" to "feature". A file without ".apk" throws IllegalArgumentException.
 */
fun File.getSplitConfigName(): String {
  require(name.endsWith(".apk")) { "Non-apk found in splits directory." }
  // Removes an optional "_digits" suffix together with ".apk". The local name shadows File.name
  // from here on.
  val name = this.name.replaceFirst("(_\\d+)?\\.apk".toRegex(), "")
  return when {
    name in listOf("base-master", "base-main") -> ""
    name.startsWith("base-") -> name.replace("base-", "config.")
    else -> name.replace("-", ".config.").replace(".config.master", "").replace(".config.main", "")
  }
}
/**
 * Returns the value of the first attribute whose name matches exactly, ignoring namespaces, or
 * null when there is none.
 */
fun getAttributeValueByName(name: String, parser: XmlResourceParser): String? {
  for (i in 0 until parser.attributeCount) {
    if (parser.getAttributeName(i) == name) {
      return parser.getAttributeValue(i)
    }
  }

  return null
}
@Throws(IOException::class, XmlPullParserException::class)
fun XmlResourceParser.skipElement() {
  var depth = 1
  while (depth != 0) {
    when (next()) {
      XmlPullParser.END_TAG -> {
        --depth
      }
      XmlPullParser.START_TAG -> {
        ++depth
      }
      else -> {
      }
    }
  }
}
/**
 * Capacity is a code: 0 is rendezvous, -1 conflated, Int.MAX_VALUE unlimited, -2 the default size,
 * and any other value is used as is. For example, Channel(5, DROP_OLDEST) gives OverflowChannel(5,
 * DROP_OLDEST).
 */
fun <E> Channel(
  capacity: Int,
  onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND
): BufferedChannel<E> {
  return when (capacity) {
    // rendezvous
    0 -> {
      // With a non-suspending overflow policy, a rendezvous request becomes a one-slot
      // OverflowChannel.
      if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel(0, null)
      else OverflowChannel(1, onBufferOverflow, null)
    }
    // conflated
    -1 -> {
      // A conflated channel accepts only the default SUSPEND policy and then becomes a one-slot
      // channel that drops the oldest item.
      require(onBufferOverflow == BufferOverflow.SUSPEND) {
        "CONFLATED capacity cannot be used with non-default onBufferOverflow"
      }
      OverflowChannel(1, BufferOverflow.DROP_OLDEST, null)
    }
    // unlimited
    Int.MAX_VALUE -> BufferedChannel(Int.MAX_VALUE, null)
    // buffered with the default capacity
    -2 -> {
      // With a non-suspending policy, the default-size request also shrinks to a single slot
      // rather than the default capacity.
      if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel(ChannelDefaults.CHANNEL_DEFAULT_CAPACITY, null)
      else OverflowChannel(1, onBufferOverflow, null)
    }
    else -> {
      if (onBufferOverflow == BufferOverflow.SUSPEND) BufferedChannel(capacity, null)
      else OverflowChannel(capacity, onBufferOverflow, null)
    }
  }
}
/**
 * Treats latitude/longitude degree differences as flat vectors c1→c2 and c2→c3 and returns π minus
 * the angle between them. Going straight, (0,0)→(0,1)→(0,2), gives π, a right-angle turn via (1,1)
 * gives π/2, and a full reversal gives 0. If two consecutive points coincide, a modulus is zero
 * and the result is NaN.
 */
fun angleBetweenLocations(c1: Location, c2: Location, c3: Location): Double {
  val vB = (c2.latitude - c1.latitude) to (c2.longitude - c1.longitude)
  val vA = (c3.latitude - c2.latitude) to (c3.longitude - c2.longitude)
  val scalarProduct = vB.second * vA.second + vB.first * vA.first
  val moduleB = sqrt(
    (c2.longitude - c1.longitude).pow(2) +
            (c2.latitude - c1.latitude).pow(2)
  )
  val moduleA = sqrt(
    (c3.longitude - c2.longitude).pow(2) +
            (c3.latitude - c2.latitude).pow(2)
  )
  val theta = Math.PI - acos(scalarProduct / (moduleA * moduleB))
  return theta
}
fun validateOther(other: ListItem) {
}
fun onQueryChanged(queryText: String) {
}
/**
 * Copies in chunks of size bytes until read returns -1 and returns the total byte count. Neither
 * stream is flushed or closed here.
 */
fun InputStream.copyStream(wr: OutputStream, size: Int): Long {
  val buffer = ByteArray(size)
  var bytesCopied: Long = 0
  var bytes = read(buffer)
  while (bytes >= 0) {
    wr.write(buffer, 0, bytes)
    bytesCopied += bytes
    bytes = read(buffer)
  }
  return bytesCopied
}
fun failureOf(exception: Throwable): Failure {
  return Failure(exception)
}
/**
 * Rethrows the stored exception only when the receiver is a Failure; any other value, null
 * included, is ignored.
 */
fun Any?.throwIfFailure() {
  if (this is Failure) throw this.exception
}
/**
 * The first matching credential type by isAssignableFrom wins. Each branch builds zzags with a
 * fixed provider string and passes tenantId in the seventh position, and an unknown type throws
 * IllegalArgumentException.
 */
fun toFirebaseCredential(credential: AuthCredential, tenantId: String?): zzags {
  Preconditions.checkNotNull(credential)
  return if (GoogleAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
    val googleCredential = credential as GoogleAuthCredential
    zzags(googleCredential.a, googleCredential.b, "google.com", null, null, null, tenantId, null, null)
  } else if (FacebookAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
    val facebookCredential = credential as FacebookAuthCredential
    zzags(null, facebookCredential.a, "facebook.com", null, null, null, tenantId, null, null)
  } else if (TwitterAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
    val twitterCredential = credential as TwitterAuthCredential
    zzags(null, twitterCredential.a, "twitter.com", null, twitterCredential.b, null, tenantId, null, null)
  } else if (GithubAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
    val githubCredential = credential as GithubAuthCredential
    zzags(null, githubCredential.a, "github.com", null, null, null, tenantId, null, null)
  } else if (PlayGamesAuthCredential::class.java.isAssignableFrom(credential.javaClass)) {
    val playCredential = credential as PlayGamesAuthCredential
    zzags(null, null, "playgames.google.com", null, null, playCredential.a, tenantId, null, null)
  } else if (zzf::class.java.isAssignableFrom(credential.javaClass)) {
    val genericCredential = credential as zzf
    // When d is non-null it is returned as is and no new zzags is built.
    genericCredential.d ?: zzags(genericCredential.b, genericCredential.c,
      genericCredential.a, null, genericCredential.f, null, tenantId, genericCredential.e, genericCredential.o)
  } else {
    throw IllegalArgumentException("Unsupported credential type.")
  }
}
/**
 * Returns the cross-track distance in metres of the point from the great circle through start and
 * end, taken over the whole circle, not the segment. For example, start (0,0), end (0,1) and point
 * (1,0) give bearings π/2 and 0, c ≈ 0.017453, so asin(-0.017453) × 6.371e6 ≈ -111 200 and the
 * result is about 111.2 km.
 */
fun haversineDistance(
  startLat: Double, startLon: Double,
  endLat: Double, endLon: Double,
  pointLat: Double, pointLon: Double
): Double {
  val latDistance = Math.toRadians(pointLat - startLat)
  val lngDistance = Math.toRadians(pointLon - startLon)
  val sinLat = sin(latDistance / 2)
  val sinLon = sin(lngDistance / 2)
  // Haversine term: sin²(Δlat/2) plus cos(lat1)·cos(lat2)·sin²(Δlon/2).
  val a = sinLon * (sinLon * (cos(Math.toRadians(pointLat)) * cos(Math.toRadians(startLat)))) +
          sinLat * sinLat
  // angular distance from the start to the point
  val c = 2 * atan2(sqrt(a), sqrt(1 - a))

  // distance of the point from the great circle through start and end, with a mean Earth radius in metres
  val crossTrackDistance =
    asin(
      sin(
        computeBearing(startLat, startLon, pointLat, pointLon) -
                computeBearing(startLat, startLon, endLat, endLon)
      ) * sin(c)
    ) * 6.371E6
  // The sign shows which side of the path the point lies on; abs drops it.
  return abs(crossTrackDistance)
}
fun Context.hasBackgroundLocationPermission(): Boolean {

  // Before Android 10 there is no separate background location permission, so the check passes.
  return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || hasPermission(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
}
val Context.hasAllLocationPermissions: Boolean
  get() {
    return hasForegroundLocationPermission() && hasBackgroundLocationPermission()
  }
fun Context.hasForegroundLocationPermission(): Boolean {
  // Both coarse and fine must be granted, so coarse alone returns false.
  return (hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
          &&
          hasPermission(Manifest.permission.ACCESS_FINE_LOCATION))
}
fun Context.hasPermission(permission: String): Boolean {
  return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED

}
/**
 * Picks the first cost whose type is the same instance (===) as the setting's type. With no match,
 * the item shows "-" and an empty unit.
 */
fun computeCost(costList: List<UnitDisplayValue>, dse: DisplaySettingsElem): SimpleStatItem {
  val type = dse.type
  val cost = costList.firstOrNull { it.type === type }
  return if (cost != null) {
    SimpleStatItem(dse, type.iconResId, cost.value, cost.unit, cost.flag, null, 96)
  } else {
    SimpleStatItem(dse, type.iconResId, "-", "", null, null, 96)
  }
}
/**
 * Returns 0.0 when either fix is null. Otherwise distanceTo gives the horizontal metres, and when
 * canUseAltitude allows it the altitude difference is added by Pythagoras: 100 m with a 20 m climb
 * gives sqrt(10000 + 400) ≈ 101.98 m.
 */
fun Location?.distanceWithAltitude(other: Location?): Double {
  if (this != null && other != null) {
    var distance = this.distanceTo(other).toDouble()
    val altitudeDiff = kotlin.math.abs(this.altitude - other.altitude)
    if (canUseAltitude(this, other, distance))
      distance = kotlin.math.sqrt(distance.pow(2) + altitudeDiff.pow(2))
    return distance
  } else return 0.0
}
/**
 * Acts like a single-element context: returns itself only for its own key.
 */
fun CoroutineContext.Element.get(key: CoroutineContext.Key<*>): CoroutineContext.Element? {
  return if (this.key == key) this else null
}
fun canUseAltitude(first: Location, second: Location, dist: Double): Boolean {
  // An altitude of exactly 0.0 counts as absent. The SDK check comes before the
  // verticalAccuracyMeters reads, so short-circuiting skips them below Android 8. Both accuracies
  // must be in (0, 8] m, and the climb-to-distance ratio must be at most 0.7002. With dist 0 the
  // ratio is Infinity or NaN, so the result is false.
  return first.altitude != 0.0 && second.altitude != 0.0 &&
          android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O &&
          first.verticalAccuracyMeters > 0.0 && first.verticalAccuracyMeters <= 8.0 &&
          second.verticalAccuracyMeters > 0.0 && second.verticalAccuracyMeters <= 8.0 &&
          kotlin.math.abs(first.altitude - second.altitude) / dist <= 0.7002
}
/**
 * Removing the element's own key leaves an empty context; any other key leaves it unchanged.
 */
fun CoroutineContext.Element.minus(key: CoroutineContext.Key<*>): CoroutineContext {
  return if (this.key == key) EmptyCoroutineContext else this
}
/**
 * Loads the class by name, builds it through its no-argument constructor and requires a
 * GlideModule. A missing class gives IllegalArgumentException, and reflection failures or a wrong
 * type give RuntimeException. The instance is not returned.
 */
fun parseGlideModule(className: String) {
  val moduleClass: Class<*> = try {
    Class.forName(className)
  } catch (e: ClassNotFoundException) {
    throw IllegalArgumentException("Unable to find GlideModule implementation", e)
  }
  var module: Any = moduleClass
  try {
    module = moduleClass.getDeclaredConstructor().newInstance()
  } catch (e: InstantiationException) {
    // The helper always throws, so execution never continues past these catches.
    throwModuleInstantiationError(moduleClass, e)
  } catch (e: IllegalAccessException) {
    throwModuleInstantiationError(moduleClass, e)
  } catch (e: NoSuchMethodException) {
    throwModuleInstantiationError(moduleClass, e)
  } catch (e: InvocationTargetException) {
    throwModuleInstantiationError(moduleClass, e)
  }
  // only a GlideModule is accepted
  if (module !is com.bumptech.glide.module.GlideModule) throw RuntimeException("Expected instanceof GlideModule, but found: $module")
}
/**
 * Never returns normally.
 */
fun throwModuleInstantiationError(moduleClass: Class<*>, e: ReflectiveOperationException) {
  throw RuntimeException("Unable to instantiate GlideModule implementation for $moduleClass", e)
}
/**
 * Initial great-circle bearing from point 1 to point 2 in radians, in (-π, π], with 0 as north.
 * For example, (0,0)→(0,1) gives y = sin(dLon), x = 0, so the bearing is π/2 (east). It is not
 * converted to degrees because haversineDistance subtracts two bearings directly.
 */
fun computeBearing(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
  val lat1Rad = Math.toRadians(lat1)
  val lon1Rad = Math.toRadians(lon1)
  val lat2Rad = Math.toRadians(lat2)
  val lon2Rad = Math.toRadians(lon2)
  val dLon = lon2Rad - lon1Rad
  val y = sin(dLon) * cos(lat2Rad)
  val x = cos(lat1Rad) * sin(lat2Rad) - sin(lat1Rad) * cos(lat2Rad) * cos(dLon)
  val bearing = atan2(y, x)
  return bearing
}
/**
 * Only revenue, mileage, date and note are copied from the record here.
 */
fun toBill(source: CsvRecordSource): Bill {
  val bill = Bill()
  bill.revenue = source.revenue()
  bill.mileage = source.mileage()
  bill.date = source.date()
  bill.note = source.note()
  return bill
}
fun toBillItem(source: CsvRecordSource): BillItem {
  val item = BillItem()
  item.name = source.name
  item.quantity = source.quantity()
  item.price = source.price()
  item.currencyIsoSymbol = source.currencyIsoSymbol()
  item.currencyRate = source.currencyRate()
  // Each tag name from the record is added as Tag(name, true).
  for (tagName in source.tags()) {
    item.putTag(Tag(tagName, true))
  }
  return item
}
fun DataSnapshot.getGasLocation(): TorraTro? {
  // A null value is returned as null without the flag check.
  val location = getValue(TorraTro::class.java) as TorraTro?
  if (reference.getParent() == null) PathValidator.validateRootPath("gas") else PathValidator.validatePath("gas")
  // a missing "gas" child sets the flag to true
  if (indexedNode.node.getChild(DbPath("gas")).isEmpty() && location != null) {
    location.gas = true
  }
  return location
}
/**
 * A non-empty custom header always wins. Otherwise a localised label is chosen by type, and
 * ARBITRARY falls back to "". The two composite types join labels as "distance x rate" and
 * "distance x rate + addition".
 */
fun getColumnHeader(column: TripReportColumn, context: Context): String {
  val header = column.header.takeIf { it.isNotEmpty() }
  return header ?: when (column.type) {
    ReportColumn.LP -> "#"
    ReportColumn.DATE -> context.getString(R.string.report_column_trip_date)
    ReportColumn.DATE_END -> context.getString(R.string.report_column_trip_end_date)
    ReportColumn.DATE_START -> context.getString(R.string.report_column_trip_start_date)
    ReportColumn.ROUTE -> context.getString(R.string.trip_route)
    ReportColumn.ROUTE_END -> context.getString(R.string.trip_end_point)
    ReportColumn.ROUTE_START -> context.getString(R.string.trip_start_point)
    ReportColumn.ROUTE_THROUGH -> context.getString(R.string.trip_through)
    ReportColumn.TAGS -> context.getString(R.string.tags)
    ReportColumn.DISTANCE -> context.getString(R.string.trip_distance)
    ReportColumn.MILEAGE_END -> context.getString(R.string.trip_mileage_end)
    ReportColumn.MILEAGE_START -> context.getString(R.string.vehicle_board_stat_start_mileage)
    ReportColumn.RATE -> context.getString(R.string.trip_rate_report)
    ReportColumn.DISTANCE_TIMES_RATE -> TextUtils2.concat(context.getString(R.string.trip_distance), " x ", context.getString(R.string.trip_rate_report))
    ReportColumn.CONSTANT_ADDITION -> context.getString(R.string.report_column_const_addition)
    ReportColumn.DISTANCE_TIMES_RATE_PLUS_CONSTANT_ADDITION -> context.getString(R.string.trip_distance) + " x " + context.getString(R.string.trip_rate_report) + " + " + context.getString(R.string.report_column_const_addition)
    ReportColumn.SIGNATURE -> context.getString(R.string.signature)
    ReportColumn.COMMENTS -> context.getString(R.string.trip_comments)
    ReportColumn.TITLE -> context.getString(R.string.title)
    ReportColumn.NOTE -> context.getString(R.string.note)
    ReportColumn.USER_EMAIL -> context.getString(R.string.email)
    ReportColumn.USER_NAME-> context.getString(R.string.user_name)
    ReportColumn.ARBITRARY -> ""
  }
}
/**
 * Only the business types use a string resource. The other two are fixed English text, and the
 * company-car label appends " (company provided car)" to the business label.
 */
fun MileageCategory.getBusinessTypeLabel(context: Context): String {
  return when (this) {
    MileageCategory.BUSINESS -> context.getString(R.string.type_business)
    MileageCategory.MEDICAL_MOVING -> "Medical/Moving"
    MileageCategory.CHARITY -> "Charity"
    MileageCategory.BUSINES_COMPANY_PROVIDED_CAR -> TextUtils2.concat(context.getString(R.string.type_business), " (company provided car)")
  }
}
