/*
 * Builds a three-row fill-up form on a view holder. Each row has a fuel spinner, a type spinner, a
 * tag spinner, an option spinner and several text inputs, and there is also a note field and an
 * icon spinner. attachActivity fills the collaborators from the component, then
 * onViewHolderCreated wires every view to the presenter with RxJava streams in both directions.
 * Presenter streams are moved to the main thread and written into views, while spinner selections
 * and text edits go to handler objects bound to this holder. All subscriptions but the last are
 * scoped with autoDisposable(), and the helpers at the end hold the repeated text, input, spinner
 * and layout binding patterns.
 */
package app.fuel2

import android.content.Context
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import app.adapters.IconSpinnerAdapter
import app.binding.ProfileFormBinding
import app.data.FormStore
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.di3.ActivityHolder
import app.errors.ErrorLogger
import app.form.firstRowDetail
import app.form.firstRowText
import app.form.secondRowDetail
import app.form.secondRowText
import app.form.thirdRowDetail
import app.form.thirdRowText
import app.fuel.ActivityNavigator
import app.fuel.PreferenceStore
import app.fuel.UnitFormatter
import app.logging.LogTags
import app.mapping.ValueMapper
import app.recycler.BaseViewHolder
import app.rx.distinctSelections
import app.selection.SelectionHandler
import app.views.ViewBinder
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxAdapterView
import com.jakewharton.rxbinding2.widget.RxTextView
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables
import javax.inject.Inject

/**
 * Extends BaseViewHolder with binding.root as its item view. The binding is kept as a property so
 * the wiring and helpers below can reach every row's views through it.
 */
class FillUpFragment(val binding: ProfileFormBinding) : BaseViewHolder(binding.root) {

    @Inject lateinit var context: Context
    @Inject lateinit var activityProvider: ActivityHolder
    @Inject lateinit var unitFormatter: UnitFormatter
    @Inject lateinit var presenter: FillPresenter
    @Inject lateinit var preferenceStore: PreferenceStore
    @Inject lateinit var navigator: ActivityNavigator

    /**
     * Resolves all six collaborators from the UiComponent. Context, unit formatter, preference
     * store and navigator come from its activity, the presenter from its parent, and the holder
     * directly. The cast throws ClassCastException for any other ComponentHolder, and calling this
     * again replaces all six references.
     */
    override fun attachActivity(component: ComponentHolder) {
        val c = component as UiComponent
        val act = c.activity
        context = act.context.get()
        activityProvider = c.activityHolder.get()
        unitFormatter = act.unitFormatter.get()
        presenter = c.parent.presenter.get()
        preferenceStore = act.sharedPreferenceStore.get()
        navigator = act.navigator.get()
    }

