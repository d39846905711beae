/*
 * Runs one of several startup or worker tasks chosen by kind and returns its result. Kind 0
 * returns the cache directory of the SDK's application context. Kind 1 restores the cached access
 * token and profile, then sets up app events, auto app link logging and explicit flushing, and
 * returns null. Kind 2 returns an empty LinkedHashSet, and every other kind returns a successful
 * ListenableWorker result.
 */
package startup

import android.content.pm.PackageManager
import android.os.Bundle
import androidx.work.ListenableWorker
import app.appevents.AutoAppLinkLogger
import app.appevents.EventWorker
import app.appevents.FacebookInitializer
import app.appevents.FlushBehavior
import app.appevents.FlushManager
import com.facebook.AccessToken
import com.facebook.Profile
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Callable

class StartupCallable(private val kind: Int) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val context = FacebookSdk.applicationContext
                return context.cacheDir
            }
            1 -> {
                val accessTokenManager = DebugFlags.instance.obtain()
                val preferences = accessTokenManager.tokenCache.preferences
                // The token is read only when its key is present. A stored string that is not
                // valid JSON gives null instead of throwing.
                val accessToken = if (preferences.contains("com.facebook.AccessTokenManager.CachedAccessToken")) {
                    preferences.getString("com.facebook.AccessTokenManager.CachedAccessToken", null)
                        ?.let { jsonString ->
                            try {
                                val jsonObject = JSONObject(jsonString)
                                AccessToken.t.a(jsonObject)
                            } catch (e: JSONException) {
                                null
                            }
                        }
                } else {
                    null
                }
                if (accessToken != null) {
                    // When the token is missing or cannot be parsed, the manager is not touched.
                    accessTokenManager.saveToken(accessToken, false)
                }

                val profileManager = ProfileManager.instance.obtain()
                val profileString = profileManager.cache
                    .preferences
                    .getString("com.facebook.ProfileManager.CachedProfile", null)
                // As with the token, a missing or malformed cached profile gives null and no
                // current profile is set.
                val profile = if (profileString != null) {
                    try {
                        val jsonObject = JSONObject(profileString)
                        Profile(jsonObject)
                    } catch (e: JSONException) {
                        null
                    }
                } else {
                    null
                }
                if (profile != null) {
                    profileManager.setCurrentProfile(profile, false)
                }

                // Profile.b.a() is called only when AccessToken.t.c() is true and the profile
                // manager still has no current profile after the restore above.
                if (AccessToken.t.c() && ProfileManager.instance.obtain().currentProfile == null) {
                    Profile.b.a()
                }

                val appContext = FacebookSdk.appContext()
                val applicationId = FacebookSdk.applicationId
                // Event work goes to EventWorker's executor only when app events are enabled; a
                // null executor throws IllegalStateException.
                if (SdkChecks.isAppEventsEnabled()) {
                    val eventWorker = EventWorker(appContext, applicationId)
                    val executor = EventWorker.executor()
                        ?: throw IllegalStateException("Required value was null.")
                    executor.execute(WorkerTask(9, appContext, eventWorker))
                }
                // This whole block is skipped once CrashShield marks SdkChecks as crashing.
                // Failures inside it, except NameNotFoundException, are passed to CrashShield
                // against SdkChecks.
                if (!CrashShield.isObjectCrashing(SdkChecks::class.java)) {
                    runCatching {
                        val applicationContext = FacebookSdk.appContext()
                        val applicationInfo = applicationContext.packageManager
                            .getApplicationInfo(
                                applicationContext.packageName,
                                PackageManager.GET_META_DATA
                            )
                        val metaData = applicationInfo.metaData
                        // Auto app link logging runs only when the manifest meta-data sets
                        // AutoAppLinkEnabled to true; a missing meta-data bundle or key counts as
                        // false.
                        if (metaData?.getBoolean("com.facebook.sdk.AutoAppLinkEnabled", false) == true) {
                            val logger = AutoAppLinkLogger(applicationContext)
                            val bundle = Bundle()
                            // When no URL scheme is set, the logged bundle carries a SchemeWarning
                            // entry; otherwise the bundle is logged empty.
                            if (!SettingsUtils.hasUrlScheme()) {
                                bundle.putString(
                                    "SchemeWarning",
                                    "You haven't set the Auto App Link URL scheme: fb<YOUR APP ID> in AndroidManifest"
                                )
                            }
                            // App events are checked again here, so when they are disabled no
                            // fb_auto_applink event is logged, even with the link flag on.
                            if (SdkChecks.isAppEventsEnabled()) {
                                logger.logger.logEvent(bundle, "fb_auto_applink")
                            }
                        }
                    }.onFailure { throwable ->
                        if (throwable !is PackageManager.NameNotFoundException) {
                            CrashShield.handleThrowable(throwable, SdkChecks::class.java)
                        }
                    }
                }

                val initializerApplicationContext = FacebookSdk.appContext().applicationContext
                // A FacebookInitializer is built on the application context only to reach its
                // eventWorker, which CrashShield uses as the object it checks and reports against.
                val loggerEvents = FacebookInitializer(initializerApplicationContext).eventWorker
                if (!CrashShield.isObjectCrashing(loggerEvents)) {
                    runCatching {
                        // Flushing is set to EXPLICIT; a failure here is handed to CrashShield
                        // against loggerEvents and does not propagate.
                        FlushManager.setFlushBehavior(FlushBehavior.EXPLICIT)
                    }.onFailure { throwable ->
                        CrashShield.handleThrowable(throwable, loggerEvents)
                    }
                }
                return null
            }
            2 -> return linkedSetOf<Any?>()
            // Kinds 3, 4 and 5, and every kind not listed, all return the same success result.
            3 -> return ListenableWorker.Result.success()
            4 -> {
                return ListenableWorker.Result.success()
            }
            5 -> {
                return ListenableWorker.Result.success()
            }
            else -> {
                return ListenableWorker.Result.success()
            }
        }
    }
}
