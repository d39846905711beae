package pl.taltaza.motolog.app.ui.tripmode.edit

import android.content.Context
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
import d5.D_2
import app.ui.bind.MultiTypeHolder
import f5.G_2
import functions.UiFunction
import javax.inject.Inject
import app.fuel.ActivityNavigator
import pl.taltaza.android.arch.dagger.BaseActivity
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponentImpl
import pl.taltaza.motolog.app.ui.common.BaseModelFragment
import pl.taltaza.motolog.app.ui.common.ModelPresenter
import pl.taltaza.motolog.app.ui.common.exitwithoutsaving.ExitWithoutSavingPresenter
import pl.taltaza.motolog.common.model.tripmode.TripMode
import q5.i
import app.recycler.ItemAdapter

/**
 * Edit screen for one TripMode. The form is a RecyclerView whose items come from ItemAdapter.
 */
class TripModeEditFragment : BaseModelFragment<TripMode>() {

    lateinit var binding: MultiTypeHolder

    @Inject
    lateinit var tripModeEditPresenter: TripModeEditPresenter

    lateinit var adapter: ItemAdapter

    /**
     * Dependencies are taken from the component's providers by hand. The component must be a
     * MotoActivityComponentImpl, or the cast throws ClassCastException.
     */
    override fun injectDependencies(component: Any) {
        val activityComponent = (component as MotoActivityComponent) as MotoActivityComponentImpl
        val appComponent = activityComponent.appComponent
        appContext = appComponent.contextProvider.get() as Context
        activityNavigator = appComponent.activityNavigatorProvider.get() as ActivityNavigator
        exitWithoutSavingPresenter =
            appComponent.exitWithoutSavingPresenterProvider.get() as ExitWithoutSavingPresenter
        resourceContext = appComponent.contextProvider.get() as Context
        tripModeEditPresenter =
            activityComponent.parentComponent.tripModeEditPresenterProvider.get() as TripModeEditPresenter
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
            tripModeEditPresenter.save()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        val presenter = tripModeEditPresenter
        val editModelWithTags = i.a(D_2(presenter.editModelFlowable, 6), presenter.tagsRelay)
        // The subscription is made in onResume, so it is set up again each time the fragment comes
        // back to the foreground.
        subscribeWhileResumed(
            G_2(editModelWithTags, FunctionAdapter(UiFunction(presenter, 15), 0), 2),
            UiFunction(this, 14)
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The host activity must be a BaseActivity whose component is a MotoActivityComponent, or
        // these casts throw.
        val activityComponent = (activity as BaseActivity).getComponent() as MotoActivityComponent
        // binding.second is the RecyclerView. Change animations are turned off so that items
        // updated in place do not cross-fade on every emission.
        adapter = ItemAdapter(activityComponent, 0)
        (binding.second as RecyclerView).adapter = adapter
        ((binding.second as RecyclerView).itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val layoutManager = LinearLayoutManager(context)
        (binding.second as RecyclerView).layoutManager = layoutManager
    }

    override fun getPresenter(): ModelPresenter {
        return tripModeEditPresenter
    }

    companion object
}
