/*
 * Top-level helpers for image bounds, attachment locations, labels and number formatting, grid
 * layout managers, and small view, keyboard and snackbar actions. getExifRotation produces the
 * degrees that getImageSize accepts. getAttachmentFile and getAttachmentPath encode the same
 * vehicle/model/file layout, one absolute under filesDir and one relative, so a change to one
 * layout must be mirrored in the other. Both snackbar helpers colour their background through
 * resolveThemeResourceId.
 */
package app.changelog

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.os.BatteryManager
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import android.view.animation.CycleInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.exifinterface.media.ExifInterface
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import app.logging.ErrorReporter
import org.threeten.bp.Period as TimeSpan
import app.recycler.BaseListAdapter
import app.report.DateRange
import billing.product.ProductOfferButton
import com.google.android.material.snackbar.Snackbar
import pl.taltaza.android.arch.logging.NonFatalException
import pl.taltaza.motolog.app.firebase.attachment.LocalAttachment
import pl.taltaza.motolog.common.model.vehicle.Vehicle
import java.io.File
import java.util.Locale
import pl.taltaza.motolog.app.R
import kotlin.math.pow

fun getImageSize(file: File, rotation: Int): Pair<Int, Int> {
    val options = BitmapFactory.Options()
    // Only the header is read, so no pixels are allocated. decodeFile returns null but fills
    // outWidth and outHeight, which stay -1 if decoding fails.
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(file.path, options)

    var width = options.outWidth
    var height = options.outHeight

    // For sideways orientations the dimensions swap. A 4000x3000 file with rotation 90 reports
    // 3000x4000, while 0 and 180 keep the stored order.
    if (rotation == 90 || rotation == 270) {
        val tempWidth = width
        width = height
        height = tempWidth
    }
    return width to height
}

fun File.isValidImage(): Boolean {
    if (!this.exists()) {
        return false
    }

    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    BitmapFactory.decodeFile(path, options)

    // An existing file that isn't a decodable image leaves both bounds at -1 and returns false.
    return options.outWidth != -1 && options.outHeight != -1
}

fun String.capitalizeFirst(locale: Locale): String {
    // Only the first character is uppercased, using the given locale. "abc" becomes "Abc", while
    // empty strings or those starting with an uppercase letter or a digit are returned unchanged.
    return if (isNotEmpty() && this[0].isLowerCase()) {
        substring(0, 1).uppercase(locale) + substring(1)
    } else this
}

/**
 * Because when is used as an expression it must be exhaustive, so every new DateRange constant
 * needs a branch here.
 */
fun DateRange.getDateRangeLabel(context: Context): String = when (this) {
    DateRange.TODAY -> context.getString(R.string.period_today)
    DateRange.YESTERDAY -> context.getString(R.string.period_yesterday)
    DateRange.THIS_WEEK -> context.getString(R.string.period_this_week)
    DateRange.LAST_WEEK -> context.getString(R.string.period_last_week)
    // The count serves both as the plural quantity and as the format argument, so the chosen
    // plural form matches the number shown.
    DateRange.LAST_7_DAYS -> context.resources.getQuantityString(R.plurals.period_last_x_days, 7, 7)
    DateRange.THIS_MONTH -> context.getString(R.string.period_this_month)
    DateRange.LAST_MONTH -> context.getString(R.string.period_last_month)
    DateRange.LAST_28_DAYS -> context.resources.getQuantityString(R.plurals.period_last_x_days, 28, 28)
    DateRange.LAST_30_DAYS -> context.resources.getQuantityString(R.plurals.period_last_x_days, 30, 30)
    DateRange.LAST_90_DAYS -> context.resources.getQuantityString(R.plurals.period_last_x_days, 90, 90)
    DateRange.LAST_12_MONTHS -> context.resources.getQuantityString(
        R.plurals.period_last_x_months,
        12,
        12
    )
    DateRange.THIS_YEAR -> context.getString(R.string.period_this_year)
    DateRange.LAST_YEAR -> context.getString(R.string.period_last_year)
    DateRange.THIS_FISCAL_YEAR -> context.getString(R.string.period_this_fiscal_year)
    DateRange.LAST_FISCAL_YEAR -> context.getString(R.string.period_last_fiscal_year)
    DateRange.ALL_TIME -> context.getString(R.string.period_all_time)
    DateRange.SINCE_PURCHASE -> context.getString(R.string.period_since_purchase)
    DateRange.CUSTOM -> context.getString(R.string.period_custom)
}

fun EditText.setDoneActionListener() {
    setOnEditorActionListener(EditorSearchListener())
}

fun getAttachmentFile(
    context: Context,
    vehicleId: String,
    modelId: String,
    fileId: String
): File {
    // The resulting path is filesDir/Motolog/v_m_attachment/vehicleId/modelId/fileId, with each id
    // used as a path segment exactly as given.
    val rootDir = File(context.filesDir, "Motolog")

    val attachmentsDir = File(rootDir, "v_m_attachment")
    val vehicleDir = File(attachmentsDir, vehicleId)
    val modelDir = File(vehicleDir, modelId)
    return File(modelDir, fileId)
}

