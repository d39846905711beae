/*
 * Ties one numeric input row of a list to the location presenter and wires two icons to Rx event
 * streams. attachActivity fills the injected fields from component providers, so it must run
 * before onViewHolderCreated reads them. Edited text is parsed into mileageStartSubject, and every
 * value that subject emits is written back as two-decimal text. Each icon gets a click stream
 * merged with an input subject, a long-click handler and a touch forwarder, all bound through
 * autoDisposeOnRecycle().
 */
package app.ui.items

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.binding.ImageInputBinding
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.init.InitDispatcher
import app.recycler.BaseViewHolder
import app.tracking.LocationServicePresenter
import app.callbacks2.CallbackHandler
import app.ui.actions.LongClickHandler
import app.overview.DispatchingCallback
import app.util.Utils
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.subjects.PublishSubject
import javax.inject.Inject
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.NumberFormatCache
import pl.taltaza.motolog.app.ui.common.ViewBindings

class LocationFieldViewHolder(val binding: ImageInputBinding) : BaseViewHolder(binding.root) {

    @Inject
    lateinit var locationServicePresenter: LocationServicePresenter

    @Inject
    lateinit var utils: Utils

    @Inject
    lateinit var decimalFormatProvider: NumberFormatCache

    @Inject
    lateinit var context: Context

    /**
     * firstInput and firstOutput serve firstImage, and the second pair serves secondImage: each
     * Input subject is merged with its icon's clicks, and each Output subject goes to that icon's
     * long-click and touch handlers.
     */
    val firstInput = PublishSubject.create<Any>()
    val firstOutput = PublishSubject.create<Any>()
    val secondInput = PublishSubject.create<Any>()
    val secondOutput = PublishSubject.create<Any>()

    /**
     * The fields are set by hand here, so reading any of them before this call throws
     * UninitializedPropertyAccessException.
     */
    override fun attachActivity(component: UiComponent) {
        val holder = component as ComponentHolder
        locationServicePresenter = holder.activityComponent.locationServicePresenterProvider.get() as LocationServicePresenter
        val appComponent = holder.appComponent
        utils = appComponent.utilsProvider.get() as Utils
        decimalFormatProvider = appComponent.decimalFormatProviderProvider.get() as NumberFormatCache
        context = appComponent.contextProvider.get() as Context
    }

    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        binding.inputLayout.hint = "${context.getString(R.string.location)} - ${context.getString(R.string.latitude).lowercase()}"

        val editText = binding.editText
        // CoordinateFormatter kind 0 parses the text with 0.0 passed as the fallback and pushes
        // the result to mileageStartSubject.
        ViewBindings.onTextChanged(
            editText,
            autoDisposeOnRecycle(),
            CoordinateFormatter(this, 0),
        )

        // FunctionAdapter.apply only invokes its target, so an emitted 12.5 comes back as its
        // two-decimal form, 12.50.
        ViewBindings.bindText(
            locationServicePresenter.mileageStartSubject.map(FunctionAdapter(CoordinateFormatter(this, 1), 1)),
            editText,
            autoDisposeOnRecycle(),
        )

        bindIconAction(binding.firstImage, firstInput, firstOutput, IconAction(0))
        bindIconAction(binding.secondImage, secondInput, secondOutput, IconAction(1))
    }

    fun bindIconAction(
        view: View,
        outputSubject: PublishSubject<Any>,
        feedbackSubject: PublishSubject<Any>,
        action: (Any?, Any?) -> Any?,
    ) {
        val clicks = RxView.clicks(view)
            .filter(DispatchingCallback(this, 28))
            .map(InitDispatcher(3))

        // Values pushed on outputSubject take the same path as icon clicks, because
        // FunctionAdapter kind 2 falls through to invoking the CallbackHandler.
        clicks.mergeWith(outputSubject)
            .`as`(autoDisposeOnRecycle())
            .subscribe(FunctionAdapter(CallbackHandler(12, this, action), 2))

        RxView.longClicks(view)
            .`as`(autoDisposeOnRecycle())
            .subscribe(LongClickHandler(this, feedbackSubject, outputSubject, 3))

        // Touches are forwarded but never consumed, so clicks still reach the view.
        RxView.touches(view, FunctionAdapter(EventForwarder(feedbackSubject, 1), 3))
            .`as`(autoDisposeOnRecycle())
            .subscribe()
    }
}
