/*
 * Shows the revenue tag list under a toolbar that has a clear action. inject takes the context and
 * the revenue tag presenter, which also serves as the fragment's lifecycle observer. On resume the
 * fragment observes the presenter's combined tag stream and scrolls to the top whenever the
 * presenter reports a clear. The toolbar's clear item calls clearTags on the same presenter.
 */
package app.bill.edit

import android.os.Bundle
import android.view.View
import app.di2.UiComponent
import app.lifecycle.ResumeListener
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import javax.inject.Inject

class TagListFragment : ToolbarBindingFragment() {

	@Inject
	lateinit var presenter: ScheduleObserver

	/**
	 * Both casts throw unless the component is a MotoActivityComponent that also implements
	 * UiComponent.
	 */
	override fun inject(component: Any?) {
		val ui = component as MotoActivityComponent as UiComponent
		injectedContext = ui.appComponent.contextProvider.get()

		presenter = ui.screenComponent.revenueTagPresenterProvider.get()
	}

	override fun getLifecycleObserver(): ResumeListener {
		return presenter
	}

	/**
	 * Both casts require the presenter to be a TagPresenterBase, and each resume adds a new
	 * observation and a new subscription.
	 */
	override fun onResume() {
		super.onResume()

		observe((presenter as TagPresenterBase).tagsFlowable)
		val clearEvents = (presenter as TagPresenterBase).clearSubject
		val subscription = subscribe(clearEvents)
		val listener = ToolbarMenuListener(this)
		subscription.subscribe(listener)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// The toolbar is nullable, so a layout without one skips the menu, the listener and the
		// title.
		binding.toolbar?.inflateMenu(R.menu.menu_tag_list)

		binding.toolbar?.setOnMenuItemClickListener(ToolbarMenuListener(this))
		binding.toolbar?.setTitle(R.string.tags)
	}

	companion object
}
