/*
 * Binds the manufacture-year input row to VehicleEditPresenter's yearSubject. The hint comes from
 * the localized year unit name. The field is bound with a TextChangeCallback and to the subject,
 * and both are disposed on recycling. attachActivity must inject presenter and locale before
 * onViewHolderCreated reads them.
 */
package app.ui.form

import app.di2.ComponentHolder
import android.view.ViewGroup
import app.binding.InputFieldBinding
import app.changelog.capitalizeFirst
import app.changelog.getTimeUnitName
import app.changelog.setDoneActionListener
import app.di2.ActivityComponent
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import screen.TextChangeCallback
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import java.util.Locale
import javax.inject.Inject

class YearViewHolder(
    val binding: InputFieldBinding
) : BaseViewHolder(binding.rootLayout) {

    @Inject lateinit var presenter: FormPresenter
    @Inject lateinit var locale: Locale

    override fun attachActivity(component: ComponentHolder) {
        (component as UiComponent).inject(this)
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val binding = binding
        binding.editText.setDoneActionListener()
        binding.inputLayout.apply {
            // The unit name is lowercased and then given a capital first letter, both with the
            // injected locale. The optional-year text is appended in brackets.
            hint = itemView.context.getTimeUnitName("YEAR").lowercase(locale)
                    .capitalizeFirst(locale) + " (" + itemView.context.getString(R.string.manufacture_year_optional) + ")"
        }
        binding.editText.bindEditText(autoDisposeOnRecycle(), TextChangeCallback(this, 17))

        bindStringSubject(
                (presenter as VehicleEditPresenter).yearSubject,
                binding.editText, autoDisposeOnRecycle()
        )
    }
}
