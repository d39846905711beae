/*
 * For every kind, each accepted value passes a new Any to the presenter's sleepEvents, and the
 * accepted value itself is ignored.
 */
package app.ui.items

class LocationRefreshCallback(val owner: LocationStatusViewHolder,
                              val kind: Int) : W4.e<Any> {
    override fun accept(t: Any) {
        when(kind) {
            0 -> owner.locationServicePresenter.sleepEvents.d(Any())
            else -> owner.locationServicePresenter.sleepEvents.d(Any())
        }
    }
}
