/*
 * Shows the region list driven by TripSettingsPresenter and its BorderManager. On each resume it
 * reports whether the map's border layer is on, and when it is, starts a one-time background load
 * of the borders. It then binds a list that begins with a loading row and follows the latest
 * regions combined with the admin level preference.
 */
package pl.taltaza.motolog.app.ui.region

import android.content.Context
import android.os.Bundle
import android.view.View
import pl.taltaza.android.arch.base.component.BaseComponent
import app.border.BorderManager
import io.reactivex.Single
import pl.taltaza.motolog.app.arch.dagger.component.MotoActivityComponent
import app.di2.UiComponent
import io.reactivex.Observable
import app.ui.dashboard.LoadingState as LoadingItem
import javax.inject.Inject
import app.lifecycle.ResumeListener
import pl.taltaza.motolog.app.R
import pl.taltaza.motolog.app.ui.common.ToolbarBindingFragment
import io.reactivex.schedulers.Schedulers
import app.ontheroad.settings.ItemMapCombiner
import pl.taltaza.motolog.app.ui.ontheroadsettings.TripSettingsPresenter

class RegionSelectionFragment : ToolbarBindingFragment() {

    @Inject
    lateinit var presenter: TripSettingsPresenter

    override fun getLifecycleObserver(): ResumeListener {
        return presenter
    }

    override fun inject(inject: Any) {
        val component = inject as BaseComponent
        (component as? MotoActivityComponent)?.run {
            val uiComponent = this as UiComponent
            injectedContext = uiComponent.appComponent.context.get() as Context
            presenter = uiComponent.componentProvider.tripSettingsPresenterProvider.get() as TripSettingsPresenter
        }
    }

    override fun onResume() {
        super.onResume()
        val borderManager = presenter.borderManager as BorderManager
        // Borders count as enabled only when the map settings' visible layers contain the layer
        // name "borders".
        val bordersEnabled = borderManager.mapSettings.visibleLayers.contains("borders")
        val bordersEnabledSubject = borderManager.bordersEnabledSubject
        if (bordersEnabled) {
            // The borders are loaded only once per manager
            if (!borderManager.bordersLoadStarted) {
                // The flag is set synchronously before the load is subscribed, so a resume that
                // happens while loading does not start a second load.
                borderManager.bordersLoadStarted = true
                // loadBorders runs on the io scheduler and no observeOn follows, so
                // onBordersLoaded and onBordersLoadFailed are called on that background thread.
                Single.fromCallable { borderManager.loadBorders() }
                    .subscribeOn(Schedulers.io())
                    .subscribe({ borderManager.onBordersLoaded(it) }, { borderManager.onBordersLoadFailed(it) })
            }
            bordersEnabledSubject.onNext(true)
        } else {
            bordersEnabledSubject.onNext(false)
        }
        val regionItems = borderManager.regionsSubject.map { regions -> regions.toList() }
        val loadingItems = Observable.just(listOf(LoadingItem()))
        val adminLevels = presenter.tripPreferences.regionAdminLevel().asObservable()
        // combineLatest emits only after both the admin level preference and the region subject
        // have produced a value, then emits again whenever either one changes.
        val items = Observable.combineLatest(adminLevels, regionItems, ItemMapCombiner())
        // The loading item is shown until the first combined list arrives
        bindObservable(Observable.concat(loadingItems, items))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar?.setTitle(R.string.title_activity_region)
    }

    companion object
}