    /**
     * Wires every view in one pass, mostly in one shape: a presenter stream is mapped, moved to
     * the main thread with observeOn, scoped with autoDisposable() and subscribed with a handler
     * bound to this holder. View events travel the other way into handlers.
     */
    override fun onViewHolderCreated(parent: ViewGroup, viewType: Int) {
        val holder = activityProvider
        // Builds one LabeledValue per FuelType constant in declaration order, with the localized
        // text used for both text slots. Spinner positions therefore follow FuelType.entries
        // order.
        val fuelTypes = FuelType.entries.map {
            val text = it.textProvider(context)
            LabeledValue(it, text, text)
        }
        // The adapter is built on the holder's activity rather than on the injected context.
        val adapter = FuelTypeAdapter(holder.activity, 2131558529, fuelTypes)
        adapter.setDropDownViewResource(2131558528)

        // One fuel type spinner per row, all sharing the same adapter
        bindSpinnerGroup(
            adapter,
            presenter.settings.firstRowPreference.asObservable().distinctUntilChanged(),
            binding.firstRowIcon, binding.firstFuelSpinner, binding.firstRowTagLayout,
            binding.firstRowInputLayout, binding.firstRowPrimaryLayout, binding.firstRowSecondaryLayout,
            HolderAction(this, 14)
        )

        // Same wiring as the first row, but driven by secondRowPreference. distinctUntilChanged
        // keeps an unchanged preference from re-running the row state binder.
        bindSpinnerGroup(
            adapter,
            presenter.settings.secondRowPreference.asObservable().distinctUntilChanged(),
            binding.secondRowIcon, binding.secondFuelSpinner, binding.secondRowTagLayout,
            binding.secondRowInputLayout, binding.secondRowPrimaryLayout, binding.secondRowSecondaryLayout,
            HolderAction(this, 17)
        )

        bindSpinnerGroup(
            adapter,
            presenter.settings.thirdRowPreference.asObservable().distinctUntilChanged(),
            binding.thirdRowIcon, binding.thirdFuelSpinner, binding.thirdRowTagLayout,
            binding.thirdRowInputLayout, binding.thirdRowPrimaryLayout, binding.thirdRowSecondaryLayout,
            HolderAction(this, 23)
        )

        // Focusing any of these fields selects its whole text, so typing replaces the shown value
        // instead of inserting into it.
        binding.firstValueInput.setSelectAllOnFocus(true)
        binding.firstSecondaryInput.setSelectAllOnFocus(true)
        binding.firstPrimaryInput.setSelectAllOnFocus(true)
        binding.firstDetailInput.setSelectAllOnFocus(true)
        binding.secondValueInput.setSelectAllOnFocus(true)
        binding.secondSecondaryInput.setSelectAllOnFocus(true)
        binding.secondPrimaryInput.setSelectAllOnFocus(true)
        binding.secondDetailInput.setSelectAllOnFocus(true)
        binding.thirdValueInput.setSelectAllOnFocus(true)
        binding.thirdSecondaryInput.setSelectAllOnFocus(true)
        binding.thirdPrimaryInput.setSelectAllOnFocus(true)
        binding.thirdDetailInput.setSelectAllOnFocus(true)
        binding.noteInput.setSelectAllOnFocus(true)

        // combineLatest waits until all three streams have emitted once. After that it emits a
        // triple whenever any of them changes, and the handler runs on the main thread.
        val firstState = presenter.stateSubject.map(MapperAdapter(18, ValueMapper(29)))
        val secondState = presenter.stateSubject.map(MapperAdapter(25, StaticMapper(2)))
        val formState = presenter.formChanges().map(LambdaAdapter(StaticMapper(6), 18))
        Observables.combineLatest(firstState, secondState, formState)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderAction(this, 8), 25))

        val typeHolder = activityProvider
        // Each FillUpType constant gets its string resource as text. Spinner positions follow
        // values() order.
        val items = FillUpType.values().map {
            val text = context.getString(it.textResId)
            LabeledValue(it, text, text)
        }
        val typeAdapter = FillUpSpinnerAdapter(typeHolder.activity, 2131558529, items)
        typeAdapter.setDropDownViewResource(2131558528)
        // One adapter instance serves all three type spinners, so they show the same item list.
        binding.firstTypeSpinner.adapter = typeAdapter
        binding.secondTypeSpinner.adapter = typeAdapter
        binding.thirdTypeSpinner.adapter = typeAdapter

        // This mapped stream is subscribed twice. The first subscription handles every distinct
        // value; the firstElement one runs its handler only for the first value and then
        // completes. Each subscription subscribes to firstTypeSubject separately.
        val firstType = presenter.firstTypeSubject.distinctUntilChanged().map(SamAdapter(8, StaticMapper(7)))
        firstType.observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(11, HolderAction(this, 22)))
        firstType.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(12, HolderAction(this, 24)))

        // The second row repeats the first row's pair: one handler for every distinct value and a
        // one-time handler for the first.
        val secondType = presenter.secondTypeSubject.distinctUntilChanged().map(SamAdapter(13, StaticMapper(9)))
        secondType.observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(14, HolderAction(this, 25)))
        secondType.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(3, HolderAction(this, 15)))

        val thirdType = presenter.thirdTypeSubject.distinctUntilChanged().map(SamAdapter(4, StaticMapper(8)))
        thirdType.observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(5, HolderAction(this, 16)))
        thirdType.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(6, HolderAction(this, 18)))

        // User selections flow back from each type spinner through distinctSelections, and each
        // spinner has its own handler.
        distinctSelections(RxAdapterView.itemSelections(binding.firstTypeSpinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(7, HolderAction(this, 19)))
        distinctSelections(RxAdapterView.itemSelections(binding.secondTypeSpinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(9, HolderAction(this, 20)))
        distinctSelections(RxAdapterView.itemSelections(binding.thirdTypeSpinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(10, HolderAction(this, 21)))

        // Unlike the type spinners, each tag spinner gets its own adapter. The three tag lists
        // below come from different streams and each action is given a different adapter, so the
        // lists can differ.
        val adapterA = SecondIconSpinnerAdapter2(activityProvider.activity).apply {
            setDropDownViewResource(2131558528)
        }
        val adapterL = SecondIconSpinnerAdapter2(activityProvider.activity).apply {
            setDropDownViewResource(2131558528)
        }
        val adapterU = SecondIconSpinnerAdapter2(activityProvider.activity).apply {
            setDropDownViewResource(2131558528)
        }

        binding.firstTagSpinner.adapter = adapterA
        binding.secondTagSpinner.adapter = adapterL
        binding.thirdTagSpinner.adapter = adapterU

        // The tag lists form a chain. The first spinner's items come from tagList alone, the
        // second's from tagList plus firstTag, and the third's from tagList plus firstTag and
        // secondTag. Changing an earlier tag therefore re-emits the later lists, and each combined
        // form waits until all of its sources have emitted.
        presenter.tagList()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(TagSelectionAction(adapterA, this, 0), 28))

        Observable.combineLatest(presenter.tagList(), presenter.firstTag, TagPairCombiner())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(TagSelectionAction(adapterL, this, 2), 29))

        Observable.combineLatest(presenter.tagList(), presenter.firstTag, presenter.secondTag, TagTripleCombiner())
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(0, TagSelectionAction(adapterU, this, 3)))

        distinctSelections(RxAdapterView.itemSelections(binding.firstTagSpinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(1, TagSelectionAction(adapterA, this, 4)))
        // Unlike the other two tag spinners, this one drops the spinner's initial selection and
        // repeated positions directly, with skipInitialValue and distinctUntilChanged.
        RxAdapterView.itemSelections(binding.secondTagSpinner).skipInitialValue().distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(2, TagSelectionAction(adapterL, this, 5)))
        distinctSelections(RxAdapterView.itemSelections(binding.thirdTagSpinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(TagSelectionAction(adapterU, this, 1), 27))

        // combineRow takes the row preference, the option, a stream derived from the option, the
        // row's text and detail streams, and a projection of the value. Its result drives the
        // first row's handler.
        presenter.combineRow(
            presenter.settings.firstRowPreference.asObservable().distinctUntilChanged(),
            presenter.firstOption,
            presenter.firstOption.map(FunctionAdapter(PresenterMapper(presenter, 7), 12)),
            firstRowText(presenter),
            firstRowDetail(presenter),
            presenter.firstValue.map(FunctionAdapter(PresenterSelector(presenter, 2), 16))
        ).observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderCallback(this, 9), 13))

        // The second row's combined stream is paired with the same state mapping used for
        // firstState. Its handler gets both values and runs again when either changes.
        val firstRowState = presenter.stateSubject.map(MapperAdapter(18, ValueMapper(29)))
        val secondRow = presenter.combineRow(
            presenter.settings.secondRowPreference.asObservable().distinctUntilChanged(),
            presenter.secondOption,
            presenter.secondOption.map(TransformAdapter(PresenterSelector(presenter, 11), 4)),
            secondRowText(presenter),
            secondRowDetail(presenter),
            presenter.secondValue.map(FunctionAdapter(PresenterSelector(presenter, 1), 15))
        )
        Observables.combineLatest(firstRowState, secondRow)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderAction(this, 0), 14))

        // The third row mirrors the second, but is paired with the state mapping used for
        // secondState.
        val secondRowState = presenter.stateSubject.map(MapperAdapter(25, StaticMapper(2)))
        val thirdRow = presenter.combineRow(
            presenter.settings.thirdRowPreference.asObservable().distinctUntilChanged(),
            presenter.thirdOption,
            presenter.thirdOption.map(LambdaAdapter(PresenterMapper(presenter, 6), 0)),
            thirdRowText(presenter),
            thirdRowDetail(presenter),
            presenter.thirdValue.map(TransformAdapter(PresenterSelector(presenter, 13), 8))
        )
        Observables.combineLatest(secondRowState, thirdRow)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderAction(this, 1), 15))

        // Two more projections of stateSubject, each with its own handler. Neither stream is
        // deduplicated, so every state emission reaches its handler.
        presenter.stateSubject.map(TransformAdapter(ValueMapper(18), 5))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderAction(this, 2), 16))

        presenter.stateSubject.map(TransformAdapter(ValueMapper(19), 6))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderAction(this, 3), 17))

        // Clicks from both action views go to one handler on this holder. No observeOn is applied
        // because RxView.clicks emits on the main thread.
        Observable.merge(RxView.clicks(binding.firstActionView), RxView.clicks(binding.secondActionView))
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(this, 12))

        // For each row, the value stream is written into the value input, and edits to that input
        // go back through the row's own handler. The tag stream drives the tag layout's state. The
        // value mapping matches the one passed to combineRow.
        bindText(presenter.firstValue.map(FunctionAdapter(PresenterSelector(presenter, 2), 16)), binding.firstValueInput)
        bindInput(binding.firstValueInput, HolderAction(this, 7))
        bindLayoutState(presenter.firstTag.map(FunctionAdapter(PresenterSelector(presenter, 8), 28)), binding.firstRowTagLayout)
        bindText(presenter.secondValue.map(FunctionAdapter(PresenterSelector(presenter, 1), 15)), binding.secondValueInput)
        bindInput(binding.secondValueInput, HolderAction(this, 9))
        bindLayoutState(presenter.secondTag.map(FunctionAdapter(PresenterSelector(presenter, 0), 13)), binding.secondRowTagLayout)
        bindText(presenter.thirdValue.map(TransformAdapter(PresenterSelector(presenter, 13), 8)), binding.thirdValueInput)
        bindInput(binding.thirdValueInput, HolderAction(this, 10))
        bindLayoutState(presenter.thirdTag.map(TransformAdapter(PresenterSelector(presenter, 9), 0)), binding.thirdRowTagLayout)

        // Each option spinner is fed by a list derived from its row's tag and by the row's current
        // option.
        bindOptionSpinner(
            presenter.firstTag.map(TransformAdapter(PresenterSelector(presenter, 10), 1)),
            presenter.firstOption, binding.firstOptionSpinner, HolderAction(this, 11)
        )
        bindOptionSpinner(
            presenter.secondTag.map(MapperAdapter(27, PresenterMapper(presenter, 2))),
            presenter.secondOption, binding.secondOptionSpinner, HolderAction(this, 12)
        )
        bindOptionSpinner(
            presenter.thirdTag.map(FunctionAdapter(PresenterSelector(presenter, 6), 23)),
            presenter.thirdOption, binding.thirdOptionSpinner, HolderAction(this, 13)
        )

        // A row's primary and secondary inputs both show the same row text stream, but their edits
        // go to different handlers.
        bindInput(binding.firstPrimaryInput, HolderAction(this, 26))
        bindInput(binding.firstSecondaryInput, HolderCallback(this, 2))
        bindInput(binding.firstDetailInput, HolderCallback(this, 3))
        bindText(firstRowText(presenter), binding.firstPrimaryInput)
        bindText(firstRowText(presenter), binding.firstSecondaryInput)
        bindText(firstRowDetail(presenter), binding.firstDetailInput)
        // The option-derived stream that is also passed to combineRow drives a separate handler
        // here.
        presenter.firstOption.map(FunctionAdapter(PresenterMapper(presenter, 7), 12))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(16, HolderCallback(this, 4)))

        bindInput(binding.secondPrimaryInput, HolderCallback(this, 5))
        bindInput(binding.secondSecondaryInput, HolderCallback(this, 6))
        bindInput(binding.secondDetailInput, HolderCallback(this, 7))
        bindText(secondRowText(presenter), binding.secondPrimaryInput)
        bindText(secondRowText(presenter), binding.secondSecondaryInput)
        bindText(secondRowDetail(presenter), binding.secondDetailInput)
        presenter.secondOption.map(TransformAdapter(PresenterSelector(presenter, 11), 4))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(18, HolderCallback(this, 8)))

        bindInput(binding.thirdPrimaryInput, HolderAction(this, 27))
        bindInput(binding.thirdSecondaryInput, HolderAction(this, 28))
        bindInput(binding.thirdDetailInput, HolderCallback(this, 0))
        bindText(thirdRowText(presenter), binding.thirdPrimaryInput)
        bindText(thirdRowText(presenter), binding.thirdSecondaryInput)
        bindText(thirdRowDetail(presenter), binding.thirdDetailInput)
        presenter.thirdOption.map(LambdaAdapter(PresenterMapper(presenter, 6), 0))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(15, HolderCallback(this, 1)))

        val iconAdapter = IconSpinnerAdapter(activityProvider.activity, 2131558529, 2)
        iconAdapter.setDropDownViewResource(2131558528)
        binding.iconSpinner.adapter = iconAdapter

        // switchMap keeps only the inner stream for the latest repository emission and drops the
        // earlier one. Results are moved to the main thread before they are combined.
        val repositoryItems = presenter.formRepository().items
            .switchMap(FunctionAdapter(PresenterSelector(presenter, 3), 17))
            .observeOn(AndroidSchedulers.mainThread())
        // iconSource is turned into a Flowable with BUFFER, which holds every item while
        // downstream lags instead of dropping it. distinctUntilChanged skips repeated icons. The
        // icon list is rebuilt only after both sources have emitted.
        Flowable.combineLatest(
            repositoryItems,
            presenter.iconSource.toFlowable(BackpressureStrategy.BUFFER)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread()),
            IconListCombiner()
        ).observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(IconSelectionAction(iconAdapter, this, 0), 19))

        // Selections from the icon spinner go back through a separate action that is given the
        // same adapter.
        distinctSelections(RxAdapterView.itemSelections(binding.iconSpinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(IconSelectionAction(iconAdapter, this, 1), 20))

        // The empty subscribe only activates the touch listener. The work happens in the
        // predicate, whose result tells RxBinding whether the touch is consumed.
        RxView.touches(binding.iconSpinner, LambdaAdapter(HolderAction(this, 4), 21))
            .`as`(autoDisposable())
            .subscribe()

        // iconState is combined with the mapped repository items, and that result is combined with
        // formChanges. The handler runs only after formChanges, iconState and the items have each
        // emitted.
        val formChanges = presenter.formChanges()
        val storedItems = presenter.formRepository().items.toObservable()
            .map(FunctionAdapter(ValueMapper(14), 14))
        val iconValues = Observable.combineLatest(presenter.iconState, storedItems, PresenterCombiner(presenter, 2))
        Observables.combineLatest(formChanges, iconValues)
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(HolderAction(this, 5), 22))

        // The note input follows the same pattern as the value inputs: presenter text goes in and
        // edits come out.
        bindText(presenter.extraValue.map(FunctionAdapter(PresenterSelector(presenter, 5), 19)), binding.noteInput)
        bindInput(binding.noteInput, HolderAction(this, 6))

        // The icon label is a two-step projection of iconSource.
        bindText(
            presenter.iconSource.map(TransformAdapter(PresenterSelector(presenter, 17), 10))
                .map(FunctionAdapter(ValueMapper(17), 26)),
            binding.iconLabel
        )

        // The description comes from the repository items directly, without the switchMap used for
        // the icon list.
        bindText(
            presenter.formRepository().items.toObservable()
                .map(TransformAdapter(PresenterSelector(presenter, 15), 9)),
            binding.iconDescription
        )

        // Applied once, no auto-dispose scope
        Observable.combineLatest(
            (presenter.store as FormStore).updates.toObservable(),
            presenter.settings.displayPreference.asObservable(),
            PreferenceCombiner()
        ).firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SamAdapter(17, HolderAction(this, 29)))
    }

    // Forwards text edits of the field, without its initial value
    fun bindInput(text: EditText, onChanged: (Any?) -> Unit) {
        // No observeOn is needed because textChanges emits from the view's TextWatcher on the main
        // thread. Only edits that pass the FocusedFilter reach onChanged, wrapped in
        // FunctionConsumer.
        RxTextView.textChanges(text).skipInitialValue()
            .filter(SamAdapter(22, FocusedFilter(text, 0)))
            .`as`(autoDisposable())
            .subscribe(FunctionConsumer(0, onChanged))
    }

    /**
     * Writes each value into the view once TextChangedFilter accepts it. Stream errors go to
     * ErrorLogger rather than surfacing as OnErrorNotImplementedException through RxJava's global
     * handler.
     */
    fun bindText(values: Observable<out CharSequence>, view: TextView) {
        values.filter(SamAdapter(21, TextChangedFilter(view, 0)))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(RxTextView.text(view), ErrorLogger(LogTags.defaultTag()))
    }

    /**
     * Binds one row's fuel spinner. Every preference value updates the row's icon and four
     * layouts, but only the first value sets the spinner, so later values do not move it. User
     * selections go to onSelect.
     */
    fun bindSpinnerGroup(
        adapter: FuelTypeAdapter,
        values: Observable<*>,
        errIn: ImageView,
        spinner: Spinner,
        errOut: TextInputLayout,
        lastField: TextInputLayout,
        lastInputLay: TextInputLayout,
        lastCurrencyLay: TextInputLayout,
        onSelect: (Any?) -> Unit
    ) {
        // The adapter is set synchronously, before any subscription, so it is in place when the
        // main-thread emissions below reach the spinner.
        spinner.adapter = adapter

        values.observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(RowStateBinder(errIn, errOut, lastField, lastInputLay, lastCurrencyLay, 1), 23))

        values.firstElement()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(ViewBinder(spinner, 15), 24))

        // Selections pass through distinctSelections before SelectionHandler forwards them to
        // onSelect.
        distinctSelections(RxAdapterView.itemSelections(spinner))
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(LambdaAdapter(SelectionHandler(1, onSelect), 26))
    }

    /**
     * Keeps the spinner in step with its option list and current selection. Nothing happens until
     * both streams have emitted, and distinctUntilChanged drops a pair equal to the previous one.
     */
    fun bindOptionSpinner(options: Observable<*>, selection: Observable<*>, spinner: Spinner, onSelect: (Any?) -> Unit) {
        // Created once per call and captured by SpinnerSyncAction. It persists across this
        // spinner's emissions and is not shared with any other spinner.
        val lastState = kotlin.jvm.internal.z_2()
        Observable.combineLatest(options, selection, OptionCombiner())
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(19, SpinnerSyncAction(lastState, this, spinner, onSelect, 0)))
    }

    /**
     * Every value from the stream is applied to the layout on the main thread, with no
     * deduplication.
     */
    fun bindLayoutState(values: Observable<*>, layout: TextInputLayout) {
        values.observeOn(AndroidSchedulers.mainThread())
            .`as`(autoDisposable())
            .subscribe(SamAdapter(20, ViewBinder(layout, 16)))
    }
}
