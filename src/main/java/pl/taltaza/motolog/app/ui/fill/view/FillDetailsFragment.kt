/*
 * Shows one fill's details in a grid list and lets the user edit or delete it from the toolbar.
 * The fill id comes from the fragment arguments and is pushed once into the presenter's
 * fillIdSubject. The presenter also gets this fragment as its view callback and serves as the
 * lifecycle observer. onViewCreated creates the adapter that onResume reads. On resume, the
 * presenter's selectable mode flows into the adapter, and adapter clicks and long presses flow
 * back to the presenter.
 */
package pl.taltaza.motolog.app.ui.fill.view

import app.lifecycle.ResumeListener
import app.fuel.ActivityNavigator
import app.fuel.UnitFormatter
import app.task2.FiveViewBinding
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.ui.fill.FillPresenterBase
import app.ui.fill.FillDetailsView
import app.ui.fill.FillViewCallback
import app.callbacks2.AttachmentActions
import app.callbacks2.AttachmentViewModel
import app.ui.fill.FillPresenter
import app.analytics2.FirebaseAnalyticsTracker
import app.di2.ComponentHolder
import app.di2.UiComponent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import app.recycler.ItemAdapter
import com.google.android.material.appbar.AppBarLayout
import app.changelog.SpanConfig
import app.changelog.createGridLayoutManager
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.LifecycleObserverFragment

class FillDetailsFragment : LifecycleObserverFragment(), FillDetailsView {
    override fun getLifecycleObserver(): ResumeListener = presenter

    @Inject
    lateinit var presenter: FillPresenterBase

    @Inject
    lateinit var navigator: ActivityNavigator

    @Inject
    lateinit var appContext: Context

    @Inject
    lateinit var tracker: FirebaseAnalyticsTracker

    @Inject
    lateinit var formatter: UnitFormatter

    lateinit var binding: FiveViewBinding
    var actionMode: ActionMode? = null
    lateinit var adapter: ItemAdapter

    /**
     * Injection happens only when the component is a ComponentHolder. Otherwise the lateinit
     * fields stay unset, and their first read throws UninitializedPropertyAccessException.
     */
    override fun inject(baseActivityComponent: MotoActivityComponent) {
        (baseActivityComponent as? ComponentHolder)?.let {
            // The graph fills the @Inject fields (and injectedContext) of this fragment.
            baseActivityComponent.inject(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is cast to CoordinatorLayout, so the cast throws ClassCastException if the
        // layout's root is any other view.
        binding = FiveViewBinding.inflate(this.layoutInflater)
        return binding.root as CoordinatorLayout
    }

    override fun onResume() {
        super.onResume()

        // The adapter used here was created in onViewCreated, which always runs before onResume in
        // the fragment lifecycle.
        presenter.selectableMode.bindToLifecycle()
            .subscribe { adapter.selectableMode = it }

        adapter.itemClickRelay.bindToLifecycle()
            .subscribe { presenter.onClick(it) }

        // A tapped attachment opens the viewer; a selection of attachments starts the action mode, an empty one ends it.
        (presenter as AttachmentActions).deletedItems.bindToLifecycle()
            .subscribe { FillViewCallback(this, 0)(it) }
        // itemClickRelay carries sets of ids, as the long-press branch below shows. Each set maps
        // to true when it has at least one id, for example {id} gives true and an empty set gives
        // false.
        adapter.itemClickRelay.map { it.isNotEmpty() }.bindToLifecycle()
            .subscribe { FillViewCallback(this, 1)(it) }
        // A tapped attachment tile asks its viewer, a long-pressed one is selected (as the bill form's tiles).
        adapter.itemLongClickRelay.bindToLifecycle().subscribe { (kind, id) ->
            if (kind == 0) ((presenter as FillPresenter).attachmentItemPresenter as AttachmentViewModel).openAttachment(id)
            else adapter.itemClickRelay.accept(setOf(id))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (binding.appBar as AppBarLayout).outlineProvider = null
        val fillId = this.arguments?.getString(FillDetailsFragment.Companion.FILL_ID_ARG) ?: ""
        val fillPresenter = presenter
        // The view callback is set before the fill id is pushed, so whatever the presenter does on
        // the first id can already reach this view.
        fillPresenter.viewCallback = this
        // The fill id is only set once, so a recreated view keeps the current one
        val fillIdSubject = fillPresenter.fillIdSubject
        if (!fillIdSubject.hasValue()) {
            fillIdSubject.onNext(fillId)
        }

        val baseActivity = this.activity as BaseActivity
        val baseActivityComponent = baseActivity.componentOnCreate as ComponentHolder
        // A new adapter is built on each view creation, using the activity's component, so it
        // never outlives the view it serves.
        adapter = ItemAdapter(baseActivityComponent, 0)

        (binding.rvList as RecyclerView).adapter = adapter
        (binding.rvList as RecyclerView).layoutManager = adapter.createGridLayoutManager(
            requireContext(),
            listOf(
                SpanConfig(1, *intArrayOf(2131558437)),
                SpanConfig(3, *intArrayOf(2131558729)),
                SpanConfig(4, *intArrayOf(2131558731))
            ),
            4,
            null
        )

        // The non-null assertion throws if the inflated layout has no view with the toolbar id.
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)!!
        toolbar.setTitle(R.string.fill_details_toolbar_title)
        // Back goes through the dispatcher, so any registered back callbacks run before the
        // default handling.
        toolbar.setNavigationOnClickListener {
            requireActivity().onBackPressedDispatcher.onBackPressed()
        }

        toolbar.inflateMenu(R.menu.not_selectable_toolbar)
        // Returning true marks the edit and delete items as handled. Any other item returns false
        // and is left to other handlers.
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_edit_item -> {
                    presenter.onEditClick()
                    true
                }
                R.id.action_delete_item -> {
                    presenter.onDeleteClick()
                    true
                }
                else -> false
            }
        }
    }

    companion object {
        const val FILL_ID_ARG: String = "FILL_ID_ARG"

        /**
         * The id travels in the arguments Bundle because the system recreates fragments with the
         * no-argument constructor and restores only their arguments.
         */
        fun newInstance(fillId: String): FillDetailsFragment {
            val fragment = FillDetailsFragment()
            val args = Bundle()

            args.putString(FILL_ID_ARG, fillId)

            fragment.arguments = args

            return fragment
        }
    }
}
