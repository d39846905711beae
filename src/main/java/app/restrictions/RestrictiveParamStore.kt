/*
 * Holds restrictive event parameters parsed from the JSON in the app settings.
 * loadRestrictiveConfig rebuilds the entry list and the set of process-event names, and
 * findRestrictiveParam looks up a parameter in that list. Both methods return early when
 * CrashGuard marks the object as crashing. Exceptions are dropped silently, and other Throwables
 * are passed to CrashGuard.
 */
package app.restrictions

import instrument.CrashGuard
import org.json.JSONObject
import sdk.SdkConfig
import settings.AppSettings
import settings.AppSettingsManager
import settings.JsonUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

/** Restrictive event parameters read from the fetched app settings. */
public object RestrictiveParamStore {
    @JvmField
    public var enabled: Boolean = false
    @JvmField
    public val restrictiveParams: ArrayList<RestrictiveParamEntry?> = ArrayList()
    @JvmField
    public val processEventNames: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    /**
     * Returns the value of paramKey in the first entry whose eventName matches. It returns null
     * when nothing matches, when the value is not a String, or on any error.
     */
    public fun findRestrictiveParam(eventName: String?, paramKey: String?): String? {
        if (CrashGuard.isCrashing(this)) {
            return null
        }
        try {
            // The loop iterates a copy, so a clear or add in loadRestrictiveConfig during the
            // lookup does not break this iterator.
            val clone: ArrayList<RestrictiveParamEntry?> = ArrayList(restrictiveParams)
            val it = clone.iterator()
            while (it.hasNext()) {
                val entry = it.next()
                if (entry != null && eventName == entry.eventName) {
                    for (key in entry.restrictiveParam.keys) {
                        if (paramKey == key) {
                            return entry.restrictiveParam[key] as String?
                        }
                    }
                }
            }
        } catch (e: Exception) {
        } catch (th: Throwable) {
            CrashGuard.handleThrowable(th, this)
        }
        return null
    }

    public fun loadRestrictiveConfig() {
        if (CrashGuard.isCrashing(this)) {
            return
        }
        try {
            val queryAppSettings: AppSettings? = AppSettingsManager.querySettings(SdkConfig.getApplicationId(), false)
            if (queryAppSettings == null) {
                return
            }
            val eventInfo: String? = queryAppSettings.restrictiveDataJson
            // Missing settings or empty JSON return before anything is cleared, so the previously
            // loaded entries stay in use.
            if (eventInfo == null || eventInfo.length == 0) {
                return
            }
            // A parse failure here reaches the outer catch before the clears below, so the old
            // data is kept.
            val jsonObject = JSONObject(eventInfo)
            try {
                // Once cleared, an error on any later key stops the loop, and only the keys
                // handled so far remain.
                restrictiveParams.clear()
                processEventNames.clear()
                val eventInfos = jsonObject.keys()
                while (eventInfos.hasNext()) {
                    val key = eventInfos.next()
                    val eventJson: JSONObject? = jsonObject.getJSONObject(key)
                    if (eventJson != null) {
                        val opt = eventJson.optJSONObject("restrictive_param")
                        val restrictiveParam = RestrictiveParamEntry()
                        restrictiveParam.eventName = key
                        restrictiveParam.restrictiveParam = HashMap()
                        // For example,
                        // {"e1":{"restrictive_param":{"p":"v"}},"e2":{"process_event_name":true}}
                        // yields one entry for e1 and the name e2. An event without
                        // restrictive_param never gets an entry, even though one was built for it.
                        if (opt != null) {
                            restrictiveParam.restrictiveParam = JsonUtils.toStringMap(opt)
                            restrictiveParams.add(restrictiveParam)
                        }
                        if (eventJson.has("process_event_name")) {
                            processEventNames.add(key)
                        }
                    }
                }
            } catch (e: Exception) {
            } catch (th: Throwable) {
                CrashGuard.handleThrowable(th, this)
            }
        } catch (e2: Exception) {
        } catch (th2: Throwable) {
            CrashGuard.handleThrowable(th2, this)
        }
    }
}
