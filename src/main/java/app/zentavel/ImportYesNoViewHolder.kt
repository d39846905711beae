/*
 * Binds a yes/no question row to a spinner whose choice is kept in the import presenter's
 * confirmationStatuses map, keyed by the question text. Spinner picks go into that entry's
 * subject, and the subject's current value moves the spinner. Both subscriptions are tied to
 * autoDisposeScope.
 */
package app.zentavel

import app.di3.ActivityHolder
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel2.LabeledValue
import app.zentavel.ImportYesNoBinding as ButtonGroupBinding
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.zentavel.LabeledValueSpinnerAdapter as PickerAdapter
import com.jakewharton.rxbinding2.widget.RxAdapterView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.subjects.BehaviorSubject
import pl.taltaza.motolog.app.R
import javax.inject.Inject

class ImportYesNoViewHolder(private val binding: ButtonGroupBinding)
    : BaseViewHolder(binding.root) {
    @Inject
    lateinit var activityProvider: ActivityHolder

    @Inject
    lateinit var importDataPresenter: ImportPresenter

    override fun setItem(item: ListItem) {
        this.item = item
        val data = item as? ImportYesNoItem ?: return

        binding.payload.text = data.yesNoText

        // Boolean adapter.

        val adapterYesNoValues = yesNoValues.map {
            // Each entry shows the localized yes or no text as both labels.
            val valueString =
                if (it) {
                    activityProvider.activity.getString(R.string.string_yes)
                } else {
                    activityProvider.activity.getString(R.string.string_no)
                }
            LabeledValue(it, valueString, valueString)
        }

        val adapterYesNo = PickerAdapter(
            activityProvider.activity,
            R.layout.item_spinner,
            adapterYesNoValues)
        adapterYesNo.setDropDownViewResource(R.layout.item_spinner_dropdown)

        binding.secondLayout.adapter = adapterYesNo

        // There is no skipInitialValue here, so the current position is reported on subscribe. On
        // a first bind the map has no entry for this text yet, and ?. skips the push.
        RxAdapterView.itemSelections(binding.secondLayout)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposeScope())
            .subscribe { position ->
                adapterYesNo.getItem(position)?.let {
                    (importDataPresenter as ImportViewModel).confirmationStatuses[data.yesNoText]
                        ?.onNext(it.value!!)
                }
            }

        (importDataPresenter as ImportViewModel).confirmationStatuses
            .getOrPut(data.yesNoText) { BehaviorSubject.createDefault(true) }
            .distinctUntilChanged()
            .`as`(autoDisposeScope())
            .subscribe(::onYesNoElementSelected)
    }

    /**
     * getOrPut above creates a subject starting at true for a new text, so a fresh question starts
     * at yes, and rows with equal texts share one status. The BehaviorSubject replays its latest
     * value on subscribe. Example: false gives indexOf 1, and since both booleans are present the
     * index is never -1.
     */
    private fun onYesNoElementSelected(flag: Boolean) {
        binding.secondLayout.setSelection(yesNoValues.indexOf(flag))
    }

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).also {
            activityProvider = it.activityHolderProvider.get()
            importDataPresenter = it.importComponent.importDataPresenterProvider.get()
        }
    }

    companion object {
        /**
         * This order fixes the spinner positions: true at 0, false at 1.
         */
        val yesNoValues = arrayOf(true, false)
    }
}
