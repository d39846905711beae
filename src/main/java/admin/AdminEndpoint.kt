package admin

import io.reactivex.Observable
import pl.taltaza.motolog.common.admin.AttachmentUploadToken
import pl.taltaza.motolog.common.network.uploadtoken.UploadTokenRequest
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's admin web API (a Retrofit interface, made by AppModule.provideAuthApi). Its calls (the
 * storage sign-in token that TripViewDispatcher and UploadTokenProvider ask for) are added with
 * their callers; AttachmentWorkScheduler only holds it.
 */
interface AdminEndpoint {
    // The server's path for this call is not known; this one is chosen here.
    @POST("admin/uploadToken")
    fun getUploadToken(@Body request: UploadTokenRequest): Observable<AttachmentUploadToken>
}
