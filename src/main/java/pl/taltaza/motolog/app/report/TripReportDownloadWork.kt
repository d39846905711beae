/*
 * WorkManager RxWorker that downloads a trip report. createWork pulls its dependencies from the
 * app and account components, reads a JSON TripReportConfig and a target URI from the input data,
 * and passes both to ReportDownloader. The result is success when startDownload's Single succeeds.
 * It is failure on missing input, unparsable JSON or a download error. onStopped cancels any
 * notification under notificationId.
 */
package pl.taltaza.motolog.app.report

import android.app.NotificationManager
import android.content.Context
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import app.analytics2.FirebaseAnalyticsTracker
import app.fuel.ActivityNavigator
import app.hash.Fnv1Hash
import app.report.download.ReportDownloader
import app.di.factory.TripReportRepository
import io.reactivex.Single
import java.util.UUID
import javax.inject.Inject
import com.google.gson.Gson
import pl.taltaza.motolog.app.MotoApplication
import pl.taltaza.motolog.common.model.report.TripReportConfig

class TripReportDownloadWork(context: Context, params: WorkerParameters) : RxWorker(context, params) {
    @Inject
    lateinit var gson: Gson

    @Inject
    lateinit var tripReportRepository: TripReportRepository

    @Inject
    lateinit var eventLogger: ActivityNavigator

    @Inject
    lateinit var settings: FirebaseAnalyticsTracker

    @Inject
    lateinit var context: Context

    @Inject
    lateinit var tripReportDownloader: ReportDownloader

    private var notificationManager: NotificationManager? = null

    /**
     * A random int for each worker instance; onStopped cancels the notification under this id.
     */
    private val notificationId: Int = UUID.randomUUID().hashCode()

    override fun createWork(): Single<ListenableWorker.Result> {
        inputData.readTargetUri()
        val component = applicationContext as MotoApplication
        val accountProvidedComponent = component.getMotoAccountComponent()
        val appComponent = accountProvidedComponent.appComponent
        gson = appComponent.jsonConverterProvider.get()
        tripReportRepository = accountProvidedComponent.provider(TripReportRepository::class.java).get()
        eventLogger = appComponent.activityNavigatorProvider.get() as ActivityNavigator
        settings = accountProvidedComponent.analyticsProvider.get()
        context = appComponent.contextProvider.get()
        tripReportDownloader = accountProvidedComponent.provider(ReportDownloader::class.java).get()
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val configString = inputData.getString("TRIP_REPORT_CONFIG_JSON_KEY")
        val uri = inputData.getString("TARGET_URI_KEY")
        // Both keys must be present and non-empty; otherwise the worker fails without parsing
        // anything.
        return if (!(configString.isNullOrEmpty() || uri.isNullOrEmpty())) {
            val bundle: TripReportConfig? = try {
                gson.fromJson(configString, TripReportConfig::class.java)
            } catch (e: Exception) {
                // A parse error returns failure from createWork directly and skips the download.
                return Single.just(ListenableWorker.Result.failure())
            }
            // onErrorReturn turns any download error into a failure result instead of an error
            // signal.
            tripReportDownloader.startDownload(bundle!!, uri)
                .map { ListenableWorker.Result.success() }
                .onErrorReturn { ListenableWorker.Result.failure() }
        } else {
            Single.just(ListenableWorker.Result.failure())
        }
    }

    /**
     * After the worker is stopped, its notification is removed if the manager was set up.
     */
    override fun onStopped() {
        super.onStopped()

        notificationManager?.cancel(notificationId)
    }

    companion object {
        /**
         * Returns Fnv1Hash.fnv1a64 of the TARGET_URI_KEY value as a string, or a random UUID
         * string when that key is missing.
         */
        fun Data.readTargetUri(): String {
            return getString("TARGET_URI_KEY")?.let { Fnv1Hash.fnv1a64(it).toString() } ?: UUID.randomUUID().toString()
        }
    }
}
