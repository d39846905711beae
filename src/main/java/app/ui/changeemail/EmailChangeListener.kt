package app.ui.changeemail

import pl.taltaza.motolog.app.ui.changeemailaddress.ChangeEmailAddressFragment

/**
 * Type 0 sets the user provider flag and hands the activity to the navigation helper;
 * any other type closes the activity.
 */
class EmailChangeListener(val owner: ChangeEmailAddressFragment, val type: Int) : (Unit) -> Unit {
    override fun invoke(p1: Unit) {
        when (type) {
            0 -> {
                // Set before signOut2 runs, so the flag is already updated when the helper gets
                // the activity.
                owner.userStore.signedIn = true
                owner.analytics.signOut2(owner.activity)
            }

            else -> {
                // Does nothing when the fragment has no activity.
                owner.activity?.finish()
            }
        }
    }
}