fun LocalAttachment.getAttachmentFileFor(
    context: Context
): File {
    return getAttachmentFile(context, vehicleId, modelId, fileId)
}

/**
 * Only the three pure rotation tags map to degrees. Flipped or transposed orientations, a missing
 * tag and any read error all give 0.
 */
fun getExifRotation(file: File): Int {
    return try {
        val exifInterface = ExifInterface(file.absolutePath)
        val orientation = exifInterface.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )
        if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            90
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            180
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            270
        } else {
            0
        }
    } catch (e: Exception) {
        e.printStackTrace()
        0
    }
}

fun LocalAttachment.getAttachmentPath(): String {
    // The segments match getAttachmentFile, but this path omits the filesDir/Motolog root.
    return "v_m_attachment/$vehicleId/$modelId/$fileId"
}

fun BaseListAdapter.createGridLayoutManager(
    context: Context,
    itemViewTypeSpans: List<SpanConfig>,
    columns: Int? = null,
    queryParams: Int? = null
): GridLayoutManager {
    // The column count is the explicit columns if given, otherwise the largest spanSize among the
    // configs, otherwise 1 for an empty list. For example, spans 1, 2 and 4 give 4 columns.
    val finalColumns = columns ?: itemViewTypeSpans.map { it.spanSize }.maxOrNull() ?: 1
    return GridLayoutManager(context, finalColumns).apply {
        spanSizeLookup = ConfigSpanLookup(
            this@createGridLayoutManager,
            itemViewTypeSpans,
            queryParams,
            finalColumns
        )
    }
}

fun BaseListAdapter.createSpanGridLayoutManager(
    context: Context,
    vararg spanTypes: Int
): GridLayoutManager {
    // The grid is fixed at 4 columns, and the given view types are handed to FullSpanLookup.
    return GridLayoutManager(context, 4).apply {
        spanSizeLookup = FullSpanLookup(
            this@createSpanGridLayoutManager,
            spanTypes
        )
    }
}

fun getMileageUnitLabel(context: Context, vehicle: Vehicle): String {
    val metric = vehicle.isMileageMetric
    // The hours flag is checked first, so an hour-based vehicle shows the hour sign whatever its
    // metric flag. Both the !metric and else branches give miles.
    return context.getString(when {
        vehicle.isMileageInHours -> R.string.hour_sign
        metric -> R.string.km_sign
        !metric -> R.string.mi_sign
        else -> R.string.mi_sign
    })
}

fun Context.getTimeUnitName(unit: String): String {
    // The singular form is produced with quantity 1, then every digit is stripped and the result
    // trimmed, so a rendered "1 minute" becomes "minute". Unknown unit names give an empty string.
    return when(unit) {
        "MINUTE" -> this.resources.getQuantityString(R.plurals.minutes, 1, 1)
        "SECOND" -> this.resources.getQuantityString(R.plurals.seconds, 1, 1)
        "DAY" -> this.resources.getQuantityString(R.plurals.days, 1, 1)
        "HOUR" -> this.resources.getQuantityString(R.plurals.hours, 1, 1)
        "WEEK" -> this.resources.getQuantityString(R.plurals.weeks, 1, 1)
        "YEAR" -> this.resources.getQuantityString(R.plurals.years, 1, 1)
        "MONTH" -> this.resources.getQuantityString(R.plurals.months, 1, 1)
        else -> ""
    }.replace("\\d".toRegex(), "").trim()
}

fun TimeSpan.formatDuration(context: Context): String {
    val resources = context.resources
    // Only positive years, months and days appear, joined by non-breaking spaces. A period of 1
    // year, 0 months and 3 days yields two parts, while a zero or all-negative period yields an
    // empty string.
    return listOf(
        if (years > 0) {
            resources.getQuantityString(R.plurals.years, years, years)
        } else {
            null
        },
        if (months > 0) {
            resources.getQuantityString(
                R.plurals.months,
                months,
                months
            )
        } else {
            null
        },
        if (days > 0) {
            resources.getQuantityString(R.plurals.days, days, days)
        } else {
            null
        }
    ).filterNotNull().joinToString("\u00A0")
}

fun Context.resolveThemeResourceId(attrId: Int): Int {
    // Without a theme the function returns ID_NULL. resourceId stays 0 when the attribute doesn't
    // resolve or resolves to an inline value rather than a resource.
    val themeInstance = this.theme ?: return Resources.ID_NULL

    val target = TypedValue()
    themeInstance.resolveAttribute(attrId, target, true)
    return target.resourceId
}

/**
 * The id of the drawable named [name] in this app's resources (0 when there is none).
 */
