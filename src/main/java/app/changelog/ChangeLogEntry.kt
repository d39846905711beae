package app.changelog

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One version of the change log: its version code and name, its release date and its changes. The entries ship
 * with the app as the data file change_log.txt beside this class (one line a version, fields split by '|').
 */
class ChangeLogEntry(
    val versionCode: Int,
    val versionName: String,
    val dateInMillis: Long,
    val changes: List<String>,
) {
    companion object {
        private val entries: Array<ChangeLogEntry> by lazy {
            val date = SimpleDateFormat("yyyy-MM-dd", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
            ChangeLogEntry::class.java.getResourceAsStream("change_log.txt")!!.bufferedReader().useLines { lines ->
                lines.filter { it.isNotBlank() && !it.startsWith("#") }
                    .map { it.split('|') }
                    .map { ChangeLogEntry(it[0].trim().toInt(), it[1].trim(), date.parse(it[2].trim())!!.time, it.drop(3).map(String::trim)) }
                    .toList().toTypedArray()
            }
        }

        /** The versions, newest first, as the data file lists them. */
        @JvmStatic
        fun values(): Array<ChangeLogEntry> = entries

        /** The version with the highest version code. */
        @JvmStatic
        val newestChangeEntry: ChangeLogEntry
            get() = entries.maxByOrNull { it.versionCode }!!
    }
}
