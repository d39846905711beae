/*
 * Binds a TagItem row to the per-tag streams in TagSubjectStore, so its labels show the tag's
 * stored value and an event on the layout or title opens a picker. That event, taken through
 * q4.a_2.a, reaches ObservableSubscriber, which pushes the tag's subject value through
 * TagMapAppender into valuesByTag or dialogsByTag. setItem subscribes to those maps and hands each
 * value to NavigationCallback, which opens a picker. Picked results come back from
 * DatePickerRelays, and NavigationCallback writes them into the tag's subject, which refreshes the
 * labels. attachActivity must run before setItem because every injected field is lateinit.
 */
package app.ui

import androidx.fragment.app.FragmentActivity
import app.common.EventMapper
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.mapper.DelegatingCallback
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import javax.inject.Inject
import pl.taltaza.motolog.app.ui.common.ViewBindings2
import pl.taltaza.motolog.app.ui.common.datepicker.DatePickerRelays
import pl.taltaza.motolog.app.ui.common.datepicker.DateTagPredicate

open class DateEditViewHolder(
    val binding: RowBinding
) : BaseViewHolder(binding.root) {

    /**
     * This store is shared with ObservableSubscriber, TagMapAppender and NavigationCallback, which
     * all reach it through this field.
     */
    @Inject
    lateinit var presenter: TagSubjectStore

    @Inject
    lateinit var navigationHelper: ActivityNavigator

    @Inject
    lateinit var dateTimePickerDialogPresenter: DatePickerRelays

    @Inject
    lateinit var activity: FragmentActivity


    /**
     * An item that is not a TagItem is stored but bound to nothing. Every subscription for a
     * TagItem is tied to autoDisposeScope(). Map entries keyed by the tag are kept, so rebinding a
     * row with the same tag reuses the same streams.
     */
    override fun setItem(item: ListItem) {
        this.item = item
        if (item !is TagItem) return

        val tag = item.id

        binding.getLayout()?.isEnabled = item.enabled
        binding.getSubtitle()?.isEnabled = item.enabled
        binding.getTitle()?.isEnabled = item.enabled

        // date label
        binding.getSubtitle()?.let {
            // The subtitle shows the tag's value through DateFormatter code 1, which gives a date.
            // The title below uses code 0, which gives a time.
            ViewBindings2.bindStringSubject(
                f5.G_2(presenter.subjectFor(tag), DelegatingCallback(
                    DateFormatter(
                        presenter,
                        1
                    ), 19), 2), it, autoDisposeScope())
        }

        // time label
        binding.getTitle()?.let {
            ViewBindings2.bindStringSubject(
                f5.G_2(presenter.subjectFor(tag), DelegatingCallback(
                    DateFormatter(
                        presenter,
                        0
                    ), 13), 2), it, autoDisposeScope())
        }

        binding.getLayout()?.let {
            q4.a_2.a(it).e(autoDisposeScope()).a(ObservableSubscriber(
                this@DateEditViewHolder,
                item,
                0
            ))
        }

        binding.getTitle()?.let {
            q4.a_2.a(it).e(autoDisposeScope()).a(ObservableSubscriber(
                this@DateEditViewHolder,
                item,
                1
            ))
        }

        // open the date picker for this tag
        presenter.valuesByTag.getOrPut(tag) {
            // This runs only when the tag has no entry yet. TagMapAppender later emits into
            // whatever stream is stored here.
            s5.f()
        }
            .F(S4.a_2.a())
            .e(autoDisposeScope()).a(DelegatingCallback(
            NavigationCallback(
                this@DateEditViewHolder,
                item,
                0
            ), 20))

        // apply picked dates for this tag
        f5.G_2(
            f5.B_2(
                dateTimePickerDialogPresenter.dateEvents,
                DateTagPredicate(
                    tag,
                    0
                ),
                0
            ),
            EventMapper(6),
            2
        ).e(autoDisposeScope())
            .a(DelegatingCallback(NavigationCallback(
                this@DateEditViewHolder,
                item,
                1
            ), 21))

        // open the time picker for this tag
        presenter.dialogsByTag.getOrPut(tag) {
            s5.f()
        }
            .F(S4.a_2.a())
            .e(autoDisposeScope()).a(DelegatingCallback(
            NavigationCallback(
                this@DateEditViewHolder,
                item,
                2
            ), 22))

        // apply picked times for this tag
        dateTimePickerDialogPresenter.timeEventsFor(tag)
            .e(autoDisposeScope())
            .a(DelegatingCallback(NavigationCallback(
                this@DateEditViewHolder,
                item,
                3
            ), 23))
    }

    /**
     * Fills the lateinit fields. The component must be a UiComponent, or the cast throws
     * ClassCastException.
     */
    override fun attachActivity(component: ComponentHolder) {
        val fragmentComponent = component as UiComponent
        val activityComponent = fragmentComponent.activityComponent
        presenter = activityComponent.tagSubjectStoreProvider.get()
        navigationHelper = fragmentComponent.appComponent.activityNavigatorProvider.get()
        dateTimePickerDialogPresenter = activityComponent.datePickerRelaysProvider.get()
        activity = fragmentComponent.activityProvider.get()
    }
}
