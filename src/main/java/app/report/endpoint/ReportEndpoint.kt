package app.report.endpoint

import io.reactivex.Single
import okhttp3.ResponseBody
import pl.taltaza.motolog.common.model.report.TripReportConfig
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

/**
 * The backend's trip report API (a Retrofit interface, made by AppModule.provideReportApi). Its
 * download call is the one ReportDownloader makes: the report built from the config, as a file body.
 */
interface ReportEndpoint {
    // The path is not in the decompiled code; this one is chosen here.
    @Streaming
    @POST("report/trip")
    fun download(@Body config: TripReportConfig?): Single<ResponseBody>
}
