/*
 * Collects standalone helpers for array range comparison and printing, unit and locale lookups,
 * conversions between nullable booleans and bytes, mapping of auth records into multi-factor info,
 * and reflection. The reflection helpers share one path: invokeMethod and invokeMethodWithFile
 * call findMethod, and createFieldAccessor calls findField. Both lookups walk the class hierarchy
 * upward and throw SupportException when nothing matches. The functions keep no shared state, but
 * createVehicleTripTag writes through a repository as a side effect.
 */
package app.util

import C6.h_2
import android.content.Context
import android.os.Build
import android.text.TextUtils
import app.bill.mapper.AppUtils
import app.di.support.SupportException
import app.hash.Fnv1Hash
import app.recycler.ListItem
import app.report.FiscalPresetTagRate
import app.tags.VehicleTagRepository
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.firebase_auth_api.zzafq
import com.google.firebase.auth.MultiFactorInfo
import com.google.firebase.auth.PhoneMultiFactorInfo
import com.google.firebase.auth.TotpMultiFactorInfo
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.util.Locale
import kotlin.random.Random
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import pl.taltaza.motolog.common.dal.subscription.Subscription
import pl.taltaza.motolog.common.model.report.TagRate
import pl.taltaza.motolog.common.model.tag.Tag
import reflection.FieldAccessor

/**
 * Checks that the given subrange of this array has the same size and the same elements at the same positions as [elements].
 *
 * @param rangeOffset the start offset of the subrange in this array.
 * @param length the length of the subrange in this array to be compared.
 */
internal fun <T> Array<T>.rangeEquals(rangeOffset: Int, length: Int, elements: List<T>): Boolean {
    // Sizes are compared first, so a mismatch returns false without reading the array; a range
    // that runs past the array's end still throws from indexing.
    if (length != elements.size) return false
    for (i in 0 until length) {
        if (this[rangeOffset + i] != elements[i]) return false
    }
    return true
}

/**
 * Generic toString helper for different Collection implementations
 */
internal fun <T> Array<T>.rangeToString(
    rangeOffset: Int,
    length: Int,
    source: Collection<T>
): String {
    // The capacity is an initial guess of about three characters per element plus the brackets;
    // the builder grows if it needs more.
    val sb = StringBuilder(3 * length + 2)
    sb.append('[')
    for (i in 0 until length) {
        if (i > 0) sb.append(", ")
        var cur = this[rangeOffset + i]
        // The identity check prints a placeholder when an element is the collection itself, which
        // avoids endless recursion through its toString.
        val toStr = if (cur === source) "(this Collection)" else java.lang.String.valueOf(cur)
        sb.append(toStr)
    }
    sb.append(']')
    return sb.toString()
}

fun checkOther(other: ListItem) {
    // Intentionally empty.
}

fun dpToPx(dpValue: Int, context: Context): Int {
    val density = context.resources.displayMetrics.densityDpi
    // Scales by density relative to the 160 dpi baseline and truncates: at 480 dpi, 10 dp gives
    // 480 / 160 * 10 = 30 px.
    return (density.toFloat() / 160 * dpValue).toInt()
}

val Context.appLocale: Locale
    get() {
        // From API 24 the configuration holds a locale list and its first entry is used; older
        // versions read the single locale field. Either branch throws if the value is null.
        return if (Build.VERSION.SDK_INT >= 24) {
            resources.configuration.locales[0]!!
        } else {
            resources.configuration.locale!!
        }
    }

fun mapTagsWithDefault(tags: List<Tag>, toListItem: (Int) -> ListItem): ArrayList<ListItem> {
    // Index 0 is mapped even when tags is empty, so the result has at least one item; the
    // remaining items map indices 1 to size - 1.
    val first = listOf(toListItem(0))
    val list = (1 until tags.size).map { index -> toListItem(index) }
    return (first + list) as ArrayList<ListItem>
}

fun format(tagName: String): String {
    // Returns the hash from Fnv1Hash.fnv1a64 as decimal text, so equal names always give equal
    // strings.
    return Fnv1Hash.fnv1a64(tagName).toString()
}

