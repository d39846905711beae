/*
 * On every item it receives, opens the billing screen through the owner's navigation helper; both
 * kind branches make the same call.
 */
package app.bill.edit

import io.reactivex.functions.Consumer

class NavigationConsumer(private val owner: DetailsController, private val kind: Int) : Consumer<Any> {
    override fun accept(t: Any) {
        when (kind) {
            0 -> {
                    owner.navigationHelper.openMotoBilling(owner.activity)
            }
            else -> {
                owner.navigationHelper.openMotoBilling(owner.activity)
            }
        }
    }
}
