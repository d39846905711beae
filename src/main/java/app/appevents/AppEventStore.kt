/*
 * Merges incoming key/value pairs into the history cache held by TripEventHandler, where each key
 * maps to a comma-joined list of recent distinct values. It then serializes the whole cache and
 * passes it to a background executor as a PrimaryMapper task. Each value is trimmed, normalized
 * for its key and cleaned before it is compared or stored. CrashHandler can skip the call entirely
 * and receives any thrown error, so failures never reach the caller.
 */
package app.appevents

import crash.CrashHandler
import startup.FacebookSdk
import util.SettingsUtils

object AppEventStore {
    @JvmStatic
    fun storeEvents(map: HashMap<String, String>) {
        if (CrashHandler.isObjectCrashing(TripEventHandler::class.java)) {
            return
        }
        try {

            if (!TripEventHandler.initialized.get()) {
                TripEventHandler.ensureInitialized()
            }

            val historyMap = TripEventHandler.cache

            for ((key, value) in map) {
                // Trims every character at or below a space, which covers ASCII control characters
                // as well as spaces.
                val historyString = value.trim { it <= ' ' }
                val string = TripEventHandler.normalize(key, historyString)
                val cleanedValue = SettingsUtils.cleanValue(string)
                if (!historyMap.containsKey(key)) {
                    historyMap[key] = cleanedValue
                } else {
                    val currentHistory = historyMap[key]?.split(",")?.toTypedArray() ?: emptyArray()
                    val currentHistorySet = LinkedHashSet(listOf(*currentHistory))
                    if (currentHistorySet.contains(cleanedValue)) {
                        continue
                    }
                    // Keeps at most five values per key, dropping the oldest one
                    val newUserData = StringBuilder()
                    if (currentHistory.isEmpty()) {
                        newUserData.append(cleanedValue)
                    } else if (currentHistory.size >= 5) {
                        // Only indices 1 to 4 are copied, so with history a,b,c,d,e and new value
                        // f the result is b,c,d,e,f. A history longer than five is cut back to
                        // five the same way.
                        var i = 1
                        while (i < 5) {
                            newUserData.append(currentHistory[i])
                            newUserData.append(",")
                            i++
                        }
                        newUserData.append(cleanedValue)
                        currentHistorySet.remove(currentHistory[0])
                    } else {
                        newUserData.append(historyMap[key])
                        newUserData.append(",").append(cleanedValue)
                    }
                    historyMap[key] = newUserData.toString()
                }
            }

            val userToStore = SettingsUtils.serialize(historyMap)

            if (CrashHandler.isObjectCrashing(TripEventHandler)) {
                return
            }
            try {
                FacebookSdk.getExecutor().execute(PrimaryMapper(userToStore, 0))
            } catch (e: Throwable) {
                CrashHandler.handleThrowable(e, TripEventHandler)
            }
        } catch (e: Throwable) {
            CrashHandler.handleThrowable(e, TripEventHandler::class.java)
        }
    }
}