fun ListItem.string(): String {
    return value.toString()
}

fun h_2.isBeforeOrEqual(other: h_2): Boolean {
    val seconds = u()
    val otherSeconds = other.u()
    // Orders by u() first and compares D().d_3 only when those values are equal.
    return seconds < otherSeconds || seconds == otherSeconds && D().d_3 <= other.D().d_3
}

fun Subscription.isPaymentActive(): Boolean {
    return paymentState == 1 || paymentState == 2 || paymentState == 3
}

fun Random.Default.nextIntInRange(range: IntRange): Int {
    // Throws on an empty range such as 5..4.
    if (range.isEmpty()) throw IllegalArgumentException("Cannot get random in empty range: $range")
    // nextInt(from, until) excludes its upper bound, so last + 1 is used. When last is
    // Int.MAX_VALUE that sum would overflow, so the range shifts down by one and back up: 5..MAX
    // draws nextInt(4, MAX) + 1. A range covering every Int falls through to plain nextInt().
    return if (range.last < Int.MAX_VALUE) {
        nextInt(range.first, range.last + 1)
    } else if (range.first > Int.MIN_VALUE) {
        nextInt(range.first - 1, range.last) + 1
    } else {
        nextInt()
    }
}

// Arrays

internal inline fun <T> Array<T?>.clearRange(fromIndex: Int, toIndex: Int) {
    // toIndex is exclusive, and nulling the slots drops the array's references to those elements.
    for (i in fromIndex until toIndex) {
        this[i] = null
    }
}

internal fun Int.toDurationIn(unit: DurationUnit): Duration {
    return toDuration(unit)
}

fun FiscalPresetTagRate.createVehicleTripTag(
    context: Context,
    tagCustomDao: VehicleTagRepository
): TagRate {
    var str = this.fiscalPresetTagType
    var str2 = AppUtils.getBusinessTypeLabel(str, context)
    var tag = Tag(str2, true)
    // The built tag is stored under the "vehicle_trip_tag" key before the rate is returned.
    tagCustomDao.updateTag("vehicle_trip_tag", tag)
    val res = TagRate(rate = rates)
    var list = listOf(tag)
    res.setTagList(list)
    return res
}

fun Boolean?.toByte() : Byte {
    return when(this){
        // -1 encodes null so that byteToBoolean can map it back to null.
        null -> -1
        true -> 1
        false -> 0
    }
}

fun zzafq?.toMultiFactorInfo(): MultiFactorInfo? {
    if (this == null) return null
    // An empty zze() selects the TOTP branch, which needs a non-null zzb() and otherwise yields
    // null. A non-empty zze() builds phone info from it.
    if (TextUtils.isEmpty(zze())) {
        if (zzb() == null) return null
        return TotpMultiFactorInfo(zzd(), zzc(), zza(), Preconditions.checkNotNull(zzb(), "totpInfo cannot be null."))
    } else {
        return PhoneMultiFactorInfo(zzd(), zzc(), zza(), Preconditions.checkNotEmpty(zze()))
    }
}

fun List<zzafq>?.toMultiFactorInfoList(): java.util.ArrayList<MultiFactorInfo> {
    val list = this
    var arrayList = java.util.ArrayList<MultiFactorInfo>()
    // Null or empty input yields a new empty mutable list rather than null.
    if (list == null || list.isEmpty()) {
        return arrayList
    }
    for (zzafqVar in list) {
        var multiFactorInfo = zzafqVar.toMultiFactorInfo()
        // Entries that convert to null are dropped, so the result can be shorter than the input.
        if (multiFactorInfo != null) {
            arrayList.add(multiFactorInfo)
        }
    }
    return arrayList
}

fun Any.createFieldAccessor(fieldName: String, elementType: Class<*>): FieldAccessor {
    val field = findField(this, fieldName)
    // The zero-length array of elementType only serves to obtain its array class; for example,
    // String gives String[].
    val zeroLengthArray = java.lang.reflect.Array.newInstance(elementType, 0)
    return FieldAccessor(this, field, zeroLengthArray.javaClass, 26)
}

