package trip.edit.ui

import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.content.Intent
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.TextView
import app.di2.ComponentHolder
import app.di2.UiComponent
import app.fuel.ActivityNavigator
import app.ui.DateFormatter
import app.ui.TagSubjectStore
import app.recycler.BaseViewHolder
import app.recycler.ListItem
import app.tags.VehicleTagRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.view.RxView
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import modeledit.IdentifiedItemImpl
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.trip.edit.TripTagListActivity
import pl.taltaza.motolog.common.model.gasstation.TorraTro
import pl.taltaza.motolog.common.model.tag.Tag
import java.util.Calendar

/**
 * A row of the trip form that the other row holders don't bind: the title row, a location row's
 * place name (typed) and date (the presenter's timestamp of the row's tag; a tap opens the date picker),
 * the distance row (typed in, it is an entered bound) and the tags rows; separators show nothing. A location's odometer reading is
 * [LocationTagViewHolder]'s row.
 */
class TripEditRowHolder(view: View) : BaseViewHolder(view) {

    private lateinit var presenter: TripEditPresenter
    private val place: EditText = view.findViewById(R.id.trip_form_place)!!
    private val value: EditText = view.findViewById(R.id.trip_form_value)!!
    private val date: TextView = view.findViewById(R.id.trip_form_date)!!
    private val tag: AutoCompleteTextView = view.findViewById(R.id.trip_form_tag)!!
    private val tagList: View = view.findViewById(R.id.trip_form_tag_list)!!
    private val bindings = CompositeDisposable()
    private lateinit var component: UiComponent

    override fun attachActivity(component: ComponentHolder) {
        this.component = component as UiComponent
        presenter = (component as UiComponent).get(TripEditPresenterBase::class.java) as TripEditPresenter
    }

    override fun setItem(item: ListItem) {
        super.setItem(item)
        bindings.clear()
        val subject: BehaviorSubject<String>? = when (item) {
            is ItemImpl -> item.value
            is CalculatedStat -> item.value
            else -> null
        }
        value.visibility = if (subject != null) View.VISIBLE else View.GONE
        value.setHint(if (item is ItemImpl) R.string.title else R.string.distance)
        value.inputType = if (item is ItemImpl) InputType.TYPE_CLASS_TEXT else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
        if (subject != null) bind(value, subject)
        // the distance typed makes it an entered bound (TripEditFieldHandler, mode 0)
        if (item is CalculatedStat) bindings.add(RxView.focusChanges(value).subscribe { if (it) presenter.selectMileageRange(MileageBound.DISTANCE) })
        // a tag row shows the tag's name (the tag pickers are lost: tags are kept as the trip has them).
        val tagName = (item as? IdentifiedItemImpl)?.id()?.takeUnless { it in listOf("sepTitle", "sepDistance", "sepTag", "tags") }
        place.visibility = if (item is TagItem || tagName != null) View.VISIBLE else View.GONE
        place.isEnabled = tagName == null
        if (tagName != null) place.setText(tagName)
        bindTags(item is IdentifiedItemImpl && item.id() == "tags")
        date.visibility = if (item is TagItem) View.VISIBLE else View.GONE
        if (item is TagItem) {
            bindDate(item.value)
            val location = presenter.locationSubjectFor(item.value)
            place.setText(location.value?.name.orEmpty())
            // a place picked on the form's map shows in its row
            bindings.add(location.subscribe { picked -> if (place.text.toString() != picked.name) place.setText(picked.name) })
            // the row whose place is being edited takes the place picked on the form's map
            bindings.add(RxView.focusChanges(place).filter { it }.subscribe { presenter.torraTroPicked = item.value })
            bindings.add(RxTextView.textChanges(place).skipInitialValue().subscribe { name ->
                location.onNext((location.value ?: TorraTro()).copy(name = name.toString()))
            })
        }
    }

    /**
     * The tags row offers the vehicle's trip tags that the tag list keeps switched on; a picked one joins the trip.
     * Its button opens the tag list (TripTagListActivity), as the tag row launchers do.
     */
    private fun bindTags(tagsRow: Boolean) {
        tag.visibility = if (tagsRow) View.VISIBLE else View.GONE
        tagList.visibility = tag.visibility
        if (!tagsRow) return
        val tagStore = component.get(VehicleTagRepository::class.java) as VehicleTagRepository
        bindings.add(tagStore.observeTags("vehicle_trip_tag") { t -> (t as Tag).isEnabled }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { list -> tag.setAdapter(ArrayAdapter(itemView.context, android.R.layout.simple_dropdown_item_1line, (list as List<Tag>).map { it.name }.sorted())) })
        // the picked name is in the field when the pick is reported
        tag.setOnItemClickListener { _, _, _, _ ->
            presenter.putTag(Tag(tag.text.toString(), true))
            tag.setText("")
        }
        tagList.setOnClickListener { itemView.context.startActivity(Intent(itemView.context, TripTagListActivity::class.java)) }
    }

    /** The field shows the subject's text, and typed text goes back to it. */
    private fun bind(field: EditText, subject: BehaviorSubject<String>) {
        bindings.add(subject.subscribe { text -> if (field.text.toString() != text) field.setText(text) })
        bindings.add(RxTextView.textChanges(field).skipInitialValue().subscribe { text -> subject.onNext(text.toString()) })
    }

    /** The row's date shows the tag's timestamp; a picked day keeps the time of day the timestamp had. */
    private fun bindDate(tag: String) {
        val timestamp = presenter.timestampSubject(tag)
        val formatter = DateFormatter(component.get(TagSubjectStore::class.java) as TagSubjectStore, 1)
        date.text = formatter(0L).toString()
        bindings.add(timestamp.subscribe { date.text = formatter(it).toString() })
        date.setOnClickListener { ActivityNavigator.showDatePicker(component.activityProvider.get(), timestamp.value ?: System.currentTimeMillis(), tag) }
        bindings.add(presenter.datePicker.dateEventsFor(tag).subscribe { day ->
            val time = Calendar.getInstance().apply { timeInMillis = timestamp.value ?: System.currentTimeMillis() }
            timestamp.onNext(Calendar.getInstance().apply {
                timeInMillis = day; set(Calendar.HOUR_OF_DAY, time.get(Calendar.HOUR_OF_DAY)); set(Calendar.MINUTE, time.get(Calendar.MINUTE))
            }.timeInMillis)
        })
    }

    companion object {
        /** The factory the trip form's rows hand to the adapter. */
        val rowFactory = { parent: ViewGroup ->
            TripEditRowHolder(LayoutInflater.from(parent.context).inflate(R.layout.trip_edit_form_row, parent, false))
        }
    }
}