fun getDrawableResId(name: String, context: Context): Int =
    context.resources.getIdentifier(name, "drawable", context.packageName)

fun formatFileSize(size: Long): String {
    // Units are decimal, not binary. exp is the integer part of log base 1000 of size: for
    // 1,500,000 that is 2, picking "M" and giving "1.5 MB". Numbers are formatted in the default
    // locale.
    val unit = 1000
    if (size < unit) {
        return "$size B"
    }
    val exp = (Math.log(size.toDouble()) / Math.log(unit.toDouble())).toInt()
    val pre = "kMGTPE"[exp - 1].toString()
    return String.format(
        "%.1f %sB",
        size / unit.toDouble().pow(exp.toDouble()),
        pre
    )
}

fun Context.isCharging(): Boolean {
    // A null receiver just returns the current sticky battery intent. A missing intent or extra
    // yields -1, which counts as not charging, and only AC, USB and wireless plugs count.
    val batteryStatus = this.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
    val chargePlug = batteryStatus?.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1) ?: -1
    return chargePlug == BatteryManager.BATTERY_PLUGGED_AC ||
        chargePlug == BatteryManager.BATTERY_PLUGGED_USB ||
        chargePlug == BatteryManager.BATTERY_PLUGGED_WIRELESS
}

fun List<Any?>.filterList(button: ProductOfferButton?): List<Any?> {
    // A null button returns the receiver itself. Otherwise a new list is built with the button
    // added.
    return button?.let { this + it } ?: this
}


fun String.formatCoordinate(): String {

    // Replace colons with degree symbol and apostrophe
    val formattedCoordinate = this.replaceFirst(Regex(":"), "°").replaceFirst(Regex(":"), "'")

    // Keep at most ten characters after the decimal point
    val secondsIndex = formattedCoordinate.indexOf(".")
    // "50:30:15.123456789012" first becomes "50°30'15.123456789012", and the digits after '.' are
    // then cut to ten. With no '.', indexOf is -1, so any string longer than 10 characters is cut
    // to its first 10.
    val trimmedCoordinate = if (secondsIndex + 11 < formattedCoordinate.length) {
        formattedCoordinate.substring(0, secondsIndex + 11)
    } else {
        formattedCoordinate
    }

    // Add the trailing double quote
    return "$trimmedCoordinate\""
}

fun View.setVisible(visible: Boolean) {
    // GONE rather than INVISIBLE, so a hidden view also releases its layout space.
    this.visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.shakeView() {
    // CycleInterpolator(7f) swings the 10 px offset through seven sine cycles within 500 ms. The
    // view oscillates up to 10 px to either side and ends at its start position.
    val animation: Animation = TranslateAnimation(0.0f, 10.0f, 0.0f, 0.0f)
    animation.duration = 500
    animation.interpolator = CycleInterpolator(7f)
    this.startAnimation(animation)
}

fun Context.showSnackbarWithResource(
    messageRes: Int,
    actionRes: Int,
    coordinator: View,
    callback: () -> Unit
) {
    val message = getString(messageRes)
    // The text is resolved here and then passed on, so both paths share one styling.
    showSnackbarWithAction(message, actionRes, coordinator, callback)
}

fun Context.showSnackbarWithAction(
    text: String,
    actionRes: Int,
    coordinator: View,
    callback: () -> Unit
) {
    val snackbar = Snackbar.make(coordinator, text, Snackbar.LENGTH_LONG)
        .setAction(actionRes) {
            callback()
        }

    // The colorPrimary theme attribute is resolved to a resource id, then to a colour.
    snackbar.view.setBackgroundColor(ContextCompat.getColor(this, resolveThemeResourceId(R.attr.colorPrimary)))
    snackbar.show()
}

fun Context.showRetrySnackbar(
    coordinator: View,
    callback: () -> Unit
) {
    // The snackbar is styled like showSnackbarWithAction, but with fixed generic error text and a
    // retry action.
    val snackbar = Snackbar.make(coordinator, getString(R.string.error_generic), Snackbar.LENGTH_LONG)
        .setAction(R.string.action_retry) {
            callback()
        }

    snackbar.view.apply {
        setBackgroundColor(ContextCompat.getColor(this@showRetrySnackbar, resolveThemeResourceId(R.attr.colorPrimary)))
    }
    snackbar.show()
}

fun Context.showKeyboard(view: View) {
    val imm: InputMethodManager? = getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    // If the service isn't an InputMethodManager, nothing happens.
    imm?.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

fun androidx.fragment.app.FragmentActivity.startActivitySafely(intent: Intent): Boolean {
    return try {
        // Any exception, for example when no app handles the intent, is reported as non-fatal and
        // turned into false, so callers check the result rather than catching.
        startActivity(intent)
        true
    } catch (ex: Exception) {
        ErrorReporter.report(
            NonFatalException(
                "Failed to start activity: $intent",
                ex
            )
        )
        false
    }
}