/**
 * Attaches [otherException] to the [exception] as a suppressed exception.
 * The `addSuppressed` call is made by reflection; any failure is ignored.
 */
fun addSuppressedException(exception: Throwable, otherException: Throwable) {
    try {
        val addSuppressed = Throwable::class.java.getDeclaredMethod(
            "addSuppressed",
            Throwable::class.java
        )
        // Any Exception, including one raised inside the invoked method, is swallowed, so the call
        // does not throw for those failures.
        addSuppressed.invoke(exception, otherException)
    } catch (ignored: Exception) {
    }
}

fun Byte.byteToBoolean(): Boolean? {
    when(this){
        // Only 0 and 1 map to a boolean. Every other byte, including -1 from toByte, yields null.
        0.toByte() -> return false
        1.toByte() -> return true
        else -> return null
    }
}

fun Int.granularityName(): String {
    return when(this){
        0 -> "GRANULARITY_PERMISSION_LEVEL"
        1 -> "GRANULARITY_COARSE"
        2 -> "GRANULARITY_FINE"
        else -> {
            // Codes outside 0..2 throw instead of returning a name.
            throw IllegalArgumentException()
        }
    }
}

fun Any.invokeMethod(methodName: String, resultType: Class<*>, parameterType: Class<*>, argument: Any?): Any? {
    // findMethod runs outside the try, so its SupportException propagates directly. Failures from
    // invoke or from the cast, such as a result that is not a resultType, are wrapped in a new
    // SupportException.
    val method = findMethod(javaClass, methodName, parameterType)
    try {
        return resultType.cast(method.invoke(this, argument))
    } catch (e: Exception) {
        throw SupportException(
            "Failed to invoke method $methodName on an object of type " + javaClass.toString(), e
        )
    }
}

fun Any.invokeMethodWithFile(methodName: String,
                                 firstParameterType: Class<*>,
                                 firstArgument: List<*>,
                                 file: File?,
                                 thirdParameterType: Class<*>,
                                 thirdArgument: List<*>): Array<Any>? {
    val method = findMethod(
        javaClass,
        methodName,
        firstParameterType,
        File::class.java,
        thirdParameterType
    )
    try {
        // A null return passes the cast as null, while a non-array result throws and is wrapped.
        return Array<Any>::class.java.cast(method.invoke(this, firstArgument, file, thirdArgument))
    } catch (e: Exception) {
        throw SupportException(
            (("Failed to invoke method " + methodName) + " on an object of type ") + javaClass.toString(),
            e
        )
    }
}


fun findField(`object`: Any, fieldName: String): Field {
    var objectClass: Class<*> = `object`.javaClass
    // Walks from the runtime class up through its superclasses, so inherited private fields are
    // found. The match closest to the runtime class wins and is made accessible.
    while (true) {
        try {
            val field = objectClass.getDeclaredField(fieldName)
            if (!field.isAccessible) {
                field.isAccessible = true
            }
            return field
        } catch (ignored: NoSuchFieldException) {
        }
        if (objectClass.superclass != null) {
            objectClass = objectClass.superclass;
        } else {
            break
        }
    }
    throw SupportException("Failed to find a field named $fieldName on an object of instance ${`object`.javaClass.name}")
}


fun findMethod(`object`: Class<*>, methodName: kotlin.String, vararg parameterTypes: Class<*>): Method {
    var objectClass: Class<*> = `object`
    while (true) {
        try {
            // getDeclaredMethod needs the exact parameter types, so a method declared with a
            // supertype parameter does not match and the search moves on to the superclass.
            val method = objectClass.getDeclaredMethod(methodName, *parameterTypes)
            if (!method.isAccessible) {
                method.isAccessible = true
            }
            return method
        } catch (ignored: NoSuchMethodException) {
        }
        if (objectClass.superclass != null) {
            objectClass = objectClass.superclass
        } else {
            break
        }
    }
    throw SupportException(
        java.lang.String.format(
            "Could not find a method named %s with parameters %s in type %s",
            methodName,
            java.util.Arrays.asList(*parameterTypes),
            `object`
        )
    )
}
