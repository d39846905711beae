/*
 * Binds one EditText row to the fill-edit presenter: text from commentSubject is shown in the
 * field, and each edit is pushed to noteSubject.
 */
package app.fuel2

import android.view.ViewGroup
import android.widget.EditText
import androidx.constraintlayout.widget.ConstraintLayout
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.recycler.BaseViewHolder
import app.ui.bind.MultiTypeHolder
import pl.taltaza.motolog.app.ui.common.bindEditText
import pl.taltaza.motolog.app.ui.common.bindStringSubject
import pl.taltaza.motolog.app.ui.fill.edit.FillEditPresenter
import javax.inject.Inject

/**
 * Construction throws ClassCastException unless the binding's root is a ConstraintLayout;
 * onViewHolderCreated likewise needs first to be an EditText.
 */
internal class InputViewHolder(private val binding: MultiTypeHolder) : BaseViewHolder(binding.root as ConstraintLayout) {

    @Inject
    lateinit var presenter: FillEditPresenter
    /**
     * Must run before onViewHolderCreated, which reads the lateinit presenter.
     */
    override fun attachActivity(component: ComponentHolder) {
        presenter = (component as UiComponent).fillComponent.presenterProvider.get()
    }

    override fun onViewHolderCreated(viewGroup: ViewGroup, viewType: Int) {
        presenter.commentSubject.bindStringSubject(binding.first as EditText, autoDisposeOnRecycle())
        // the note typed goes to the presenter (kind 14 of the merged app.consumers.LambdaDispatcher)
        (binding.first as EditText).bindEditText(autoDisposeOnRecycle()) { presenter.noteSubject.onNext(it) }
    }

}
