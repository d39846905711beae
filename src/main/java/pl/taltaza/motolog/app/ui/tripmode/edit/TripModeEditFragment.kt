package pl.taltaza.motolog.app.ui.tripmode.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.ui.bind.MultiTypeHolder
import javax.inject.Inject
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.common.model.tripmode.TripMode
import app.recycler.ItemAdapter
import app.di2.ComponentHolder
import pl.taltaza.motolog.app.ui.common.VehicleCallback

/**
 * Edit screen for one TripMode. The form is a RecyclerView whose items come from ItemAdapter.
 */
class TripModeEditFragment : BaseModelFragment<TripMode>() {

    lateinit var binding: MultiTypeHolder

    @Inject
    lateinit var tripModeEditPresenter: TripModeEditPresenter

    lateinit var adapter: ItemAdapter

    /**
     * The decompiled hand-injection set fields the base no longer has (appContext,
     * activityNavigator, exitWithoutSavingPresenter, resourceContext) from MotoActivityComponentImpl,
     * which is lost; the component fills this fragment's @Inject members instead.
     */
    override fun inject(component: Any?) {
        (component as MotoActivityComponent).inject(this)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.fragment_common, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MultiTypeHolder.inflateRecyclerLayout(inflater)
        return binding.root as RelativeLayout
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The actionRefresh item from the shared fragment_common menu triggers save here.
        // Returning true stops the event from reaching other handlers.
        if (item.itemId == R.id.actionRefresh) {
            // Saving is the presenter's refresh (BaseEditPresenter.refresh saves the edit model).
            tripModeEditPresenter.refresh()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val presenter = tripModeEditPresenter
        // The edit model stream was joined with presenter.tagsRelay and turned into the form rows
        // by merged lambdas that are lost (UiFunction kind 15 on the presenter, and kind 14 here,
        // which filled the adapter). What is kept: each edit model the presenter loads is handed
        // back to it, so its relays are filled and saving writes that model.
        presenter.idSubscription?.let { editModels ->
            subscribeFlowable(editModels) { model ->
                presenter.editModel = model as VehicleCallback
                presenter.bindModel(model)
                // the form's one row (name, switches), bound to the presenter's relays
                if (adapter.itemCount == 0) adapter.setFullList(listOf(TripModeEditItem()))
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must be a BaseActivity whose component is a MotoActivityComponent, or
        // these casts throw.
        val activityComponent = (activity as BaseActivity).componentOnCreate as ComponentHolder
        // binding.first is the RecyclerView. Change animations are turned off so that items
        // updated in place do not cross-fade on every emission.
        adapter = ItemAdapter(activityComponent, 0)
        (binding.first as RecyclerView).adapter = adapter
        ((binding.first as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(context)
        (binding.first as RecyclerView).layoutManager = layoutManager
    }

    override fun getModelPresenter(): ModelPresenter {
        return tripModeEditPresenter
    }

    companion object
}
