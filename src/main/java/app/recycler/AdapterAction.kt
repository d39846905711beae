package app.recycler

/**
 * What the adapter does on its own create (kind 0) and destroy (kind 1) signals: show the items
 * again, or end the holders' subscriptions.
 */
class AdapterAction(val adapter: BaseListAdapter, val kind: Int) : (Any?) -> Unit {
    override fun invoke(signal: Any?) {
        when (kind) {
            0 -> adapter.applyDiff()
            else -> adapter.scopeSubject.onNext(Unit)
        }
    }
}
