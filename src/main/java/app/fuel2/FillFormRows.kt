package app.fuel2

import app.recycler.BaseViewHolder
import com.uber.autodispose.AutoDisposeConverter

// The fill form's rows' handlers under the names the holders use (the handler classes stand in the tree under
// other names): EditViewHolder's observers are SeekBarListener, its icon clicks QuickFillListener.
typealias EditHolderObserver = SeekBarListener
typealias EditHolderClickConsumer = QuickFillListener
// FuelPickerViewHolder's: its buttons' ActionListener, its texts' ViewUpdater.
typealias PickerClickHandler = ActionListener
typealias PickerUpdateHandler = ViewUpdater

/** The scope the fill form's rows end their subscriptions in: the list's end. */
fun <T> BaseViewHolder.autoDisposeConverter(): AutoDisposeConverter<T> = autoDisposeOnRecycle()
