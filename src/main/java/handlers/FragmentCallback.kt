package handlers

import androidx.fragment.app.Fragment

/** A screen's callback; kind 24 (the battery optimization screen): once the app is exempt, the screen is done and closes. */
class FragmentCallback(val fragment: Fragment, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(done: Boolean) {
        if (done) fragment.activity?.finish()
    }
}
