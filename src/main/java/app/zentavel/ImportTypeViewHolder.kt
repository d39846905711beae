package app.zentavel

import android.widget.ArrayAdapter
import androidx.fragment.app.FragmentActivity
import app.binding.AutoCompleteRowBinding
import app.callbacks2.DispatchLambda
import app.changelog.setDoneActionListener
import app.data.EntryGroup
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.fuel2.LabeledValue
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import com.jakewharton.rxbinding4.view.clicks
import com.jakewharton.rxbinding4.widget.textChanges
import javax.inject.Inject

class ImportTypeViewHolder(val binding: AutoCompleteRowBinding) :
        BaseViewHolder(binding.root) {

    @Inject
    lateinit var dataFactory: ActivityHolder
    @Inject
    lateinit var importDataPresenter: FeatureSetPlanGroup
    @Inject
    lateinit var activity: FragmentActivity


    override fun bind(item: ListItem) {
        this.item = item
        with(item) {
            if (this is ImportTypeItem) {
                // One option per EntryGroup value, labelled with its localized display name.
                val options = EntryGroup.values()
                        .map {
                            val name = it.displayNameProvider(activity)
                            LabeledValue(it, name, name)
                        }
                val adapter = ArrayAdapter(activity,
                        R.layout.spinner_simple_item,
                        options)
                with(binding) {
                    autoCompleteView.setDoneActionListener()
                    with(autoCompleteView) {
                        setAdapter(adapter)
                        (entryType)?.let { type ->
                            setText(options.firstOrNull { it.value === type }?.label
                                    ?: "")
                        }
                    }
                    with(autoCompleteView)
                    {
                        // skipInitialValue keeps the preset type from being re-reported. Later
                        // changes go to DispatchLambda along with the options list.
                        textChanges()
                                .skipInitialValue()
                                .to(autoDisposeScope())
                                .subscribe(ActionDispatcher(
                                        DispatchLambda(20, options, this@ImportTypeViewHolder),
                                        2))
                        // Typing is disabled, so the choice comes only from the drop-down opened
                        // by clicking secondLayout through action 3.
                        movementMethod = null
                        keyListener = null
                        isClickable = false
                        isFocusable = false
                        isFocusableInTouchMode = false
                        isCursorVisible = false
                    }
                    secondLayout
                            .clicks()
                            .to(autoDisposeScope())
                            .subscribe(
                                    ActionDispatcher(this@ImportTypeViewHolder, 3))
                }
            }
        }
    }

    /**
     * Must run before bind, which reads the lateinit activity and would otherwise throw.
     */
    override fun attachActivity(component: ComponentHolder) {
        with(component as UiComponent) {
            dataFactory = dataFactoryHolder.get()
            importDataPresenter = parentComponent.importDataPresenter.get()
            activity = activityProvide.get()
        }
    }
}
