package app.user.identity

import admin.AdminEndpoint
import android.content.Context
import attachmentstorage.AttachmentRequest
import com.google.firebase.storage.FirebaseStorage
import io.reactivex.Maybe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import pl.taltaza.motolog.common.network.uploadtoken.UploadTokenRequest

class UploadTokenProvider @Inject constructor(
  @JvmField val context: Context,
  @JvmField val adminEndpoint: AdminEndpoint
) {

  fun fetchUploadToken(vehicleId: String, fileId: String): Maybe<AttachmentRequest> {
    // Any() is only a placeholder item that starts the chain. The original picked a Firebase app
    // named vehicleId + fileId and signed it in with the token; the Storage stand-in keeps one
    // local storage and has no custom-token sign-in, so the chain uses that single instance.
    val source = Maybe.just(Any())
      .observeOn(AndroidSchedulers.mainThread())
      .map { FirebaseStorage.getInstance() }
      .observeOn(Schedulers.io())
    // The upload token is requested for the vehicle and file; its remaining storage is widened to
    // Long for the byte comparisons made against file lengths.
    return source.flatMap { storage ->
      adminEndpoint.getUploadToken(UploadTokenRequest(vehicleId, fileId))
        .firstElement()
        .map { token -> AttachmentRequest(storage, token.storageLeftInBytes.toLong()) }
    }
  }
}
