package app.user.identity

import admin.AdminEndpoint
import android.content.Context
import app.report.trip.ActionDispatcher
import app.report.trip.TripFilterAction2
import app.units2.TaggedCallback
import javax.inject.Inject

class UploadTokenProvider @Inject constructor(
  @JvmField val context: Context,
  @JvmField val adminEndpoint: AdminEndpoint
) {

  fun fetchUploadToken(vehicleId: String, fileId: String): d5.j_2 {
    val key = vehicleId + fileId
    // Any() is only a placeholder item that starts the chain; the key and this provider go to
    // TaggedCallback.
    val source = Q4.l_2.l(Any())
      .n(S4.a_2.a())
      .m(TaggedCallback(16, key, this))
      .n(r5.a_2.c)
    val mapper = ActionDispatcher(TripFilterAction2(1, vehicleId, this, fileId), 19)
    return d5.j_2(source, mapper, 0)
  }
}
