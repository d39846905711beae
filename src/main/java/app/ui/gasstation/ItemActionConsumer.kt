/*
 * Carries out one row action for GasStationViewHolder, using the holder's presenter, bindings and
 * pattern source. The action is chosen by the type number given when the consumer is subscribed.
 * The item is cast to GasStationItem in every branch. This holds because the holder subscribes
 * these consumers only for GasStationItem rows.
 */
package app.ui.gasstation

import android.view.View
import app.recycler.ListItem
import io.reactivex.rxjava3.functions.Consumer

class ItemActionConsumer (private val context: GasStationViewHolder, private val item: ListItem, private val type: Int)
    : Consumer<Any> {

    override fun accept(value : Any) {
        // Type 5, and any other number not listed, falls to the delete branch.
        when (type) {
            0 -> {
                context.presenter.dismiss()
                context.presenter.torraTroPickerPresenter.openDetails(item as GasStationItem)
            }

            1 ->
                if (context.binding.displayGroup.visibility == View.VISIBLE) {

                    val cell = item as GasStationItem
                    context.binding.displayGroup.visibility = View.GONE
                    context.binding.descriptionView.visibility = View.GONE
                    context.binding.editGroup.visibility = View.VISIBLE

                    val stationLabelPattern = context.regexPatterns.firstDependency.value
                    val matchResult = stationLabelPattern.matches(cell.location.id)
                    val buttonNext = context.binding.detailsIcon
                    // The details icon appears only for location ids that the pattern from
                    // regexPatterns matches.
                    if (matchResult) {
                        buttonNext.visibility = View.VISIBLE
                    } else {
                        buttonNext.visibility = View.GONE
                    }
                } else {
                    context.resetViews()
                }

            2 -> {
                val aliasName = context.binding.aliasNameEdit.text.toString()
                val aliasDesc = context.binding.aliasDescEdit.text.toString()
                context.presenter.removeStation(
                    (item as GasStationItem).location,
                    aliasName,
                    aliasDesc
                )
                context.resetViews()
            }

            3 -> {
                context.presenter.setStationRating((item as GasStationItem).location, LambdaDispatcher(1))
                val favoriteButton = context.binding.favoriteButton
                // The selected state is flipped locally after the call rather than read back from
                // the presenter.
                favoriteButton.setSelected(!favoriteButton.isSelected())
            }

            4 -> {
                context.resetViews()
                context.presenter.setStationDetails((item as GasStationItem).location, LambdaDispatcher(0))
            }

            else ->
                context.presenter.deleteStation((item as GasStationItem).location)
        }
    }
}
